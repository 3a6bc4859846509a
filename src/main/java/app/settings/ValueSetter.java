/*
 * Applies one value from a settings screen to a shared MutableState, and classId chooses how. Most
 * branches cast the argument and store it unchanged. Some store a derived value, such as an
 * EnumValue's value or a DirTarget's rootDir. One branch also persists a boolean preference and
 * shows a toast, two build rich text from the state, one fills list item parameters, and one calls
 * a function held in the state. Branches 6 to 15 return Boolean.FALSE; the rest return Unit.
 */
package app.settings;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import app.locus.background.BoolPrefs;
import app.prefs.PrefValues;
import app.values.Unit2;
import app.chart.SelectedLocation;
import app.lorlevik.settings.EnumValue;
import androidx.compose.ui.unit.IntSize;
import app.toast.ToastBuilder;
import app.toast.MessageType;
import app.toast.ToastDuration;
import app.context.ResourceUtils;
import app.ui6.TextBuilder;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;
import app.routeplanner.ui.SettingsToggleAction;
import app.graphics.ThemeColors;
import app.colorpicker.ColorEntry;
import app.locus.rootdir.DirTarget;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import v1.HashUtils;

import java.util.Objects;

import weltatra.android.locus.R;

public final class ValueSetter implements Function1 {
    public final int classId;
    /**
     * Its content type must match what the branch stores or reads, for example a Boolean for 22
     * and 23 and a Function1 for 27.
     */
    public final MutableState state;

