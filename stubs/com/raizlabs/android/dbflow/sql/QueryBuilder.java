// Stand-in for DBFlow 4.x QueryBuilder (DBFlow is not served by any registry).
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder implements Query {
    private final StringBuilder query = new StringBuilder();

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    @Override
    public String getQuery() {
        return query.toString();
    }

    /** "name" becomes "`name`" ("a.b" becomes "`a`.`b`"); an already back-quoted name is kept. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
