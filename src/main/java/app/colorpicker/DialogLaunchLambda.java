/*
 * A function value that takes an int and opens a dialog fragment on the stored activity. Variant 0
 * shows a ColorPickerFragment and any other variant shows a CoordinateSystemChooserFragment; both
 * are told which request key to answer on and which value to preselect.
 */
package app.colorpicker;

import android.os.Bundle;

import app.crs3.CoordinateSystemChooserFragment;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

/** Opens the picker dialog for the request key, preselecting the given value. */
public final class DialogLaunchLambda implements Function1 {
    /**
     * 0 selects the color picker; every other value selects the coordinate system chooser.
     */
    public final int variant;
    public final String requestKey;
    public final BaseDrawerActivity target;

    public DialogLaunchLambda(BaseDrawerActivity activity, String requestKey, int variant) {
        this.variant = variant;
        this.target = activity;
        this.requestKey = requestKey;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        // The argument must be an Integer; null fails when it is unboxed.
        int value = (Integer) obj;
        String requestKey = this.requestKey;
        switch (this.variant) {
            case 0:
                BaseDrawerActivity activity = this.target;
                // With no activity nothing is shown, but Unit2.INSTANCE is still returned.
                if (activity != null) {
                    ColorPickerFragment colorPickerFragment = new ColorPickerFragment();
                    Bundle bundle = new Bundle();
                    // The two fragments read different argument keys: request_key and color here,
                    // requestKey and currentId in the other branch.
                    bundle.putString("request_key", requestKey);
                    bundle.putInt("color", value);
                    colorPickerFragment.setArguments(bundle);
                    GeocachingUtils.showDialogForClass(colorPickerFragment, activity);
                }
                break;
            default:
                BaseDrawerActivity hostActivity = this.target;
                if (hostActivity != null) {
                    CoordinateSystemChooserFragment coordinateSystemChooserFragment = new CoordinateSystemChooserFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("requestKey", requestKey);
                    arguments.putInt("currentId", value);
                    coordinateSystemChooserFragment.setArguments(arguments);
                    GeocachingUtils.showDialogForClass(coordinateSystemChooserFragment, hostActivity);
                }
                break;
        }
        return unit;
    }
}
