/*
 * Handles clicks on two controls of one activity, told apart by classId. With 0 it registers an
 * action start through MapToolkit and closes the activity. Any other value saves the activity's
 * settings and asks the fallback main activity to update its features, but only when one exists
 * and is not finishing. It then stops the service through MapToolkit and closes the activity.
 */
package app.zenvario;

import android.view.View;

import app.base2.MainActivityBase;
import app.context.AppContextHolder;
import app.util.MapToolkit;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity;

public final class ZenvaRioClickListener implements View.OnClickListener {
    public final int classId;
    public final ZenvaRioActivity activity;

    public ZenvaRioClickListener(ZenvaRioActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                ZenvaRioActivity activity = this.activity;
                MapToolkit.registerActionStart(activity);
                activity.finish();
                return;
            default:
                ZenvaRioActivity activity2 = this.activity;
                activity2.saveSettings();
                MainActivityBase mainActivity = AppContextHolder.get_fallbackActivity();
                // ignore an activity that is already closing
                if (mainActivity == null || mainActivity.isFinishing()) {
                    mainActivity = null;
                }
                // With no usable main activity the feature update is skipped, but the service is
                // still stopped and the activity finished.
                if (mainActivity != null) {
                    mainActivity.getFeatureManager().updateFeatures();
                }
                MapToolkit.stopZenvaRioService(activity2);
                activity2.finish();
                return;
        }
    }
}
