// Stand-in for DBFlow 4.x Query (DBFlow is not served by any registry): anything that is SQL text.
package com.raizlabs.android.dbflow.sql;

public interface Query {
    String getQuery();
}
