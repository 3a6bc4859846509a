package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import com.dradenia.locus.settings.ui.SettingsActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuPremiumTest {

    @Test
    public void aFreeActionRunsAndAPremiumOneTellsThatItNeedsPremium() throws Exception {
        BaseDrawerActivity activity = (BaseDrawerActivity) Launcher.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowAlertDialog.reset();

        // the bottom bar's menu button opens the main menu, and its Settings row is tapped
        ViewRootForTest menuButton = Launcher.compose(activity.findViewById(R.id.bottom_buttons_bar_menu));
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(menuButton.getSemanticsOwner(), true, true)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                break;
            }
        }
        Launcher.run(Duration.ofSeconds(1));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.settings)));
        Launcher.run(Duration.ofSeconds(1));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ActionItem.performAction(ActionRegistry2.findAction("map_overlays"), activity, null, ActionSource.MAIN_MENU, null, 10);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.premium_only), shadowOf(notice).getTitle().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }


    /** Clicks the row (the clickable view) that shows the given text. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
