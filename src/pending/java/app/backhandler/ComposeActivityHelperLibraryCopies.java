// Library copy (activity-compose ComponentActivity.setContent), lines unchanged; out of the build.
package app.backhandler;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import weltatra.android.locus.R;

import app.ui.helpers.AppUtils;

import app.dialog.BaseDrawerActivity;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class ComposeActivityHelper {
    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public static final ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(BaseDrawerActivity activity, ComposableLambda content) {
        // An existing ComposeView that is the first child of the content frame is reused, and only
        // its content is replaced.
        View composeView = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView2;
        if (composeView instanceof ComposeView) {
            composeView2 = (ComposeView) composeView;
        } else {
            composeView2 = null;
        }

        if (composeView2 != null) {
            composeView2.setParentCompositionContext(null);
            composeView2.setContent((kotlin.jvm.functions.Function2) content);
            return;
        }
        // Otherwise a new view is created, and owners are set on the decor view before
        // setContentView attaches it.
        composeView2 = new ComposeView(activity, null, 6, 0);
        composeView2.setParentCompositionContext(null);
        composeView2.setContent((kotlin.jvm.functions.Function2) content);
        View decorView = activity.getWindow().getDecorView();
        // The activity becomes the view tree owner wherever none is set yet.
        if (ViewTreeLifecycleOwner.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_lifecycle_owner, activity);
        }

        if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_view_model_store_owner, activity);
        }

        if (androidx.savedstate.ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_saved_state_registry_owner, activity);
        }

        activity.setContentView(composeView2, wrapContentParams);
    }
}
