package app.quickadd;

import android.widget.EditText;

import app.listing.ListItemParams;
import app.locus.background.PaidStorage;
import app.storeitems.AutoCompleteHistory;
import app.ui4.EditTextSetup;
import app.ui4.SelectionMode;
import app.ui4.ViewUtils;

import kotlin.jvm.functions.Function1;

/**
 * Click handler of the clear-button popup (ClearButtonTouchListener): item 1 clears the text,
 * item 2 removes the stored autocomplete history.
 */
public final class PopupItemAction implements Function1 {
    public final int kind;
    public final EditText editText;
    public final EditTextSetup settings;
    public final AutoCompleteHistory history;

    public PopupItemAction(int kind, EditText editText, EditTextSetup settings, AutoCompleteHistory history) {
        this.kind = kind;
        this.editText = editText;
        this.settings = settings;
        this.history = history;
    }

    @Override
    public Object invoke(Object item) {
        long itemId = ((ListItemParams) item).itemId;
        if (itemId == 1L) {
            editText.setText("");
            if (settings.b) {
                ViewUtils.selectText(editText, SelectionMode.PRESELECT);
            }
        } else if (itemId == 2L) {
            PaidStorage.prim.putPref("", history.getPrefKey());
            history.reload();
        }
        return Boolean.TRUE;
    }
}
