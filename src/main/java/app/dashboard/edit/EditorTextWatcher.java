/*
 * TextWatcher shared by several owners, where kind chooses how payload is cast and what
 * afterTextChanged does. Kind 0 expects the basic item edit dialog, copies its static text into
 * the item title and redraws the preview. Kind 1 expects an InputTextLayout and revalidates it,
 * and kinds 2 and 3 ignore every event. An unknown kind throws IllegalArgumentException from
 * afterTextChanged and beforeTextChanged, while onTextChanged returns for any kind.
 */
package app.dashboard.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import com.google.android.material.search.SearchView;


public final class EditorTextWatcher implements TextWatcher {
    public final int kind;
    public final Object payload;

    public EditorTextWatcher(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    private final void ignoreAfterEdit(Editable editable) {
    }

    private final void ignoreEditEvent(Editable editable) {
    }

    private final void ignoreTextChange(int i, int i_2, int i_3, CharSequence charSequence) {
    }

    private final void ignoreTextChangeAlt(int i, int i_2, int i_3, CharSequence charSequence) {
    }

    private final void ignoreTextChangeB(int i, int i_2, int i_3, CharSequence charSequence) {
    }

    private final void ignoreTextChangeC(int i, int i_2, int i_3, CharSequence charSequence) {
    }

    private final void ignoreTextChangeD(int i, int i_2, int i_3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                BasicItemEditDialog basicItemEditDialog = (BasicItemEditDialog) payload;
                DashboardItemBasic basic = basicItemEditDialog.aliasItem;
                // Reads the dialog's static-text field, the one createDialog2 attaches kind 0 to,
                // so the value matches the edited text.
                String text = basicItemEditDialog.textItemStaticText.getText().toString();
                basic.title = text == null ? "" : text;
                basicItemEditDialog.refreshPreview();
                return;

            case 1:
                InputTextLayout layout = (InputTextLayout) payload;
                // skipValidation suppresses one pass: with the flag true the layout gets
                // validate(false) and the flag is cleared, so the next change gets validate(true).
                layout.validate(!layout.skipValidation);
                layout.skipValidation = false;
                return;

            case 2:
            case 3:
                return;

            default:
                // A kind outside 0 to 3 fails on the first edit, already in beforeTextChanged,
                // which throws the same way.
                throw new IllegalArgumentException("EditorTextWatcher kind " + kind);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0:
                return;

            case 1:
                return;

            default:
                throw new IllegalArgumentException("EditorTextWatcher kind " + kind);

            case 2:
                return;
            case 3:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                return;

            case 1:
                return;

            default:
                return;
        }
    }
}
