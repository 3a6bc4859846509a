package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareGeoIntentTest {

    @Test
    public void theMapCentreGoesToAMapAppAsAGeoIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // another map app that takes geo: links
        PackageInfo maps = new PackageInfo();
        maps.packageName = "org.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        ActivityInfo view = new ActivityInfo();
        view.packageName = maps.packageName;
        view.name = "org.example.maps.MapActivity";
        view.exported = true;
        view.applicationInfo = maps.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(maps);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(view);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(maps.packageName, view.name), filter);

        BaseDrawerActivity activity = (BaseDrawerActivity) Launcher.start();
        shadowOf(app).clearNextStartedActivities();
        // the main menu's "share geo intent": the map centre (N 50.08, E 14.42 on a first start)
        ActionItem.performAction(ActionRegistry2.findAction("share_other_map_apps"), activity, null, ActionSource.MAIN_MENU, null, 10);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(view.name, sent.getComponent().getClassName());
        assertTrue(sent.getDataString(), sent.getDataString().matches("geo:0,0\\?q=50\\.080*,14\\.420*\\(.+\\)"));
    }
}
