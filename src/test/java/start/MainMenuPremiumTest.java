package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import com.dradenia.locus.settings.ui.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuPremiumTest {

    @Test
    public void aFreeActionRunsAndAPremiumOneTellsThatItNeedsPremium() throws Exception {
        BaseDrawerActivity activity = (BaseDrawerActivity) Launcher.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowAlertDialog.reset();

        // tapped as the main menu does
        ActionItem.performAction(ActionRegistry2.findAction("screen_settings"), activity, null, ActionSource.MAIN_MENU, null, 10);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ActionItem.performAction(ActionRegistry2.findAction("map_overlays"), activity, null, ActionSource.MAIN_MENU, null, 10);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.premium_only), shadowOf(notice).getTitle().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
