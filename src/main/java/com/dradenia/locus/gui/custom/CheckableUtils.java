package com.dradenia.locus.gui.custom;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers for simple input controls: check buttons, spinners with text values and value
 * steppers ("less" and "more" buttons around a value).
 */
public final class CheckableUtils {

    private CheckableUtils() {
    }

    /**
     * Set state of the button.
     *
     * @param button button to change
     * @param checked new state
     */
    public static void setChecked(CompoundButton button, boolean checked) {
        if (button != null && button.isChecked() != checked) {
            button.setChecked(checked);
        }
    }

    /**
     * Fill the spinner with text values and select one of them.
     *
     * @param spinner spinner to fill
     * @param values values to choose from
     * @param selected value to select (first value is selected if it is not in values)
     */
    public static void setupSpinner(Spinner spinner, String[] values, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(selected)) {
                index = i;
                break;
            }
        }
        if (values.length > 0) {
            spinner.setSelection(index);
        }
    }

    /**
     * Set up a stepper: the value is shown in the text view, the "less" and "more" buttons change
     * it by the step within limits (buttons are disabled at the limits). The current value is
     * read back from the text of the view.
     *
     * @param ctx current context
     * @param lessButton button that decreases the value
     * @param moreButton button that increases the value
     * @param valueView view that shows the value
     * @param min minimal value
     * @param max maximal value
     * @param step change of the value by one click
     * @param value initial value
     */
    public static void setupStepper(Context ctx, View lessButton, View moreButton,
            final TextView valueView, final float min, final float max, final float step,
            double value) {
        final int decimals = decimalsOf(step);
        final View less = lessButton;
        final View more = moreButton;
        setValue(valueView, less, more, clamp(value, min, max), min, max, decimals);

        lessButton.setOnClickListener(v -> {
            double current = readValue(valueView, min);
            setValue(valueView, less, more, clamp(current - step, min, max), min, max, decimals);
        });
        moreButton.setOnClickListener(v -> {
            double current = readValue(valueView, min);
            setValue(valueView, less, more, clamp(current + step, min, max), min, max, decimals);
        });
    }

    private static void setValue(TextView valueView, View less, View more, double value,
            float min, float max, int decimals) {
        valueView.setText(new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP)
                .toPlainString());
        less.setEnabled(value > min + 1e-6);
        more.setEnabled(value < max - 1e-6);
    }

    private static double readValue(TextView valueView, double fallback) {
        try {
            return Double.parseDouble(valueView.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Number of decimal places needed to show multiples of the step (1 gives 0, 0.1 gives 1).
     */
    private static int decimalsOf(float step) {
        BigDecimal bd = new BigDecimal(Float.toString(step)).stripTrailingZeros();
        return Math.max(0, bd.scale());
    }
}
