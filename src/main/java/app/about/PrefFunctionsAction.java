/*
 * Edits the stored functions panel for one ActionItem. Type 0 calls moveToTop on the panel
 * preference, and any other type removes the item's actionId from panelItems.
 */
package app.about;

import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefFunctionsPanel;

import app.actions7.ActionItem;
import app.dispatch3.AbstractPreference;

public final class PrefFunctionsAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final ActionItem presenter;

    public PrefFunctionsAction(ActionItem actionItem, int i) {
        this.type = i;
        this.presenter = actionItem;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                Prefs.INSTANCE.getFunctionsPanel().moveToTop(this.presenter);
                return kotlin.Unit.INSTANCE;
            default:
                PrefFunctionsPanel functionsPanel = Prefs.INSTANCE.getFunctionsPanel();
                functionsPanel.getClass();
                functionsPanel.panelItems.remove(Long.valueOf(this.presenter.actionId));
                // After the boxed id is removed, setValueWithDefaults is called on the same
                // preference with Unit. The edit therefore goes through the preference's setter
                // and not only through the in-memory collection.
                AbstractPreference.setValueWithDefaults(functionsPanel, kotlin.Unit.INSTANCE, true, true, 8);
                return kotlin.Unit.INSTANCE;
        }
    }
}
