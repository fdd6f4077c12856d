/*
 * Lets a Snackbar carry custom buttons. addViewToSnackbar appends an inflated layout to the
 * Snackbar's own view, and setAction finds a button in it by id and attaches a listener. The
 * layout must therefore be added before its ids are wired.
 */
package com.galrofen.showproduct.tool;

import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a layout of buttons to a Snackbar and wires them by id.
 */
public class SnackbarUtil {

    public static void addViewToSnackbar(Snackbar snackbar, int layoutId) {
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        // Inflated against the Snackbar view for layout params but not attached, then added
        // explicitly at the end.
        snackbarView.addView(LayoutInflater.from(snackbarView.getContext()).inflate(layoutId, snackbarView, false));
    }

    public static void setAction(Snackbar snackbar, int viewId, View.OnClickListener listener) {
        snackbar.getView().findViewById(viewId).setOnClickListener(listener);
    }
}
