/*
 * Click handler for a preset card, with the activity reached by casting the adapter's getItems3()
 * result. Mode 0 builds a popup menu with rename, edit, duplicate and delete items, ids 1 to 4,
 * and hands selections to a CallbackDispatcher holding the activity and this preset. Any other
 * mode activates the preset, stores its timestamp as the last selected preset, shows a short info
 * toast naming it and finishes the presets activity.
 */
package app.preset;

import android.view.View;

import app.base2.MainActivityBase;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dispatch19.CallbackDispatcher;
import app.locus.background.PaidStorage;
import app.popup.PopupMenuHelper;
import app.ranking.SettingsDefaults;
import app.screen.CardListAdapter;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import com.dradenia.locus.basic.features.presets.PresetsActivity;

import weltatra.android.locus.R;

public final class PresetMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final CardListAdapter adapter;
    public final Preset preset;

    public PresetMenuClickListener(CardListAdapter adapter, Preset preset, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.preset = preset;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Preset preset = this.preset;
        CardListAdapter cardListAdapter = adapter;
        switch (mode) {
            case 0:
                {
                    // opens the context menu of the preset
                    PresetsActivity presetsActivity = (PresetsActivity) cardListAdapter.getItems3();
                    int i = PresetsActivity.STATE_LIST;
                    PopupMenuHelper popupMenuHelper = new PopupMenuHelper(presetsActivity, view, 0, 0);
                    // The long ids 1 to 4 tell the four items apart; each call passes null and 8
                    // for its last two arguments.
                    PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1L, R.string.rename, R.drawable.ic_edit, null, 8);
                    PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 2L, R.string.edit, R.drawable.ic_edit_square, null, 8);
                    PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 3L, SettingsDefaults.running.getLabel(R.string.preset_duplicate), R.drawable.ic_copy, null, 8);
                    PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 4L, R.string.delete, R.drawable.ic_delete, null, 8);
                    // The host is set before show, and it is built with 22, the presets activity
                    // and the preset this listener was created for.
                    popupMenuHelper.host = new CallbackDispatcher(22, presetsActivity, preset);
                    popupMenuHelper.show(false);
                    return;
                }
            default:
                {
                    // loads the preset, remembers it as the last one and closes the screen
                    preset.activate(false);
                    // The preset's timestamp is the value and KEY_L_PRESET_LAST_SELECTED the key,
                    // in that argument order.
                    PaidStorage.prim.putPref(preset.getTimestamp(), "KEY_L_PRESET_LAST_SELECTED");
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT);
                    MainActivityBase mainActivity = AppContextHolder.get_fallbackActivity();
                    // The toast's context is the fallback main activity rather than the presets
                    // screen, which is finished right after the toast is shown.
                    toastBuilder.context = mainActivity;
                    // The preset_X_loaded string is formatted with the preset's name as its only
                    // argument.
                    toastBuilder.text = ResourceUtils.getStringFormat(new Object[]{preset.getName()}, R.string.preset_X_loaded);
                    toastBuilder.show(0L);
                    ((PresetsActivity) cardListAdapter.getItems3()).finish();
                    return;
                }
        }
    }
}
