/*
 * One checked-change listener serves several screens: kind selects how target is cast and which
 * state the new checked value updates, from map download options and live-tracking flags to
 * password, no-go date and OSM note controls. It keeps no state beyond kind and target, so each
 * branch reads and writes the target's fields directly. Kinds without a case of their own fall to
 * the default branch, which treats target as the map download settings screen.
 */
package app.mapoverlay;

import android.view.View;
import android.widget.CompoundButton;

import app.dashboard.chart.ChartEditDialog;
import app.dashboard.edit.BasicItemEditDialog;
import app.dialog.AppDialog;
import app.dispatch12.DispatchListener;
import app.livetracking.rooms.RoomEditForm;
import app.livetracking3.LiveTrackingDetailFragment;
import app.mapdownload3.MapDownloadViewModel;
import app.nogo.NoGoSettingsFragment;
import app.osm.OsmNotesDialog;
import app.osm.OsmNotesHelper;
import app.dispatch3.AbstractPreference;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;

import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity;
import com.dradenia.locus.settings.Prefs;
import com.google.android.material.slider.Slider;

import weltatra.android.locus.R;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must match the runtime type of target, since each case casts target without checking it.
     */
    public final int kind;

    public final Object target;

    public CheckedChangeListener(
            final Object target,
            final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The default branch comes first but, as in any switch, only runs for values no case
        // matches; every branch ends in break or a throw, so nothing falls through.
        switch (this.kind) {
            case 0:
                throw new IllegalArgumentException("CheckedChangeListener kind 0 is not built");
            default: {
                MapDownloadConfigActivity activity = (MapDownloadConfigActivity) this.target;
                MapDownloadViewModel viewModel = activity.viewModel;
                // The flag is stored before the mode is read, so the amount field below is enabled
                // according to this change.
                viewModel.isSmallMapsOnly = z;
                int downloadMode = viewModel.getDownloadMode();
                // For example, mode 0 with the box checked shows the container and enables the
                // amount field, while mode 1 hides the container whatever the box says.
                boolean showExtras = downloadMode == 0 || downloadMode == 3;
                if (showExtras) {
                    activity.extraContainer.setVisibility(View.VISIBLE);
                    activity.amountEdit.setEnabled(activity.viewModel.isSmallMapsOnly);
                } else {
                    activity.extraContainer.setVisibility(View.GONE);
                }
                break;
            }
            case 11: {
                final ChartEditDialog chartEditDialog = (ChartEditDialog) this.target;
                // The checked value is ignored; onDismiss2 runs on every toggle.
                chartEditDialog.onDismiss2();
                break;
            }
            case 12: {
                final LiveTrackingDetailFragment liveTrackingDetailFragment = (LiveTrackingDetailFragment) this.target;
                liveTrackingDetailFragment.getItem().sendEnabled = z;
                break;
            }
            case 10: {
                final RoomEditForm roomEditForm = (RoomEditForm) this.target;
                // Changes are ignored while updatingPasswordCheckbox is set, so updates the form
                // makes under that flag do not open dialogs.
                if (roomEditForm.updatingPasswordCheckbox) {
                    break;
                }
                // Checking with no saved password unchecks the box again and asks for one;
                // checking when a password already exists changes nothing here.
                if (z) {
                    final String password = roomEditForm.password;
                    if (password == null) {
                        roomEditForm.setPasswordChecked(false);
                        roomEditForm.showPasswordDialog(false);
                        break;
                    }
                } else {
                    // Unchecking asks for confirmation: the positive listener acts on the form,
                    // and the negative one is given the button so declining can act on the box
                    // itself.
                    final DialogBuilder dialog = new DialogBuilder(roomEditForm.getFragment().requireContext(), DialogType.CLEAR, null);
                    dialog.setMessage(R.string.password_clear_question);
                    dialog.positiveListener = new DispatchListener(roomEditForm, 27);
                    dialog.negativeListener = new DispatchListener(compoundButton, 26);
                    DialogBuilder.postPositiveAction(dialog);
                    break;
                }
                break;
            }
            case 8: {
                final NoGoSettingsFragment noGoSettingsFragment = (NoGoSettingsFragment) this.target;
                final var dateViews = noGoSettingsFragment.getDatePicker();
                // The date container, time container and time zone spinner all follow the box, so
                // the date controls can only be edited while it is checked.
                ViewUtils.setViewEnabled(dateViews.dateContainer, z, true);
                ViewUtils.setViewEnabled(dateViews.timeContainer, z, true);
                dateViews.timeZoneSpinner.setEnabled(z);
                break;
            }
            case 7: {
                final OsmNotesDialog osmNotesDialog = (OsmNotesDialog) this.target;
                // The global notes setting is saved first, and then the dialog's closed-notes box
                // is enabled or disabled to match.
                OsmNotesHelper.setNotesEnabled(z);
                osmNotesDialog.closedNotesBox.setEnabled(z);
                break;
            }
            case 6: {
                final Slider slider = (Slider) this.target;
                final var naved = Prefs.navigationPlayVoiceCommands;
                // The preference stores the inverse of the box: checking it writes false and
                // disables the slider, while unchecking writes true and enables it.
                final boolean checked = !z;
                AbstractPreference.setValueWithDefaults(naved, checked, false, false, 14);
                slider.setEnabled(checked);
                break;
            }
            case 5:
                throw new IllegalArgumentException("CheckedChangeListener kind 5 is not built");
            case 4:
                throw new IllegalArgumentException("CheckedChangeListener kind 4 is not built");
            case 3: {
                ((AppDialog) this.target).getButtonsPanel().setButtonEnabled(-2, !z);
                break;
            }
            case 2:
                throw new IllegalArgumentException("CheckedChangeListener kind 2 is not built");
            case 1: {
                final BasicItemEditDialog basicItemEditDialog = (BasicItemEditDialog) this.target;
                // Both flags are read again from the two check boxes rather than taken from z, so
                // the result is the same whichever box fired, and the preview is refreshed
                // afterwards.
                basicItemEditDialog.aliasItem.showFrame = basicItemEditDialog.checkBoxDisplayTitle.isChecked();
                basicItemEditDialog.aliasItem.showTitle = basicItemEditDialog.checkBoxDisplayUnits.isChecked();
                basicItemEditDialog.refreshPreview();
                break;
            }
        }
    }
}
