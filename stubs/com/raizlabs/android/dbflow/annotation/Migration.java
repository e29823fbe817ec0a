// Stand-in for DBFlow 4.x @Migration (DBFlow is not served by any registry). Kept at runtime:
// DatabaseDefinition finds the migrations nested in the @Database class by it.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Migration {
    int version();

    Class<?> database();
}
