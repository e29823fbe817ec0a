// Stand-in for DBFlow 4.x @Database (DBFlow is not served by any registry). Kept at runtime because
// there is no annotation processor: DatabaseDefinition reads it.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    String name() default "";

    int version();

    boolean foreignKeysSupported() default false;
}
