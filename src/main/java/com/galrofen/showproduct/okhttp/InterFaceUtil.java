package com.galrofen.showproduct.okhttp;

/**
 * Callbacks handed to dialogs.
 */
public class InterFaceUtil {

    public interface OnclickInterFace {
        void onClick(String s);
    }
}
