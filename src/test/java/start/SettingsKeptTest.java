package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.dispatch3.AbstractPreference;
import app.locus.background.BoolPrefs;
import app.locus.background.PaidStorage;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsKeptTest {

    @Test
    public void aThemeChosenInTheSettingsIsStoredAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseDrawerActivity main = (BaseDrawerActivity) Launcher.start();
        shadowOf(app).clearNextStartedActivities();
        ActionItem.performAction(ActionRegistry2.findAction("screen_settings"), main, null, ActionSource.MAIN_MENU, null, 10);
        Activity settings = Launcher.open(shadowOf(app).getNextStartedActivity());
        settle();

        // the settings' own rows: the display page, the dark theme row, its choice "yes"
        tap(app.getString(R.string.pref_controlling));
        tap(app.getString(R.string.pref_display));
        tap(app.getString(R.string.pref_dark_theme));
        tap(app.getString(R.string.pref_dark_theme_yes));

        // stored in the preferences, and read back from them as the next start reads it
        assertEquals("2", PaidStorage.prim.getPref("", app.getString(R.string.KEY_DARK_THEME)));
        AbstractPreference theme = ((AbstractPreference) BoolPrefs.firstBoolPref.getValue()).createCopy();
        theme.attachPrefs(PaidStorage.prim);
        assertEquals("2", theme.getValue());
        assertTrue(settings.getClass().getName().endsWith("SettingsActivity"));

        // back walks up the pages (to the controlling page, to the list) and then closes the screen
        Activity shown = Launcher.task.get(Launcher.task.size() - 1).get();
        for (int i = 0; i < 3; i++) {
            assertTrue(!shown.isFinishing());
            ((androidx.activity.ComponentActivity) shown).getOnBackPressedDispatcher().onBackPressed();
            settle();
        }
        assertTrue(shown.isFinishing());
    }

    /** Taps the Compose node of the shown windows whose text is the given one, and lets the app run on. */
    private static void tap(String text) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Runnable click = find(window, text);
            if (click != null) {
                click.run();
                settle();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** Runs the host's clock on for two seconds, laying out the Compose roots after each frame as Android does. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            Launcher.run(Duration.ofMillis(100));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                find(window, null);
            }
        }
    }

    private static Runnable find(View view, String text) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            for (SemanticsNode node : nodes(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), new java.util.ArrayList<>())) {
                List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                if (texts != null && texts.stream().anyMatch(t -> t.getText().equals(text))) {
                    for (SemanticsNode hit = node; hit != null; hit = hit.getParent()) {
                        if (hit.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                            SemanticsNode target = hit;
                            return () -> SemanticsConfigurationKt.getOrNull(target.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                        }
                    }
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Runnable found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<SemanticsNode> nodes(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        node.getChildren().forEach(child -> nodes(child, all));
        return all;
    }
}
