/*
 * Binds a notification settings panel to a NotifySettings object, covering a sound choice, a beep
 * count, a ringtone and a vibration pattern. The constructor looks up the widgets in the given
 * view and preselects them from the stored settings. It then hands each control a
 * SettingsClickListener whose action number picks what a click does. updateEnabledState and
 * setControlsEnabled share the enabled flag to decide which dependent controls are usable for the
 * current radio choices. validate and assignPreference both read the pattern through
 * getVibratePattern, which shows a warning toast for a bad pattern.
 */
package app.feedback;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.descriptor.NotifySettings;
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify;

import app.context.ResourceUtils;

import app.events.SoundVibrateNotifyFragment;

import app.dialog.BaseDrawerActivity;

import app.sound.SoundClip;

import app.activity2.RadioChoiceGroup;

import java.util.ArrayList;

import weltatra.android.locus.R;

import app.toast.Toaster;

import app.listing.ListItemAdapter2;
import app.listing.ListItemParams;

public final class AlertSettingsView {

    public final BaseDrawerActivity context;
    public final SoundVibrateNotifyFragment host;
    public final NotificationHelper notifier;
    public final NotifySettings settings;
    public final LinearLayout vibrateLayout;
    public final RadioButton soundDisableButton;
    public final RadioButton chooseSoundButton;
    public final Spinner beepCountSpinner;
    public final Button testSoundButton;
    public final RadioChoiceGroup soundGroup;
    public final RadioButton vibrateDisableButton;
    public final RadioButton vibratePredefinedButton;
    public final RadioChoiceGroup vibrateGroup;
    public final EditText vibratePatternEdit;
    public final Button testVibrateButton;
    /**
     * Parsed from the stored sound uri in the constructor, or null when that string is empty; the
     * test button plays it when the chosen-sound option is selected.
     */
    public Uri ringtoneUri;
    /**
     * Clip started by the ringtone test; the listener releases it before a new sound test or a
     * sound choice change.
     */
    public SoundClip soundPlayer;

    /**
     * Gate for updateEnabledState: while false, that method returns without touching any control.
     */
    public boolean enabled;

    public AlertSettingsView(BaseDrawerActivity context, SoundVibrateNotifyFragment fragment, View view, NotificationHelper notificationHelper, NotifySettings notifySettings) {
        this.context = context;
        this.host = fragment;
        this.notifier = notificationHelper;
        this.settings = notifySettings;

        this.vibrateLayout = view.findViewById(R.id.linear_layout_part_vibrate);
        this.soundDisableButton = view.findViewById(R.id.radio_button_sound_disable);

        RadioButton beepButton = view.findViewById(R.id.radio_button_sound_beep);
        this.beepCountSpinner = view.findViewById(R.id.spinner_beep_count);
        this.chooseSoundButton = view.findViewById(R.id.radio_button_sound_choose);
        RadioButton ttsButton = view.findViewById(R.id.radio_button_sound_tts);

        // The TTS button is hidden but stays in soundGroup, so it keeps index 3.
        if (!notificationHelper.isTtsSupported())
            ttsButton.setVisibility(View.GONE);

        this.testSoundButton = view.findViewById(R.id.button_test_sound);
        this.vibrateDisableButton = view.findViewById(R.id.radio_button_vibrate_disable);
        this.vibratePredefinedButton = view.findViewById(R.id.radio_button_vibrate_predefined);
        this.vibratePatternEdit = view.findViewById(R.id.edit_text_vibrate_pattern);
        ImageButton patternInfoButton = view.findViewById(R.id.image_button_vibrate_pattern_info);
        this.testVibrateButton = view.findViewById(R.id.button_test_vibrate);

        String str;

        this.enabled = true;

        // The order of these addButton calls fixes the indices stored as sound type, so reordering
        // them changes what saved values mean.
        this.soundGroup = new RadioChoiceGroup();
        this.soundGroup.addButton(this.soundDisableButton);
        this.soundGroup.addButton(beepButton);
        this.soundGroup.addButton(this.chooseSoundButton);
        this.soundGroup.addButton(ttsButton);
        this.soundGroup.clickButtonAt(notifySettings.getSoundType());
        // Attached only after the saved choice is restored, so the restore runs with no listener
        // set.
        this.soundGroup.listener = new SettingsClickListener(this, 0);

        ArrayList arrayList = new ArrayList();

        // beep count choices 1..10
        for (int i = 1; i <= 10; i++) {
            ListItemParams listItemParams = new ListItemParams(0L);
            listItemParams.setTitle(Integer.toString(i));
            arrayList.add(listItemParams);
        }

        this.beepCountSpinner.setAdapter(new ListItemAdapter2(context, arrayList));
        this.beepCountSpinner.setSelection(notifySettings.getBeepCount() - 1);

        str = (String) notifySettings.getSoundUri();
        this.ringtoneUri = TextUtils.isEmpty(str) ? null : Uri.parse(str);
        this.testSoundButton.setOnClickListener(new SettingsClickListener(this, 1));

        this.vibrateGroup = new RadioChoiceGroup();
        this.vibrateGroup.addButton(this.vibrateDisableButton);
        this.vibrateGroup.addButton(this.vibratePredefinedButton);
        // Vibrate indices are 0 for disabled and 1 for the predefined pattern.
        this.vibrateGroup.clickButtonAt(notifySettings.getVibrateType());
        this.vibrateGroup.listener = new SettingsClickListener(this, 2);

        this.vibratePatternEdit.setText((CharSequence) notifySettings.getVibratePattern());
        patternInfoButton.setImageResource(R.drawable.ic_question_circle);
        patternInfoButton.setOnClickListener(new SettingsClickListener(this, 3));
        this.testVibrateButton.setOnClickListener(new SettingsClickListener(this, 4));

        // Without a vibrator the whole vibrate section is hidden, and getVibratePattern returns
        // "".
        if (!VibratorHelper.hasVibrator())
            this.vibrateLayout.setVisibility(View.GONE);

        // Runs once all groups are filled, so the dependent controls start in the state that
        // matches the restored choices.
        this.updateEnabledState();
    }

