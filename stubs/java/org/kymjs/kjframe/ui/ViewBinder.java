// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: binds @BindView fields.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public final class ViewBinder {

    private ViewBinder() {
    }

    /**
     * Sets each @BindView field of target's classes (up to the first android.* class) to root.findViewById(id);
     * a missing id leaves null. With click = true the view's click listener is target itself.
     */
    public static void bind(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                BindView b = f.getAnnotation(BindView.class);
                if (b == null) {
                    continue;
                }
                View v = root == null ? null : root.findViewById(b.id());
                try {
                    f.setAccessible(true);
                    f.set(target, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (v != null && b.click() && target instanceof View.OnClickListener) {
                    v.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
