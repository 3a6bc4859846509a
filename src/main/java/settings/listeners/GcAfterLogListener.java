/*
 * Checkbox listener that stores the new checked state in one of two boolean fields of a preference
 * object: selector 0 sets hideAfterLog, any other value sets startGuide.
 */
package settings.listeners;

import android.widget.CompoundButton;

import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction;

public final class GcAfterLogListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    public final PrefGcAfterLogAction prefs;

    public GcAfterLogListener(PrefGcAfterLogAction prefGcAfterLogAction, int i2) {
        this.selector = i2;
        this.prefs = prefGcAfterLogAction;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int selector = this.selector;
        PrefGcAfterLogAction prefs = this.prefs;
        switch (selector) {
            case 0:
                // Fails with NullPointerException on a null button before the preference is
                // touched.
                compoundButton.getClass();
                prefs.hideAfterLog = isChecked;
                return;
            default:
                compoundButton.getClass();
                prefs.startGuide = isChecked;
                return;
        }
    }
}
