/*
 * Shows a product PDF in a PDFView using the "productPdfUri" and "productName" intent extras, and
 * closes at once when the URI is missing. The activity implements the library's page, load and
 * draw listener interfaces. onPageChanged and onLayerDrawn keep viewPage and pagecount current,
 * and loadComplete falls back to an ACTION_VIEW intent when no pages loaded. onResume forces
 * landscape and makes a tap on the document show a Snackbar with the position and buttons for
 * first page, last page, close, rotate and jump-to-page.
 */
package com.galrofen.showproduct.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.okhttp.InterFaceUtil;
import com.galrofen.showproduct.tool.DialogUtil;
import com.galrofen.showproduct.tool.SnackbarUtil;
import com.galrofen.showproduct.tool.Toasts;

public class PdfActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    private PDFView pdfView;
    Bundle bundle;

    Intent intent;
    int viewPage;
    int pagecount;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.loadPages();
        intent = getIntent();
        bundle = intent.getExtras();
        // Precondition: the intent carries extras. getExtras returns null otherwise, and this
        // line, which is outside the try, would throw.
        Log.e("pdf数据", bundle.getString("productPdfUri") + "名称--" + bundle.getString("productName"));
        try {
            if (bundle.getString("productPdfUri") == null) {
                // finish only schedules the close, so the toast below still appears.
                finish();
                Toast.makeText(this, "PDF文件失效！", Toast.LENGTH_SHORT).show();
            } else {
                displayFromFile(bundle.getString("productPdfUri"), bundle.getString("productName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void displayFromFile(String filePath, String productName) {
        // showProgress only posts a short toast; the file path and product name are then handed to
        // the view.
        showProgress();
        pdfView.fileFromLocalStorage(this, this, filePath, productName);
    }

    /**
     * 页面改变的回调
     *
     * @param page      当前页
     * @param pageCount 总页数
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        // These values are only stored here. The Snackbar built on a tap reads them, so page 3 of
        // 10 shows as "3/10".
        viewPage = page;
        pagecount = pageCount;
    }

    /**
     * load完成的回调
     *
     * @param totalPage 总共的页数
     */
    @Override
    public void loadComplete(int totalPage) {
        // A count of zero or less is treated as failure. The same URI string goes to whichever app
        // handles ACTION_VIEW, and this screen closes. If no app handles it, startActivity throws
        // ActivityNotFoundException.
        if (totalPage > 0) {
            Toast.makeText(this, "加载完成" + totalPage + "页", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "加载失败！使用浏览器打开", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString("productPdfUri"))));
            finish();
        }
    }

    /**
     * 绘制完成的回调
     *
     * @param canvas     画布
     * @param pageWidth  PageWidth
     * @param pageHeight PageHeight
     * @param displayPage displayPage
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayPage) {
        // Drawing also updates viewPage, so the Snackbar shows whichever of this callback and
        // onPageChanged reported last.
        viewPage = displayPage;

    }

    private void showProgress() {
        Toasts.showToast(this, "PDF加载中", Toast.LENGTH_SHORT);

    }

    private void hideProgress() {

    }

    @Override
    protected void onResume() {

        // This runs on every resume, so a portrait orientation picked with the rotate button is
        // set back to landscape whenever the screen returns to the foreground.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
        }
        // Set again on each resume, which replaces the previous listener.
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The Snackbar is built on each tap, so its text uses the page values current
                    // at that moment.
                    Snackbar snackbar = Snackbar
                            .make(pdfView, viewPage + "/" + pagecount, Snackbar.LENGTH_SHORT);

                    SnackbarUtil.addViewToSnackbar(
                            snackbar, R.layout.snackbar_btn);
                    SnackbarUtil.setAction(snackbar, R.id.shouye_snck, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pdfView.jumpTo(0);

                        }
                    });
                    SnackbarUtil.setAction(snackbar, R.id.weiye_snack, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The last-page button passes the stored page count unchanged.
                            pdfView.jumpTo(pagecount);

                        }
                    });
                    SnackbarUtil.setAction(snackbar, R.id.zhongye_snck, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    SnackbarUtil.setAction(snackbar, R.id.shuping_snack, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 在横屏与竖屏之间切换
                            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                    SnackbarUtil.setAction(snackbar, R.id.tiao_snack, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Kept in a field so that the callback can dismiss it. Empty or null
                            // input, or a number too large for an int, closes the dialog without
                            // jumping.
                            dialog = DialogUtil.tiaoyeDialog(PdfActivity.this, new InterFaceUtil.OnclickInterFace() {
                                @Override
                                public void onClick(String s) {
                                    try {
                                        if (s != null && !s.equals("")) {
                                            pdfView.jumpTo(Integer.parseInt(s));
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        super.onResume();
    }
}
