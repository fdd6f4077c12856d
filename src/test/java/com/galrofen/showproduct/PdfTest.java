/*
 * Opens PdfActivity on a file served by the local test server. It checks the page counter in the
 * bar, the first, last and jump-to-page buttons, the orientation switch and the close button. It
 * also checks two failure paths: a file that can't load, and an intent with no URI. PDFView here
 * only counts pages and reports the current one, so every check reads the counter text, never
 * drawn pages.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galrofen.showproduct.activity.PdfActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The in-app PDF viewer. */
public class PdfTest extends ServerTest {

    /**
     * A null file leaves productPdfUri out of the intent entirely.
     */
    private static PdfActivity open(String file) {
        Intent intent = to(PdfActivity.class).putExtra("productName", "Desk lamp A1");
        if (file != null) {
            intent.putExtra("productPdfUri", "http://127.0.0.1:18080/files/" + file);
        }
        return Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
    }

    /** Taps the page and reads the bar's page counter. */
    private static String bar(PdfActivity pdf) {
        // Runs five seconds of main-looper time before the tap and half a second after it, so the
        // counter is read after the tap's work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pdf.findViewById(R.id.pdfView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((TextView) pdf.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static void jump(PdfActivity pdf, String page) {
        // tiao_snack opens an AlertDialog whose whole view is the EditText that takes the page
        // number.
        pdf.findViewById(R.id.tiao_snack).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(page);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must close after the positive button whatever was typed, including input that
        // leaves the page unchanged.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewerCountsPagesAndTheBarMovesTurnsAndCloses() throws Exception {
        PdfActivity pdf = open("manual.pdf");
        // The load toast comes only after the background fetch posts its result to the main
        // looper, hence waitFor.
        waitFor(() -> "加载完成3页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1/3", bar(pdf));
        pdf.findViewById(R.id.weiye_snack).performClick();
        assertEquals("3/3", bar(pdf));
        jump(pdf, "2");
        assertEquals("2/3", bar(pdf));
        pdf.findViewById(R.id.shouye_snck).performClick();
        assertEquals("1/3", bar(pdf));

        // The viewer starts in landscape; shuping_snack switches it to portrait and zhongye_snck
        // finishes the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pdf.getRequestedOrientation());
        pdf.findViewById(R.id.shuping_snack).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pdf.getRequestedOrientation());
        pdf.findViewById(R.id.zhongye_snck).performClick();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void pageJumpIgnoresEmptyAndTooLargeInput() throws Exception {
        PdfActivity pdf = open("manual.pdf");
        waitFor(() -> "加载完成3页".equals(ShadowToast.getTextOfLatestToast()));
        bar(pdf);
        pdf.findViewById(R.id.weiye_snack).performClick();
        bar(pdf);
        jump(pdf, "");
        assertEquals("3/3", bar(pdf));
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647); like the empty string, it leaves the
        // page at 3/3.
        jump(pdf, "99999999999");
        assertEquals("3/3", bar(pdf));
    }

    @Test
    public void fileThatIsNoPdfOpensOutsideAndCloses() throws Exception {
        // PDFView reports 0 pages when the response can't be loaded as a PDF. That sends the
        // activity down its failure path: a toast, an ACTION_VIEW intent for the same URL, and
        // finish.
        PdfActivity pdf = open("missing.pdf");
        waitFor(pdf::isFinishing);
        assertEquals("加载失败！使用浏览器打开", ShadowToast.getTextOfLatestToast());
        Intent outside = started(pdf);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1:18080/files/missing.pdf", outside.getDataString());
    }

    @Test
    public void noUriToastsAndCloses() {
        // Without a URI, the activity is already finishing when setup returns, with no fetch
        // awaited.
        PdfActivity pdf = open(null);
        assertTrue(pdf.isFinishing());
        assertEquals("PDF文件失效！", ShadowToast.getTextOfLatestToast());
    }
}
