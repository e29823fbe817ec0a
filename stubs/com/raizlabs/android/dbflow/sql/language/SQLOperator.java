// Stand-in for DBFlow 4.x SQLOperator (DBFlow is not served by any registry): one WHERE condition.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {
    void appendConditionToQuery(QueryBuilder queryBuilder);
}
