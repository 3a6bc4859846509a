/*
 * A dialog-button callback that copies the edit form into the fragment's DashboardInfo. Title and
 * subtitle are read through LocusUtils.getText with its flag set, and a null from either stops the
 * click before any field is written. Every other input is read as it stands, so an empty
 * description or author field is stored as an empty string.
 */
package app.dashboard4;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dradenia.locus.basic.features.dashboard.DashboardInfo;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.locus.util2.LocusUtils;

/**
 * Writes the values of the dashboard info form into the [DashboardInfo]
 * held by [DashboardInfoEditFragment].
 * <p>
 * Nothing is changed and false is returned while the title or the subtitle
 * input is not valid.
 */
public final class InfoFormSubmitter implements OnDialogButtonClick {

    public final EditText titleInput;
    public final EditText subtitleInput;
    public final DashboardInfoEditFragment infoProvider;
    public final EditText descriptionInput;
    public final EditText extraInput;
    public final Spinner typeSpinner;
    public final CheckBox showAxisBox;
    public final CheckBox showLabelsBox;
    public final CheckBox showValuesBox;

    public InfoFormSubmitter(
            EditText titleInput,
            EditText subtitleInput,
            DashboardInfoEditFragment infoProvider,
            EditText descriptionInput,
            EditText extraInput,
            Spinner typeSpinner,
            CheckBox showAxisBox,
            CheckBox showLabelsBox,
            CheckBox showValuesBox
    ) {
        this.titleInput = titleInput;
        this.subtitleInput = subtitleInput;
        this.infoProvider = infoProvider;
        this.descriptionInput = descriptionInput;
        this.extraInput = extraInput;
        this.typeSpinner = typeSpinner;
        this.showAxisBox = showAxisBox;
        this.showLabelsBox = showLabelsBox;
        this.showValuesBox = showValuesBox;
    }

    @Override
    public final boolean onClick(AppDialog dialog, int requestCode) {
        String title = LocusUtils.getText(titleInput, true);
        String subtitle = LocusUtils.getText(subtitleInput, true);

        if (title == null || subtitle == null) {
            return false;
        }

        // Update DashboardInfo object directly
        DashboardInfoEditFragment fragment = infoProvider;

        // requireDashboardInfo is called again for every write, so all fields land in whatever
        // object the fragment returns at that moment.
        fragment.requireDashboardInfo().name = title;
        fragment.requireDashboardInfo().description = descriptionInput.getText().toString();
        // The subtitle input is stored as formatVersion, and the extra input as author.
        fragment.requireDashboardInfo().formatVersion = subtitle;
        fragment.requireDashboardInfo().author = extraInput.getText().toString();

        int spinnerIndex = typeSpinner.getSelectedItemPosition();
        // The spinner position is used directly as an index into OverlayPosition.allValues, so the
        // spinner's entries must be in that same order.
        OverlayPosition selectedAction = OverlayPosition.allValues.get(spinnerIndex);
        fragment.requireDashboardInfo().overlayPosition = selectedAction;

        // The three check boxes map, in order, to showOverlay, isLocked and isFavorite.
        fragment.requireDashboardInfo().showOverlay = showAxisBox.isChecked();
        fragment.requireDashboardInfo().isLocked = showLabelsBox.isChecked();
        fragment.requireDashboardInfo().isFavorite = showValuesBox.isChecked();

        return true;
    }
}
