package app.ui4;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with no-op defaults, so that implementations override only the methods they need.
 */
public interface NoOpTextWatcher extends TextWatcher {

    /**
     * Each default only checks its argument, so a null text throws NullPointerException here
     * instead of being silently ignored.
     */
    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
        java.util.Objects.requireNonNull(s);
    }

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        java.util.Objects.requireNonNull(s);
    }

    @Override
    default void afterTextChanged(Editable s) {
        java.util.Objects.requireNonNull(s);
    }
}
