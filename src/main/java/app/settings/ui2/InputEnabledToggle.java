/*
 * Mirrors a compound button's checked state onto five views. Checking it enables the three input
 * layouts, the stored check box and the hint view, and unchecking disables all five; the button
 * passed to the callback is only null-checked.
 */
package app.settings.ui2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;

public final class InputEnabledToggle implements CompoundButton.OnCheckedChangeListener {

    public final InputTextLayout firstInput;
    public final InputTextLayout secondInput;
    public final InputTextLayout thirdInput;
    public final CheckBox checkBox;
    public final TextView hintView;

    public InputEnabledToggle(InputTextLayout firstInput, InputTextLayout secondInput, InputTextLayout thirdInput, CheckBox checkBox, TextView hintView) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.checkBox = checkBox;
        this.hintView = hintView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        checkBox.getClass();
        firstInput.setEnabled(isChecked);
        secondInput.setEnabled(isChecked);
        thirdInput.setEnabled(isChecked);
        // This is the stored field, not the callback parameter of the same name.
        this.checkBox.setEnabled(isChecked);
        hintView.setEnabled(isChecked);
    }
}
