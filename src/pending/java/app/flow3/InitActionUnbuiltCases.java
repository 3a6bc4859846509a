package app.flow3;

import android.content.Context;

import app.geocaching2.GeocachingUtils;
import app.util10.StoreViewModel;
import zc.AppHelpers;

/**
 * The first-commit bodies of InitAction's kinds 0 and 1: no site builds kind 1, and kind 0's only
 * builder, SceneContentLambda, is built by no file (MapToolkit builds kind 4, MenuContent kind 7).
 * Lines unchanged; out of the build.
 */
final class InitActionUnbuiltCases {
    static Object invoke(int kind, Context context) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0: {
                Context context = this.context;
                androidx.fragment.app.FragmentActivity activity = AppHelpers.findHostActivity(context, false);
                // Throws if no host activity is found, so no dialog is shown without one.
                activity.getClass();
                GeocachingUtils.showDialogForClass(new ClickAction(), activity);
                return unit;
            }
            case 1:
                return new StoreViewModel(this.context);
        }
        return null;
    }
}
