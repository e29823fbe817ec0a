// Stand-in for DBFlow 4.x OperatorGroup (DBFlow is not served by any registry): conditions joined
// by AND, in parentheses when used as a condition itself.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator sqlOperator) {
        conditions.add(sqlOperator);
        return this;
    }

    public int size() {
        return conditions.size();
    }

    void appendConditions(QueryBuilder queryBuilder) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                queryBuilder.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(queryBuilder);
        }
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append("(");
        appendConditions(queryBuilder);
        queryBuilder.append(")");
    }
}
