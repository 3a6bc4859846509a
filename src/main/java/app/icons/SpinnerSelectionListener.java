/*
 * Reacts to a spinner selection on one of two screens, chosen by the integer id given at
 * construction: id 0 drives the icon-set spinner of ChooseIconDialog, and any other id drives the
 * overlay-position spinner of DashboardInfoEditFragment. The constructor stores three objects and
 * a view whose real types depend on that id, and onItemSelected casts them back before use, so
 * callers must pass them in the order the matching branch expects. Clearing the selection does
 * nothing.
 */
package app.icons;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.AbstractPreference;
import app.layout.compose.ErrorReporter;
import app.dashboard4.DashboardInfoEditFragment;
import app.dashboard4.ItemTypeSwitchMap;
import app.dashboard4.OverlayPosition;
import app.listing.ListItemParams;
import app.locus.intents.IntentApiHelper;
import app.searchpager.SwitchLambda;

import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.locus.basic.features.dashboard.DashboardInfo;

import java.util.ArrayList;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final /* synthetic */ int $r8$classId;

    /**
     * For id 0 the arguments must be the choose-icon button, the dialog, the list of
     * ListItemParams and the icon RecyclerView; for other ids they must be the fragment, two
     * checkboxes and a third checkbox as the view. Wrong types fail with ClassCastException only
     * when an item is selected.
     */
    public /* synthetic */ SpinnerSelectionListener(Object first, Object second, Object third, View view, int i) {
        this.$r8$classId = i;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
        this.f$3 = view;
    }

    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ View f$3;

    private final void onNothingSelectedIconSet(AdapterView parent) {}

    private final void onNothingSelectedOverlayPosition(AdapterView parent) {}

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        int i = this.$r8$classId;
        View view = this.f$3;
        Object first = this.f$0;
        Object second = this.f$1;
        Object third = this.f$2;

        switch (i) {
            case 0:
                ImageButton btnChooseIcon = (ImageButton) first;
                ChooseIconDialog dialog = (ChooseIconDialog) second;
                RecyclerView icons = (RecyclerView) view;
                ArrayList items = (ArrayList) third;

                IntentApiHelper.hideViewWithCallback(btnChooseIcon, null);
                PrefInteger prefInteger = dialog.selectedIconPref;
                if (prefInteger != null) {
                    // The chosen position is saved only when the dialog has a preference for it;
                    // position is also the index into items, so the list must match the spinner's
                    // entries one to one.
                    AbstractPreference.setValueWithDefaults(prefInteger, position, false, false, 14);
                }

                Object payload = ((ListItemParams) items.get(position)).payload;
                // Only an IconSet payload replaces the grid adapter and rewires the info button;
                // any other payload leaves the previous adapter showing, and the button stays
                // hidden.
                IconSet iconSet = payload instanceof IconSet ? (IconSet) payload : null;
                if (iconSet != null) {
                    icons.setAdapter(iconSet.createAdapter(dialog.getContext(), new SwitchLambda(dialog, 29)));
                    iconSet.setupInfoButton((app.dialog.BaseDrawerActivity) dialog.requireActivity(), btnChooseIcon);
                    return;
                }
                return;
            default:
                DashboardInfoEditFragment fragment = (DashboardInfoEditFragment) first;
                CheckBox checkVisibleHiddenLoc = (CheckBox) second;
                CheckBox checkVisibleHiddenLocSel = (CheckBox) third;

                DashboardInfo dashboardInfo = fragment.requireDashboardInfo();
                // Position indexes OverlayPosition.allValues, so the spinner's entries must be in
                // the same order as that list.
                OverlayPosition overlayPosition = (OverlayPosition) OverlayPosition.allValues.get(position);
                dashboardInfo.overlayPosition = overlayPosition;

                // Ordinal 0 enables both hidden-location checkboxes and ordinals 1 to 5 disable
                // them; an ordinal beyond 5 is reported and returns before the third checkbox is
                // updated.
                switch (fragment.requireDashboardInfo().overlayPosition.ordinal()) {
                    case 0:
                        checkVisibleHiddenLoc.setEnabled(true);
                        checkVisibleHiddenLocSel.setEnabled(true);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        checkVisibleHiddenLoc.setEnabled(false);
                        checkVisibleHiddenLocSel.setEnabled(false);
                        break;
                    default:
                        ErrorReporter.report();
                        return;
                }
                CheckBox checkHiddenLocationToValue = (CheckBox) view;
                // The switch map translates the ordinal; only the mapped value 6 disables the
                // third checkbox, and every other value enables it.
                switch (ItemTypeSwitchMap.$SwitchMap$app$dashboard4$OverlayPosition[
                        fragment.requireDashboardInfo().overlayPosition.ordinal()]) {
                    case 6:
                        checkHiddenLocationToValue.setEnabled(false);
                        break;
                    default:
                        checkHiddenLocationToValue.setEnabled(true);
                        break;
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.$r8$classId;
    }
}
