// Stand-in for the com.zcx.helper library: fills the @BoundView fields of an owner from a view tree.
package com.zcx.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

    /** Binds the fields of the owner's class and its superclasses, up to the android ones. */
    public static void bind(Object owner, View root) {
        for (Class<?> c = owner.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                BoundView b = f.getAnnotation(BoundView.class);
                if (b == null) {
                    continue;
                }
                View v = root.findViewById(b.value());
                f.setAccessible(true);
                try {
                    f.set(owner, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (b.isClick() && v != null && owner instanceof View.OnClickListener) {
                    v.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }
}
