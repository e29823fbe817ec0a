// Stand-in for DBFlow 4.x QueryBuilder (DBFlow is not served by any registry).
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder implements Query {
    private final StringBuilder query = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    /** Appends a "?" for the value and keeps the value as its argument (booleans as 1/0); null stays NULL. */
    public QueryBuilder appendValue(Object value) {
        if (value == null) {
            return append("NULL");
        }
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return append("?");
    }

    /** The values of the query's "?", in order. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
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
