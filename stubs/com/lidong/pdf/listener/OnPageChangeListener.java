// Stand-in for the PDF viewer library (not served by any registry): called members only.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
