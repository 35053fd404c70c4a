// Stand-in for the xUtils 3 library: maps an entity field to a column. isId makes an int/long field
// the auto-increment primary key; property is extra column SQL (such as "UNIQUE").
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean isId() default false;

    String property() default "";
}
