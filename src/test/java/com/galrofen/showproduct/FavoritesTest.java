/*
 * Drives the home screen's favourites tab against rows written straight into the app's SQLite
 * table, then checks row order, deleting from the long-press popup, opening a product, text
 * filtering and the per-row PDF button. Each test first calls favourites, which fills the table,
 * builds ChooseActivity and stores it in home, so the later started() and findViewById calls all
 * go through that activity. Rows show newest insert first: K1, A1 and K2, inserted in that order,
 * appear as K2, A1, K1.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrofen.showproduct.activity.ChooseActivity;
import com.galrofen.showproduct.activity.PdfActivity;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.tool.DBOpenHelper;
import com.galrofen.showproduct.tool.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The favourites tab, and the PDF button of its rows. */
public class FavoritesTest extends ServerTest {
    /**
     * Set by favourites; null until a test has called it.
     */
    private ActivityController<ChooseActivity> home;

    /** Stores the favourites in this order, then opens the favourites tab. */
    private ListView favourites(String[]... rows) throws Exception {
        // The rows are written and the database closed before the activity is built, so the tab
        // reads them on its first load.
        SQLiteDatabase db = new DBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("imag", "");
            values.put("name", row[0]);
            // The date column starts with the name, so each row's date differs; the row's PDF
            // button sends this column, not the name, as productName.
            values.put("date", row[0] + "2026-12-17-10-00-00");
            values.put("id", row[1]);
            values.put("pdf", row[2]);
            db.insert("favor_info_table", null, values);
        }
        db.close();
        home = Robolectric.buildActivity(ChooseActivity.class).setup();
        home.get().findViewById(R.id.favorite_rb).performClick();
        waitFor(() -> home.get().findViewById(R.id.favorite_rv) != null);
        ListView list = home.get().findViewById(R.id.favorite_rv);
        waitForRows(list, rows.length);
        return list;
    }

    private static String name(ListView list, int position) {
        // The child index equals the list position only while every row is laid out, which
        // waitForRows ensures for a ListView.
        return ((TextView) list.getChildAt(position).findViewById(R.id.favor_item_name)).getText().toString();
    }

    @Test
    public void favouritesListFilterOpenAndDelete() throws Exception {
        String pdf = "http://127.0.0.1:18080/files/manual.pdf";
        ListView list = favourites(new String[]{"Kettle K1", "211", pdf}, new String[]{"Desk lamp A1", "101", pdf},
                new String[]{"Kettle K2", "212", pdf});
        assertEquals("Kettle K2", name(list, 0));
        assertEquals("Kettle K1", name(list, 2));

        // Position 1 is Desk lamp A1. The listener is called directly, and the delete view of the
        // popup it shows is found through the application shadow's latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.favor_pop_dell).performClick();
        waitForRows(list, 2);
        assertEquals("Kettle K2", name(list, 0));
        assertEquals("Kettle K1", name(list, 1));

        // After the delete, position 1 holds Kettle K1, so its id 211 and its name must reach
        // ProductActivity.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent product = started(home.get());
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("211", product.getStringExtra("productId"));
        assertEquals("Kettle K1", product.getStringExtra("productName"));

        home.pause().resume();
        ((EditText) home.get().findViewById(R.id.favorite_edit_text)).setText("K1");
        // Of Kettle K2 and Kettle K1, only the latter contains K1, so one row remains.
        waitForRows(list, 1);
        assertEquals("Kettle K1", name(list, 0));
    }

    @Test
    public void rowPdfButtonFollowsTheSettingAndToastsWithoutPdf() throws Exception {
        ListView list = favourites(new String[]{"Kettle K1", "211", null}, new String[]{"Kettle K2", "212", "http://x/k2.pdf"});
        // Row 0 is Kettle K2, the only row with a PDF; the viewer must get its URL, and the stored
        // date column as productName.
        list.getChildAt(0).findViewById(R.id.favor_item_pdf).performClick();
        Intent viewer = started(home.get());
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://x/k2.pdf", viewer.getStringExtra("productPdfUri"));
        assertEquals("Kettle K22026-12-17-10-00-00", viewer.getStringExtra("productName"));

        // With the in-app viewer turned off, the same button starts an intent that carries the PDF
        // URL as its data.
        PreferenceUtil.setPdfOpen(home.get(), "pdf", false);
        list.getChildAt(0).findViewById(R.id.favor_item_pdf).performClick();
        assertEquals("http://x/k2.pdf", started(home.get()).getDataString());

        // Row 1 is Kettle K1, stored with a null pdf, so nothing starts and a toast appears.
        list.getChildAt(1).findViewById(R.id.favor_item_pdf).performClick();
        assertNull(started(home.get()));
        assertEquals("未知错误，请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIdNotPositiveToasts() throws Exception {
        // An id of 0 is rejected on click, so no ProductActivity starts.
        ListView list = favourites(new String[]{"Old entry", "0", null});
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(started(home.get()));
        assertEquals("收藏id不合法！", ShadowToast.getTextOfLatestToast());

        ((EditText) home.get().findViewById(R.id.favorite_edit_text)).setText("Old");
        // The rejected row stays in the table and still matches a filter on its name.
        waitForRows(list, 1);
    }
}
