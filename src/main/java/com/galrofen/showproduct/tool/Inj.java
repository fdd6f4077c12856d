package com.galrofen.showproduct.tool;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Sets every field marked with @J to the view of that id in the activity's content.
 */
public class Inj {
    private static final Inj instance = new Inj();

    public static Inj getInstance() {
        return instance;
    }

    public void injectView(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            J j = field.getAnnotation(J.class);
            if (j != null) {
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(j.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
