// Stand-in for DBFlow 4.x Where (DBFlow is not served by any registry): conditions (AND), ORDER BY
// and LIMIT after a From.
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> extends BaseModelQueriable<TModel> {
    private final From<TModel> from;
    private final OperatorGroup operatorGroup = OperatorGroup.clause();
    private final List<String> orderBys = new ArrayList<>();
    private int limit = -1;

    public Where(From<TModel> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        for (SQLOperator condition : conditions) {
            operatorGroup.and(condition);
        }
    }

    public Where<TModel> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBys.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    @Override
    public String getQuery() {
        return getQueryBuilder().getQuery();
    }

    @Override
    protected QueryBuilder getQueryBuilder() {
        QueryBuilder queryBuilder = new QueryBuilder().append(from.getQuery());
        if (operatorGroup.size() > 0) {
            queryBuilder.append(" WHERE ");
            operatorGroup.appendConditions(queryBuilder);
        }
        if (!orderBys.isEmpty()) {
            queryBuilder.append(" ORDER BY ").append(TextUtils.join(",", orderBys));
        }
        if (limit > -1) {
            queryBuilder.append(" LIMIT ").appendValue(limit);
        }
        return queryBuilder;
    }
}
