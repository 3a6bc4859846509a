package weltatra.android.locus.core.gui.extension;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups radio buttons that are not placed in one {@link android.widget.RadioGroup} (e.g. in
 * different rows of a layout), so only one of them is checked at a time. Buttons are identified
 * by their index in order of adding.
 */
public class RadioGroupHelper {

    /**
     * Listener of changes of the checked button.
     */
    public interface OnCheckedChangeListener {

        /**
         * Called when the user checks another button of the group.
         *
         * @param checkedId index of the checked button
         */
        void onCheckedChanged(int checkedId);
    }

    /**
     * Listener of changes of the checked button, with the group.
     */
    public interface OnRadioCheckedChangeListener {

        /**
         * Called when the user checks another button of the group.
         *
         * @param group group of the buttons
         * @param checkedId index of the checked button
         */
        void onCheckedChanged(RadioGroupHelper group, int checkedId);
    }

    private final List<RadioButton> buttons = new ArrayList<>();
    private OnCheckedChangeListener listener;
    private OnRadioCheckedChangeListener radioListener;
    private int checkedIndex = -1;

    /**
     * Flag to skip notification of listeners while checked state is changed from code.
     */
    private boolean updating;

    public RadioGroupHelper() {
    }

    /**
     * Add button to the group.
     *
     * @param button button to add
     */
    public void addButton(RadioButton button) {
        if (button == null) {
            return;
        }
        final int index = buttons.size();
        buttons.add(button);
        if (button.isChecked()) {
            setCheckedIndex(index);
        }
        button.setOnCheckedChangeListener((CompoundButton b, boolean isChecked) -> {
            if (!isChecked || updating) {
                return;
            }
            setCheckedIndex(index);
            notifyChange(index);
        });
    }

    /**
     * Index of the checked button.
     *
     * @return index or {@code -1} if no button is checked
     */
    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Check the button at the index and uncheck all others. Listeners are not notified.
     *
     * @param index index of the button to check
     */
    public void setCheckedIndex(int index) {
        updating = true;
        try {
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setChecked(i == index);
            }
            checkedIndex = index >= 0 && index < buttons.size() ? index : -1;
        } finally {
            updating = false;
        }
    }

    /**
     * Enable or disable all buttons of the group.
     *
     * @param enabled new state
     */
    public void setEnabled(boolean enabled) {
        for (RadioButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setOnCheckedChangeListener(OnRadioCheckedChangeListener listener) {
        this.radioListener = listener;
    }

    private void notifyChange(int index) {
        if (listener != null) {
            listener.onCheckedChanged(index);
        }
        if (radioListener != null) {
            radioListener.onCheckedChanged(this, index);
        }
    }
}
