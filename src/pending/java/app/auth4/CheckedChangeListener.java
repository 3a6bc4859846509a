/*
 * Keeps a panel's terms buttons in step with two checkboxes. Every check change, whichever box
 * fires it, calls FirebaseAuthActivity.updateTermsButtons with the panel and both boxes.
 */
package app.auth4;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The 0 branch and the default branch run the same call, so this value does not change
     * behaviour.
     */
    public final int mode;
    public final PanelButtons panel;
    public final CheckBox firstBox;
    public final CheckBox secondBox;

    public CheckedChangeListener(PanelButtons panel, CheckBox firstBox, CheckBox secondBox, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0: {
                PanelButtons panelButtons = this.panel;
                CheckBox checkBox = this.firstBox;
                CheckBox checkBox2 = this.secondBox;
                // getClass() only forces a NullPointerException for a null view. isChecked is not
                // passed on; updateTermsButtons receives only the panel and the two boxes.
                buttonView.getClass();
                FirebaseAuthActivity.updateTermsButtons(panelButtons, checkBox, checkBox2);
                return;
            }
            default: {
                PanelButtons panelButtons = this.panel;
                CheckBox checkBox = this.firstBox;
                CheckBox checkBox2 = this.secondBox;
                buttonView.getClass();
                FirebaseAuthActivity.updateTermsButtons(panelButtons, checkBox, checkBox2);
            }
        }
    }
}
