/*
 * Dialog button handler that checks input fields and, only if all are valid, writes them into a
 * preference and marks its dialog fragment to save. Kind 0 serves the GPS auto-off dialog: two
 * duration fields, one length field, an enabled toggle and a keep-enabled checkbox. Any other kind
 * serves the user parameter dialog: height in a given altitude unit, weight, sex and birth date.
 * Numbers are read with FormatUtils.getValidatedDouble and tested with StringUtils.isValidNumber
 * in field order; the first failure returns false before anything is written. Success sets
 * shouldSave and returns true.
 */
package app.settings.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dradenia.android.library.androidCore.settings.values.PrefCustom;
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.dradenia.locus.settings.values.PrefGpsAutoOff;
import com.dradenia.locus.settings.values.PrefUserParams;

import app.activity2.DateTimeEditor;
import app.activity2.RadioChoiceGroup;
import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.dispatch3.PrefDialogFragment;
import app.mapitems.Sex;
import app.sensor.ActionDispatcher;
import app.storeitems.StoreItemsHelper;
import ui.units.UnitAltitude;

public final class SettingsInputValidator implements OnDialogButtonClick {

    /**
     * 0 selects the GPS auto-off branch; every other value selects the user parameter branch.
     */
    public final int kind;
    /**
     * The loosely typed fields are cast per kind in onClick; a holder of the wrong type for the
     * kind throws ClassCastException there.
     */
    public final View firstInput;
    public final Object secondInput;
    public final View thirdInput;
    public final PrefCustom pref;
    public final Object sourceHolder;
    public final Object dataHolder;
    public final PrefDialogFragment state;

    public SettingsInputValidator(View firstInput, Object secondInput, View thirdInput, PrefCustom pref, Object sourceHolder, Object dataHolder, PrefDialogFragment state, int kind) {
        this.kind = kind;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.pref = pref;
        this.sourceHolder = sourceHolder;
        this.dataHolder = dataHolder;
        this.state = state;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int which) {
        double value0;
        double value1;
        double value2;

        switch (this.kind) {
            case 0:
                InputTextLayout firstLayout = (InputTextLayout) firstInput;
                InputTextLayout secondLayout = (InputTextLayout) secondInput;
                InputTextLayout thirdLayout = (InputTextLayout) thirdInput;
                PrefGpsAutoOff prefGpsAutoOff = (PrefGpsAutoOff) pref;
                StoreItemsHelper enabledHolder = (StoreItemsHelper) sourceHolder;
                CompoundButton keepEnabledCheck = (CheckBox) dataHolder;
                PrefDialogFragment gpsDialog = (PrefGpsAutoOff.DialogFactory) state;

                // Pause length, read in duration units.
                value0 = FormatUtils.getValidatedDouble(firstLayout.getEditText(),
                        FormatUtils.getDurationUnits(),
                        new ActionDispatcher(18));

                // Returns before the later fields are read, so their errors are not checked on the
                // same click.
                if (!StringUtils.isValidNumber(value0)) {
                    return false;
                }

                value1 = FormatUtils.getValidatedDouble(secondLayout.getEditText(),
                        FormatUtils.getLengthUnits(),
                        new ActionDispatcher(19));

                if (!StringUtils.isValidNumber(value1)) {
                    return false;
                }

                value2 = FormatUtils.getValidatedDouble(thirdLayout.getEditText(),
                        FormatUtils.getDurationUnits(),
                        new ActionDispatcher(20));

                if (!StringUtils.isValidNumber(value2)) {
                    return false;
                }

                // Writes begin only after all three values passed, so an invalid field leaves the
                // preference unchanged.
                prefGpsAutoOff.setEnabled(((CompoundButton) enabledHolder.toggle).isChecked());
                // The cast truncates toward zero: 12.9 becomes 12 and -0.5 becomes 0.
                prefGpsAutoOff.setPauseLength((int) value0);
                // Narrowed to float, so precision beyond about seven digits is lost.
                prefGpsAutoOff.setMinAccuracy((float) value1);
                prefGpsAutoOff.setMaxSearchTime((int) value2);
                prefGpsAutoOff.setKeepEnabled(keepEnabledCheck.isChecked());
                // Set only on success; a false return leaves the flag as it was.
                gpsDialog.shouldSave = true;
                return true;
            default:
                EditText heightInput = (EditText) firstInput;
                // secondInput holds a unit here rather than a view.
                UnitAltitude altUnit = (UnitAltitude) secondInput;
                EditText weightInput = (EditText) thirdInput;
                PrefUserParams prefUserParams = (PrefUserParams) pref;
                RadioChoiceGroup sexGroup = (RadioChoiceGroup) sourceHolder;
                DateTimeEditor birthEditor = (DateTimeEditor) dataHolder;
                PrefDialogFragment userDialog = (PrefUserParams.PrefFragment) state;

                value0 = FormatUtils.getValidatedDouble(heightInput,
                        altUnit,
                        new ActionDispatcher(28));

                if (!StringUtils.isValidNumber(value0)) {
                    return false;
                }

                value1 = FormatUtils.getValidatedDouble(weightInput,
                        FormatUtils.getWeightUnits(),
                        new ActionDispatcher(29));

                if (!StringUtils.isValidNumber(value1)) {
                    return false;
                }

                // The selected radio index is looked up in Sex.byIndex and cast to Sex.
                prefUserParams.sex = (Sex) Sex.byIndex.get(sexGroup.getSelectedIndex());
                prefUserParams.birthDate = birthEditor.getDateMillis();
                prefUserParams.height = (float) value0;
                prefUserParams.weight = (float) value1;
                // The profile is cleared whenever new height and weight are saved.
                prefUserParams.profile = null;
                userDialog.shouldSave = true;
                return true;
        }
    }
}
