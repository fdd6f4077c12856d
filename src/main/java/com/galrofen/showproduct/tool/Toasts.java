/*
 * Shows a toast with the given text and duration in one call.
 */
package com.galrofen.showproduct.tool;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
