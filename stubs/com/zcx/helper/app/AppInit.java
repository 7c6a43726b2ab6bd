// Stand-in for the com.zcx.helper library: application settings read at run time.
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    boolean log();

    String name();

    /** Design width in pixels that the scale helper scales from. */
    int width();

    boolean initialize();
}
