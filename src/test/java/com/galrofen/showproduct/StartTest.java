/*
 * Checks the start flow and the home screen's tab switching. The launcher is looked up from the
 * package manager rather than named, and it must be ShowActivity. Entering from it stores
 * showguide, opens ChooseActivity and finishes. Once showguide is set, ShowActivity forwards to
 * home as soon as it is set up. The home tests read which fragment sits in home_fragment after
 * radio-button clicks, refreshUI calls and the refresh extra.
 */
package com.galrofen.showproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.galrofen.showproduct.activity.ChooseActivity;
import com.galrofen.showproduct.activity.PrivacyActivity;
import com.galrofen.showproduct.activity.ShowActivity;
import com.galrofen.showproduct.fragment.FavoriteFragment;
import com.galrofen.showproduct.fragment.FindFragment;
import com.galrofen.showproduct.fragment.SetFragment;
import com.galrofen.showproduct.tool.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheGuideAndEnterOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this test also checks
        // which activity the app declares as its entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity show = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Opened: " + show.getClass().getSimpleName()
                + (show.findViewById(R.id.show_enter) != null ? " (guide page)" : ""));
        assertEquals(ShowActivity.class, launcher);
        // The privacy link starts PrivacyActivity from the guide.
        show.findViewById(R.id.show_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // Enter stores the showguide flag that the later start checks depend on.
        show.findViewById(R.id.show_enter).performClick();
        assertTrue(PreferenceUtil.getBoolean(show, "showguide"));
        assertEquals(ChooseActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void laterStartGoesStraightHome() {
        PreferenceUtil.setBoolean(RuntimeEnvironment.getApplication(), "showguide", true);
        // With the flag stored, setup alone starts ChooseActivity and finishes ShowActivity.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        assertEquals(ChooseActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void eachTabPutsItsFragmentIntoTheHome() {
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        assertTrue(shown(home) instanceof FindFragment);
        home.findViewById(R.id.favorite_rb).performClick();
        assertTrue(shown(home) instanceof FavoriteFragment);
        home.findViewById(R.id.set_rb).performClick();
        assertTrue(shown(home) instanceof SetFragment);
        home.findViewById(R.id.find_rb).performClick();
        assertTrue(shown(home) instanceof FindFragment);

        // refreshUI(3) selects the settings fragment directly, without a radio click.
        home.refreshUI(3);
        assertTrue(shown(home) instanceof SetFragment);
        home.findViewById(R.id.favorite_rb).performClick();
        // refreshUI(1) brings back the find fragment from the favourites tab and also checks its
        // radio button.
        home.refreshUI(1);
        assertTrue(shown(home) instanceof FindFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.find_rb)).isChecked());
    }

    @Test
    public void refreshExtraOpensOnSettings() {
        // The refresh extra makes the home screen open on settings instead of find.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class).putExtra("refresh", true);
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
        assertTrue(shown(home) instanceof SetFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.set_rb)).isChecked());
    }

    private static Fragment shown(ChooseActivity home) {
        // Fragment transactions commit asynchronously, so the main looper runs first and the
        // lookup sees the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }
}
