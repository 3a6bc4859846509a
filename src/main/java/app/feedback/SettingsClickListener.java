/*
 * Handles clicks for every control of an AlertSettingsView, with the action number given at
 * construction selecting the behaviour. Action 0 handles a sound radio change, 1 tests the sound,
 * 2 handles a vibrate radio change and 3 shows the pattern help. Any other value tests the typed
 * vibration pattern. The listener reads and writes the panel's fields directly and replaces
 * panel.soundPlayer when a ringtone test starts.
 */
package app.feedback;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import app.descriptor.NotifySettings;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import app.toast.Toaster;

import app.sound.SoundPlayer;
import app.sound.SoundClip;

import app.connectivity.StringUtils;

public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final AlertSettingsView panel;

    public SettingsClickListener(AlertSettingsView panel, int action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {

        AlertSettingsView panel = this.panel;

        switch (this.action) {

            case 0:
                NotificationHelper notificationHelper = panel.notifier;
                NotifySettings notifySettings = panel.settings;
                // Stops a running test clip before the selection changes.
                SoundClip.release(panel.soundPlayer);
                panel.updateEnabledState();
                // Only the choose-sound button opens the system notification ringtone picker. The
                // picker preselects the stored uri (not panel.ringtoneUri) when one exists, and
                // its result goes to the host fragment under getNotificationId as request code.
                if (view == panel.chooseSoundButton) {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    if (StringUtils.isNotEmpty((String) notifySettings.getSoundUri())) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse((String) notifySettings.getSoundUri()));
                    }
                    panel.host.startActivityForResult(intent, notificationHelper.getNotificationId());
                }
                return;

            case 1:
                SoundClip.release(panel.soundPlayer);

                if (panel.soundGroup.getSelectedIndex() == 1) {

                    // Beep clip repeated as many times as the spinner shows, which is position +
                    // 1.
                    SoundPlayer.play(
                            R.raw.sound_beep_01,
                            panel.beepCountSpinner.getSelectedItemPosition() + 1);
                    return;

                } else {

                    // With chosen sound selected but no uri, control falls to the index 3 check,
                    // which fails, so nothing plays.
                    if (panel.soundGroup.getSelectedIndex() == 2) {
                        Uri uri = panel.ringtoneUri;
                        if (uri != null) {

                            SoundClip soundClip = new SoundClip(uri);
                            panel.soundPlayer = soundClip;

                            synchronized (soundClip) {
                                soundClip.play();
                                return;
                            }
                        }
                    }

                    if (panel.soundGroup.getSelectedIndex() == 3) {

                        SoundPlayer soundPlayer = SoundPlayer.INSTANCE;
                        String testText = panel.notifier.getTtsTestText();
                        // Throws NullPointerException if the helper returns null text.
                        testText.getClass();
                        SoundPlayer.speak(soundPlayer, testText, true, null, false, 12);
                    }
                    return;
                }

            case 2:
                panel.updateEnabledState();
                return;

            case 3:
                // The help text lists the same timings that playMorsePattern uses. Html.fromHtml
                // turns the entities into visible spaces and the breaks into blank lines.
                String str = "'&nbsp;.&nbsp;' (" + ResourceUtils.getStringRes(R.string.character_dot) + ") " + ResourceUtils.getStringRes(R.string.vibrate) + " 200ms"
                        + "<br /><br />'&nbsp;-&nbsp;' (" + ResourceUtils.getStringRes(R.string.character_dash) + ") " + ResourceUtils.getStringRes(R.string.vibrate) + " 500ms"
                        + "<br /><br />'&nbsp;&nbsp&nbsp;' (" + ResourceUtils.getStringRes(R.string.character_space) + ") " + ResourceUtils.getStringRes(R.string.silent) + " 500ms";

                DialogBuilder dialogBuilder = new DialogBuilder(panel.context, DialogType.INFO, null);
                Spanned spanned = Html.fromHtml(str);
                dialogBuilder.message = spanned;
                DialogBuilder.show(dialogBuilder);
                return;

            default:
                EditText editText = panel.vibratePatternEdit;
                String text = editText.getText().toString();

                // Same validity rule as getVibratePattern, but applied whatever the vibrate radio
                // selection is.
                if (VibratorHelper.isSeparatorsOnly(text)) {
                    VibratorHelper.playMorsePattern(text);

                } else {
                    Toaster.showWarning(ResourceUtils.getStringFormat(new Object[]{editText.getHint()}, R.string.wrong_item_x));
                }
                return;
        }
    }
}
