/*
 * Checks the settings tab of the home screen and the back button of the privacy page, with no test
 * server running. The settings test builds ChooseActivity with the refresh extra so it opens on
 * settings. It then walks through the rows: language, version, cache size and clearing, the pdf
 * setting, the about dialog, the update check, the privacy link and the logo. The privacy test
 * shows that the showguide preference decides where back leads.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrofen.showproduct.activity.ChooseActivity;
import com.galrofen.showproduct.activity.PrivacyActivity;
import com.galrofen.showproduct.activity.ShowActivity;
import com.galrofen.showproduct.tool.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The settings tab and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String text(ChooseActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowAndChangeWhatTheyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache gets one 2048-byte file before the activity is built, so the first size shown
        // includes it.
        File cached = new File(context.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class,
                new Intent(context, ChooseActivity.class).putExtra("refresh", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's default locale is en_US, which the language row appends to its label.
        assertEquals(context.getString(R.string.st_lunge) + "-en_US", text(home, R.id.yuyan_tv));
        assertEquals("1.0", text(home, R.id.genxin_tv));
        // 2048 / 1024 = 2.00, so the shown size counts this file alone, written with two decimals.
        assertEquals("2.00KB", text(home, R.id.huancun_tv));

        // Clearing deletes the file, toasts the amount freed and resets the label to 0KB.
        home.findViewById(R.id.huancun).performClick();
        assertEquals("成功清理了2.00KB", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(home, R.id.huancun_tv));
        assertFalse(cached.exists());

        assertEquals(context.getString(R.string.st_pdf_tv), text(home, R.id.pdf_tv));
        // Clicking pdf turns the in-app viewer preference off and switches the label to the web
        // wording.
        home.findViewById(R.id.pdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceUtil.getPdfOpen(context, "pdf"));
        assertEquals(context.getString(R.string.st_pdf_web), text(home, R.id.pdf_tv));

        home.findViewById(R.id.guanyu).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        home.findViewById(R.id.genxin).performClick();
        // The update check's result appears in the bar within half a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("没有最新版本", text(home, R.id.snackbar_text));

        home.findViewById(R.id.ask_btn).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Clicking the logo hides it and shows the QR code and phone views in its place.
        home.findViewById(R.id.st_logo).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.st_qrcode).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.st_phone).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.st_logo).getVisibility());
    }

    @Test
    public void privacyBackLeadsToTheGuideUntilItWasSeen() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Without showguide set, back starts ShowActivity and keeps the privacy page open.
        privacy.findViewById(R.id.prv_back).performClick();
        assertEquals(ShowActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertFalse(privacy.isFinishing());

        // Once showguide is stored, a new privacy page just finishes on back.
        PreferenceUtil.setBoolean(privacy, "showguide", true);
        privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.prv_back).performClick();
        assertNull(shadowOf(privacy).getNextStartedActivity());
        assertTrue(privacy.isFinishing());
    }
}