    /**
     * Returns the pattern to store, or null when it is invalid. With no vibrator the result is "".
     * With vibration disabled (index 0) the text is returned unchecked. Otherwise it must be
     * non-empty and made only of spaces, dashes and dots: "..- " passes, while "a." shows a
     * warning built from the field's hint and returns null.
     */
    public final String getVibratePattern() {
        if (!VibratorHelper.hasVibrator())
            return "";

        int selectedIndex = this.vibrateGroup.getSelectedIndex();
        EditText editText = this.vibratePatternEdit;

        if (selectedIndex == 0)
            return editText.getText().toString();

        String text = editText.getText().toString();

        if (!VibratorHelper.isSeparatorsOnly(text))
            Toaster.showWarning(ResourceUtils.getStringFormat(new Object[]{editText.getHint()}, R.string.wrong_item_x));
        else
            return text;
        return null;
    }

    /**
     * Fails on an invalid pattern, whose warning getVibratePattern has already shown, or when
     * sound and vibration are both at index 0. Any other combination passes.
     */
    public final boolean validate() {

        if (this.getVibratePattern() == null)
            return false;

        if (soundGroup.getSelectedIndex() != 0 || vibrateGroup.getSelectedIndex() != 0)
            return true;

        Toaster.INSTANCE.show(R.string.notification_not_set);
        return false;
    }

    /**
     * Does nothing while enabled is false. When the notifier says to skip, every control is
     * disabled. Otherwise both groups are enabled. The beep spinner is enabled only for beep (1).
     * The sound test button is enabled for beep, chosen sound and TTS (1 to 3). The pattern field
     * and the vibrate test button are enabled only for the predefined pattern (1).
     */
    public final void updateEnabledState() {

        if (!this.enabled)
            return;

        if (notifier.shouldSkip()) {
            this.setControlsEnabled(false);
            // setControlsEnabled(false) clears the flag; setting it back lets later calls run this
            // method again.
            this.enabled = true;
            return;
        }

        soundGroup.setAllEnabled(true);
        vibrateGroup.setAllEnabled(true);

        // Both are reset here and re-enabled below only for the choices that use them.
        beepCountSpinner.setEnabled(false);
        testSoundButton.setEnabled(false);

        int selectedSoundIndex = soundGroup.getSelectedIndex();
        View testBtn;

        if (selectedSoundIndex != 1) {
            if (selectedSoundIndex == 2 || selectedSoundIndex == 3)
                testSoundButton.setEnabled(true);

        } else {
            beepCountSpinner.setEnabled(true);
            testSoundButton.setEnabled(true);
        }

        testBtn = testVibrateButton;
        vibratePatternEdit.setEnabled(vibrateGroup.getSelectedIndex() == 1);
        testBtn.setEnabled(vibrateGroup.getSelectedIndex() == 1);
    }

    /**
     * Sets the flag and every control at once. When enabling, it re-runs updateEnabledState, so
     * controls that don't fit the current selection are disabled again.
     */
    public final void setControlsEnabled(boolean enabled) {
        this.enabled = enabled;
        this.soundGroup.setAllEnabled(enabled);
        this.beepCountSpinner.setEnabled(enabled);
        this.testSoundButton.setEnabled(enabled);
        this.vibrateGroup.setAllEnabled(enabled);
        this.vibratePatternEdit.setEnabled(enabled);
        this.testVibrateButton.setEnabled(enabled);

        if (enabled)
            this.updateEnabledState();
    }

    /**
     * Writes the current choices into the preference's NotifySettings and returns the same
     * preference: sound type = soundGroup index (0 disabled, 1 beep, 2 chosen sound, 3 TTS), beep
     * count = spinner position + 1, the chosen ringtone uri, vibrate type = vibrateGroup index and
     * the typed pattern. Run validate() first: an invalid pattern would be stored as empty.
     */
    public final APrefSoundVibrateNotify assignPreference(APrefSoundVibrateNotify pref) {
        pref.getItem().update(this.soundGroup.getSelectedIndex(),
                this.beepCountSpinner.getSelectedItemPosition() + 1,
                this.ringtoneUri,
                this.vibrateGroup.getSelectedIndex(),
                this.getVibratePattern());
        return pref;
    }
}
