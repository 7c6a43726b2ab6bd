// Stand-in for the com.zcx.helper library: marks a field to be filled with the view of that id.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();

    /** Sets the owner as the view's OnClickListener when the owner is one. */
    boolean isClick() default false;
}
