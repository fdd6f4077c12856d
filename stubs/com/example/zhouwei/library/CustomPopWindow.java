// Stand-in for the popup library (not served by any registry): called members only.
// A builder around android.widget.PopupWindow.
package com.example.zhouwei.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps one PopupWindow sized to wrap content; the builder configures it, and create passes that
 * same window on for showing and dismissing.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final PopupWindow popupWindow;

        public PopupWindowBuilder(Context context) {
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public PopupWindowBuilder setView(View view) {
            popupWindow.setContentView(view);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popupWindow.setFocusable(focusable);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(popupWindow);
        }
    }
}
