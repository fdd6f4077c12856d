/*
 * Opens ProductActivity for products served by the test server. It checks the favourite heart
 * against the favor_info_table rows it writes, the PDF button under both values of the pdf
 * preference, and the video button through to VideoActivity. It also checks the toasts shown when
 * the product data or its video is missing. open waits until the info text is filled, so each
 * click happens after the product details have arrived. The missing-product test builds the
 * activity itself, because that text never fills there.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.galrofen.showproduct.activity.PdfActivity;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.activity.VideoActivity;
import com.galrofen.showproduct.tool.DBOpenHelper;
import com.galrofen.showproduct.tool.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** The favourite heart, the PDF button and the video button of the product page. */
public class ProductPageTest extends ServerTest {

    /**
     * productImg is sent empty, so the image URL that the heart test finds stored comes from the
     * server's data, not from the intent.
     */
    private static ProductActivity open(String id, String name) throws Exception {
        Intent intent = to(ProductActivity.class).putExtra("productId", id)
                .putExtra("productName", name).putExtra("productImg", "");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView info = product.findViewById(R.id.product_info_tv);
        waitFor(() -> info.getText().length() > 0);
        return product;
    }

    private static Cursor favourites() {
        // This column order fixes the indexes 0 to 4 that the heart test reads.
        return new DBOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select imag, name, date, id, pdf from favor_info_table", null);
    }

    @Test
    public void heartStoresAndRemovesTheFavourite() throws Exception {
        ProductActivity product = open("101", "Desk lamp A1");
        View heart = product.findViewById(R.id.product_fr_btn);
        // With no stored favourite, the heart starts unselected.
        assertFalse(heart.isSelected());

        heart.performClick();
        assertTrue(heart.isSelected());
        Cursor stored = favourites();
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals("http://127.0.0.1:18080/files/p101.png", stored.getString(0));
        assertEquals("Desk lamp A1", stored.getString(1));
        // The date column begins with the product name; the rest of it isn't checked.
        assertTrue(stored.getString(2).startsWith("Desk lamp A1"));
        assertEquals("101", stored.getString(3));
        assertEquals("http://127.0.0.1:18080/files/manual.pdf", stored.getString(4));

        // A second click deletes the row rather than adding a second one.
        heart.performClick();
        assertFalse(heart.isSelected());
        assertEquals(0, favourites().getCount());

        heart.performClick();
        // After a third click stores the favourite again, a freshly opened page for the same id
        // shows the heart selected, so the state is read back from the table.
        assertTrue(open("101", "Desk lamp A1").findViewById(R.id.product_fr_btn).isSelected());
    }

    @Test
    public void pdfButtonOpensTheViewerTheSettingChooses() throws Exception {
        ProductActivity product = open("101", "Desk lamp A1");
        product.findViewById(R.id.product_pdf_btn).performClick();
        Intent viewer = started(product);
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/files/manual.pdf", viewer.getStringExtra("productPdfUri"));
        // Only the start of productName is checked here.
        assertTrue(viewer.getStringExtra("productName").startsWith("Desk lamp A1"));

        // With the pdf preference off, the button starts an ACTION_VIEW intent on the URL instead
        // of the viewer.
        PreferenceUtil.setPdfOpen(product, "pdf", false);
        product.findViewById(R.id.product_pdf_btn).performClick();
        Intent outside = started(product);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1:18080/files/manual.pdf", outside.getDataString());
    }

    @Test
    public void videoButtonPlaysTheProductVideo() throws Exception {
        ProductActivity product = open("101", "Desk lamp A1");
        product.findViewById(R.id.product_info_vi).performClick();
        Intent intent = started(product);
        assertEquals("Desk lamp A1", intent.getStringExtra("videoname"));

        // Robolectric's ShadowMediaPlayer rejects a data source it has no MediaInfo for. This
        // provider gives an empty one for every source, so VideoActivity can set up its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Desk lamp A1", ((TextView) video.findViewById(R.id.video_name)).getText().toString());
        // mUrl is a private field of BaseVideoView, read by reflection to see which URL the
        // activity gave the player.
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("http://127.0.0.1:18080/files/lamp-a1.mp4", url.get(video.findViewById(R.id.video_player)));
    }

    @Test
    public void pdfAndVideoButtonsToastWhileTheProductIsMissing() throws Exception {
        // Stopping the server first makes the product request fail. stopServer clears the field,
        // so the @After call then does nothing.
        stopServer();
        Intent intent = to(ProductActivity.class).putExtra("productId", "101")
                .putExtra("productName", "Desk lamp A1").putExtra("productImg", "");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        product.findViewById(R.id.product_pdf_btn).performClick();
        // Both buttons toast instead of starting anything, because no product data arrived.
        assertEquals("打不开!", ShadowToast.getTextOfLatestToast());
        product.findViewById(R.id.product_info_vi).performClick();
        assertEquals("无视频!", ShadowToast.getTextOfLatestToast());
        assertNull(started(product));
    }

    @Test
    public void productWithoutVideoToasts() throws Exception {
        // Product 102 is served without a video, so the button only toasts.
        ProductActivity product = open("102", "Desk lamp B2");
        product.findViewById(R.id.product_info_vi).performClick();
        assertNull(started(product));
        assertEquals("无视频!", ShadowToast.getTextOfLatestToast());
    }
}
