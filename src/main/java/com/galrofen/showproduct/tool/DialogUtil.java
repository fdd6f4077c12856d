/*
 * Builds the app's two alert dialogs and wires each confirm button to an InterFaceUtil callback.
 * Both methods return a Dialog that is already visible, so callers keep it only to dismiss it. The
 * page dialog passes the typed text to its callback, and the about dialog passes null.
 */
package com.galrofen.showproduct.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.galrofen.showproduct.R;
import com.galrofen.showproduct.okhttp.InterFaceUtil;

/**
 * The app's dialogs. Each is shown before it is returned.
 */
public class DialogUtil {

    /**
     * Asks for a page number; confirm hands the typed text to the callback.
     */
    public static Dialog tiaoyeDialog(Activity activity, final InterFaceUtil.OnclickInterFace onclick) {
        // The field is created per dialog and captured by the listener, so confirm reads whatever
        // is typed at that moment.
        final EditText editText = new EditText(activity);
        // This limits the keyboard to digits, but the text can still be empty, so the callback may
        // receive "" and must check before parsing a number.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_page)
                .setView(editText)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onclick.onClick(editText.getText().toString());
                    }
                })
                .show();
    }

    /**
     * Shows the about text; confirm calls the callback when one is given.
     */
    public static Dialog aboutDialog(Activity activity, final InterFaceUtil.OnclickInterFace onclick) {
        // The title and body come from string resources.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.dialog_about)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null callback is allowed; the button then only closes the dialog, as
                        // AlertDialog buttons do by default.
                        if (onclick != null) {
                            onclick.onClick(null);
                        }
                    }
                })
                .show();
    }
}
