// Stand-in for DBFlow 4.x From (DBFlow is not served by any registry): "SELECT ... FROM `Table`"
// or "DELETE FROM `Table`".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class From<TModel> extends BaseModelQueriable<TModel> {
    private final Query queryBase;

    public From(Query queryBase, Class<TModel> table) {
        super(table);
        this.queryBase = queryBase;
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override
    public String getQuery() {
        return queryBase.getQuery() + " FROM " + FlowManager.getTableName(getTable());
    }
}