    /**
     * The arguments come in the order classId then state.
     */
    public ValueSetter(int i, MutableState mutableState) {
        this.classId = i;
        this.state = mutableState;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        int classId = this.classId;
        // Read only in case 0, as the disabled label.
        int i2 = R.string.disabled;
        Unit2 unit2 = Unit2.INSTANCE;
        MutableState mutableState = this.state;
        switch (classId) {
            case 0:
                Boolean bool = (Boolean) obj;
                boolean booleanValue = bool.booleanValue();
                mutableState.setValue(bool);
                // After the state is updated, the same Boolean is persisted to the preference held
                // by BoolPrefs.secondBoolPref.
                PrefValues.setValueWithDefaults((PrefBoolean) BoolPrefs.secondBoolPref.getValue(), bool, false, false, 14);
                // The toast text is the log-to-file label, then ": ", then the enabled or disabled
                // string; for example, true gives the label, ": " and the enabled text.
                String concat = HashUtils.concat(ResourceUtils.getStringRes(R.string.pref_debug_logs_to_file), ": ", booleanValue ? ResourceUtils.getStringRes(R.string.enabled) : ResourceUtils.getStringRes(i2));
                // Builds a short info toast; its text is set on the builder before show is called.
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
                toastBuilder.text = concat;
                toastBuilder.show(0L);
                return unit2;
            case 1:
                String alias = (String) obj;
                mutableState.setValue(alias);
                return unit2;
            case 2:
                String mode = (String) obj;
                mutableState.setValue(mode);
                return unit2;
            case 3:
                String profile = (String) obj;
                mutableState.setValue(profile);
                return unit2;
            case 4:
                String format = (String) obj;
                mutableState.setValue(format);
                return unit2;
            case 5:
                Boolean b = (Boolean) obj;
                mutableState.setValue(b);
                return unit2;
            // Cases 6 to 15 store the Boolean and return Boolean.FALSE instead of Unit, so any
            // caller that reads the result gets false.
            case 6:
                Boolean b2 = (Boolean) obj;
                mutableState.setValue(b2);
                return Boolean.FALSE;
            case 7:
                Boolean b3 = (Boolean) obj;
                mutableState.setValue(b3);
                return Boolean.FALSE;
            case 8:
                Boolean b4 = (Boolean) obj;
                mutableState.setValue(b4);
                return Boolean.FALSE;
            case 9:
                Boolean b5 = (Boolean) obj;
                mutableState.setValue(b5);
                return Boolean.FALSE;
            case 10:
                Boolean b6 = (Boolean) obj;
                mutableState.setValue(b6);
                return Boolean.FALSE;
            case 11:
                Boolean b7 = (Boolean) obj;
                mutableState.setValue(b7);
                return Boolean.FALSE;
            case 12:
                Boolean b8 = (Boolean) obj;
                mutableState.setValue(b8);
                return Boolean.FALSE;
            case 13:
                Boolean b9 = (Boolean) obj;
                mutableState.setValue(b9);
                return Boolean.FALSE;
            case 14:
                Boolean b10 = (Boolean) obj;
                mutableState.setValue(b10);
                return Boolean.FALSE;
            case 15:
                Boolean b11 = (Boolean) obj;
                mutableState.setValue(b11);
                return Boolean.FALSE;
            case 16:
                SelectedLocation selectedLocation = (SelectedLocation) obj;
                mutableState.setValue(selectedLocation);
                return unit2;
            case 17:
                // Stores the argument without a cast, so the state may receive any type.
                mutableState.setValue(obj);
                return unit2;
            case 18:
                EnumValue enumValue = (EnumValue) obj;
                // Stores the wrapped value, not the EnumValue itself.
                mutableState.setValue(enumValue.getValue());
                return unit2;
            case 19:
                IntSize longWrapper = (IntSize) obj;
                mutableState.setValue(longWrapper);
                return unit2;
            case 20:
                SelectedLocation selectedLocation2 = (SelectedLocation) obj;
                mutableState.setValue(selectedLocation2);
                return unit2;
            case 21:
                app.list.ListItemParams settingsToggleAction = (app.list.ListItemParams) obj;
                // Fills the ListItemParams in place. The title is the expert preference string,
                // which requireNonNull rejects if null. The subtitle is built by ValueSetter 23 on
                // the same state, and the payload is a SettingsToggleAction sharing that state.
                settingsToggleAction.title = new AnnotatedText(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_expert)), null, 0L, 0L, null, 254);
                settingsToggleAction.subtitle = RichTextComponents.buildRichText(new ValueSetter(23, mutableState));
                settingsToggleAction.payload = new SettingsToggleAction(15, mutableState);
                return unit2;
            case 22:
                TextBuilder buildRichText = (TextBuilder) obj;
                TextBuilder.appendStyled(buildRichText, "(", null, 0L, 0L, null, null, 510);
                // Appends "(", the enabled or disabled string in the matching theme color, ") "
                // and the debug-log description. Example: with the state true it produces "(", the
                // enabled text in the enabled color, ") ", then the description.
                String stringRes = ResourceUtils.getStringRes(((Boolean) mutableState.getValue()).booleanValue() ? R.string.enabled : R.string.disabled);
                // Both reads of the state must find a Boolean; ColorFormat.fromArgb turns the
                // theme color int into a Compose color long.
                long composeColor = d4.ColorFormat.fromArgb(((Boolean) mutableState.getValue()).booleanValue() ? ThemeColors.enabledColor() : ThemeColors.disabledColor());
                TextBuilder.appendStyled(buildRichText, stringRes, null, composeColor, 0L, null, null, 506);
                TextBuilder.appendStyled(buildRichText, ") ", null, 0L, 0L, null, null, 510);
                String stringRes2 = ResourceUtils.getStringRes(R.string.pref_debug_logs_to_file_desc);
                TextBuilder.appendStyled(buildRichText, stringRes2, null, 0L, 0L, null, null, 510);
                return unit2;
            // Same layout as case 22 but ends with the expert description; case 21 uses it for the
            // subtitle.
            case 23:
                TextBuilder buildRichText2 = (TextBuilder) obj;
                TextBuilder.appendStyled(buildRichText2, "(", null, 0L, 0L, null, null, 510);
                String stringRes3 = ResourceUtils.getStringRes(((Boolean) mutableState.getValue()).booleanValue() ? R.string.enabled : R.string.disabled);
                long composeColor2 = d4.ColorFormat.fromArgb(((Boolean) mutableState.getValue()).booleanValue() ? ThemeColors.enabledColor() : ThemeColors.disabledColor());
                TextBuilder.appendStyled(buildRichText2, stringRes3, null, composeColor2, 0L, null, null, 506);
                TextBuilder.appendStyled(buildRichText2, ") ", null, 0L, 0L, null, null, 510);
                String stringRes4 = ResourceUtils.getStringRes(R.string.pref_expert_desc);
                TextBuilder.appendStyled(buildRichText2, stringRes4, null, 0L, 0L, null, null, 510);
                return unit2;
            case 24:
                Boolean jsonDebug = (Boolean) obj;
                mutableState.setValue(jsonDebug);
                return unit2;
            case 25:
                Boolean sdCard = (Boolean) obj;
                mutableState.setValue(sdCard);
                return unit2;
            case 26:
                ColorEntry color = (ColorEntry) obj;
                mutableState.setValue(color);
                return unit2;
            case 27:
                Integer num = (Integer) obj;
                // A null Integer is ignored. Otherwise the state must hold a Function1, which is
                // called with the value boxed again, and its result is dropped.
                if (num != null) {
                    int intValue = num.intValue();
                    ((Function1) mutableState.getValue()).invoke(Integer.valueOf(intValue));
                }
                return unit2;
            case 28:
                Boolean extLogger = (Boolean) obj;
                mutableState.setValue(extLogger);
                return unit2;
            // A negative classId or any classId from 29 up stores the DirTarget's rootDir rather
            // than the DirTarget.
            default:
                DirTarget it = (DirTarget) obj;
                mutableState.setValue(it.rootDir);
                return unit2;
        }
    }
}
