// Stand-in for the PDF viewer library's view (not served by any registry): called members only.
// It fetches the PDF from its URL, counts the pages with Apache PDFBox and reports the count and
// the current page (counted from 1). Drawing the pages, a renderer, is not rebuilt.
package com.lidong.pdf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PDFView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPageChangeListener pageChangeListener;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts over with no document. */
    public void loadPages() {
        currentPage = 0;
        pageCount = 0;
    }

    /** Fetches the file at url on a background thread; a file that is no PDF counts 0 pages. */
    public void fileFromLocalStorage(OnPageChangeListener onPageChangeListener,
                                     final OnLoadCompleteListener onLoadCompleteListener,
                                     final String url, String fileName) {
        pageChangeListener = onPageChangeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int pages = countPages(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageCount = pages;
                        onLoadCompleteListener.loadComplete(pages);
                        if (pages > 0) {
                            jumpTo(1);
                        }
                    }
                });
            }
        }).start();
    }

    private static int countPages(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             PDDocument document = Loader.loadPDF(response.body().bytes())) {
            return document.getNumberOfPages();
        } catch (IOException | IllegalArgumentException e) {
            return 0;
        }
    }

    /** Moves to page (kept within 1..page count) and reports it. */
    public void jumpTo(int page) {
        currentPage = Math.max(1, Math.min(page, pageCount));
        pageChangeListener.onPageChanged(currentPage, pageCount);
    }
}
