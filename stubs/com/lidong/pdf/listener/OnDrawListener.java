// Stand-in for the PDF viewer library (not served by any registry): called members only.
// The stand-in draws no pages, so nothing calls it.
package com.lidong.pdf.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayPage);
}
