/*
 * Replaces per-field findViewById calls. injectView scans the activity's own fields for
 * @InjectView and assigns each the view with that id, so it must run after setContentView.
 */
package com.galrofen.showproduct.tool;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Sets every field marked with @InjectView to the view of that id in the activity's content.
 */
public class ViewInjector {
    private static final ViewInjector instance = new ViewInjector();

    public static ViewInjector getInstance() {
        return instance;
    }

    public void injectView(Activity activity) {
        // getDeclaredFields lists only fields declared on the activity's own class, so marked
        // fields in a superclass are not set.
        for (Field field : activity.getClass().getDeclaredFields()) {
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView != null) {
                // Needed because the marked fields may be private.
                field.setAccessible(true);
                try {
                    // If no view has that id, the field is set to null.
                    field.set(activity, activity.findViewById(injectView.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
