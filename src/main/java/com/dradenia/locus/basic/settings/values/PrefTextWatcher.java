/*
 * Calls the preview fragment's updatePreview after each text edit. The before-change and
 * during-change callbacks do nothing.
 */
package com.dradenia.locus.basic.settings.values;

import android.text.Editable;
import android.text.TextWatcher;

public final class PrefTextWatcher implements TextWatcher {

    public final PrefGcPreFillDrafts.GcPreFillDraftsFragment pref;

    public PrefTextWatcher(PrefGcPreFillDrafts.GcPreFillDraftsFragment fragment) {
        pref = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The TextWatcher contract calls this after the edit has been applied to the Editable, so
        // the preview is rebuilt once per change.
        pref.updatePreview();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* nothing */
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /* nothing */
    }
}
