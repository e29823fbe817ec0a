// Stand-in for DBFlow 4.x IProperty (DBFlow is not served by any registry): a column; getQuery()
// gives its quoted name.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;

public interface IProperty<P extends IProperty> extends Query {
}
