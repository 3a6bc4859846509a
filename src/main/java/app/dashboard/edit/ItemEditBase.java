/*
 * Base for dashboard item edit dialogs that owns the controls every item type shares: text size,
 * two color pickers, width mode with weight and absolute width, padding and margin. A subclass
 * calls bindItemControls with its inflated view and item to create and seed these controls, then
 * calls writeItemControls from its updateItem to copy them back. writeItemControls reads fields
 * that only bindItemControls assigns, so binding must come first. Each stepper registers this
 * class as its listener and the width-mode group uses ViewActionListener kind 0, so both paths end
 * in updateItem.
 */
package app.dashboard.edit;

import android.view.View;
import android.widget.RadioButton;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.features.dashboard.items.ADashboardItem;

import app.dialog.BaseDialogFragment2;

import app.context.ResourceUtils;

import app.activity2.RadioChoiceGroup;

import app.storeitems.NumberFormatType;
import app.storeitems.NumberStepperView;
import app.storeitems.ValueChangeListener;

import app.ui4.DismissCallback;

import app.helpers.AppHelpers;

import dashboard.SizeMode;

import weltatra.android.locus.R;

public abstract class ItemEditBase extends BaseDialogFragment2 implements DismissCallback, ValueChangeListener {
    public NumberStepperView textSizeControl;
    public ColorPickerPanelView textColorPicker;
    public ColorPickerPanelView bgColorPicker;
    public NumberStepperView weightPicker;
    public NumberStepperView absolutePicker;
    public RadioChoiceGroup widthModeGroup;
    public NumberStepperView paddingPicker;
    public NumberStepperView marginPicker;

    public final void bindItemControls(View dialogView, ADashboardItem item) {
        this.textSizeControl = new NumberStepperView(dialogView.findViewById(R.id.linear_layout_text_size));
        // Whole numbers 6 to 128, seeded from textSize.
        this.textSizeControl.setup(6.0d, 128.0d, 1.0d, item.textSize, NumberFormatType.INTEGER);
        this.textSizeControl.getClass();
        this.textSizeControl.listener = this;
        // The text color picker is seeded from backgroundColor and the bg color picker from order;
        // writeItemControls writes each back to that same field.
        this.textColorPicker = AppHelpers.bindColorPicker(this, dialogView, R.id.color_picker_text_color, item.backgroundColor);
        this.bgColorPicker = AppHelpers.bindColorPicker(this, dialogView, R.id.color_picker_bg_color, item.order);
        SubHeader subheader = dialogView.findViewById(R.id.subheader_shape_and_size);
        StringBuilder textBuilder = new StringBuilder();
        // The subheader reads as the shape-and-size string followed by the width string in
        // parentheses.
        textBuilder.append(ResourceUtils.getString(R.string.shape_and_size));
        textBuilder.append(" (");
        textBuilder.append(ResourceUtils.getString(R.string.width));
        textBuilder.append(')');
        subheader.setText(textBuilder.toString());
        NumberStepperView weightControl = new NumberStepperView(dialogView.findViewById(R.id.linear_layout_width_weight));
        this.weightPicker = weightControl;
        // Weight runs from 0.1 to 10 in steps of 0.1, both the float 0.1 widened to double;
        // absolute width takes whole numbers 1 to 300.
        weightControl.setup(0.10000000149011612d, 10.0d, 0.10000000149011612d, item.widthWeight, NumberFormatType.DECIMAL);
        this.weightPicker.getClass();
        this.weightPicker.listener = this;
        NumberStepperView absoluteControl = new NumberStepperView(dialogView.findViewById(R.id.linear_layout_width_absolute));
        this.absolutePicker = absoluteControl;
        absoluteControl.setup(1.0d, 300.0d, 1.0d, item.widthValue, NumberFormatType.INTEGER);
        this.absolutePicker.getClass();
        this.absolutePicker.listener = this;
        RadioButton rb_weight = dialogView.findViewById(R.id.radio_button_weight);
        RadioButton rb_absolute = dialogView.findViewById(R.id.radio_button_absolute);
        this.widthModeGroup = new RadioChoiceGroup();
        // Buttons follow the WidthMode ordinals, weight first and absolute second, because the
        // selected index goes into SizeMode.values().
        this.widthModeGroup.addButton(rb_weight);
        this.widthModeGroup.addButton(rb_absolute);
        this.widthModeGroup.clickButtonAt(item.widthUnit.ordinal());
        // Kind 0 calls updateItem. In a subclass whose updateItem calls writeItemControls, this
        // switches which width picker is enabled.
        this.widthModeGroup.listener = new ViewActionListener(this, 0);
        NumberStepperView paddingControl = new NumberStepperView(dialogView.findViewById(R.id.linear_layout_padding));
        this.paddingPicker = paddingControl;
        // Padding and margin both take whole numbers 0 to 50.
        paddingControl.setup(0.0d, 50.0d, 1.0d, item.spacing, NumberFormatType.INTEGER);
        this.paddingPicker.getClass();
        this.paddingPicker.listener = this;
        NumberStepperView marginControl = new NumberStepperView(dialogView.findViewById(R.id.linear_layout_margin));
        this.marginPicker = marginControl;
        marginControl.setup(0.0d, 50.0d, 1.0d, item.margin, NumberFormatType.INTEGER);
        this.marginPicker.getClass();
        this.marginPicker.listener = this;
    }

    public final void writeItemControls(ADashboardItem item) {
        item.textSize = (float) this.textSizeControl.getValue();
        item.backgroundColor = this.textColorPicker.getColor();
        item.order = this.bgColorPicker.getColor();
        // Requires a selected button whose index lies within SizeMode.values(); bindItemControls
        // selects one from widthUnit.
        item.widthUnit = SizeMode.values()[this.widthModeGroup.getSelectedIndex()];
        item.widthWeight = (float) this.weightPicker.getValue();
        // Both width values are stored whatever the mode, and only the matching picker stays
        // enabled. With ABSOLUTE selected, weight is disabled but keeps its last value, so
        // switching back restores it.
        this.weightPicker.setEnabledState(item.widthUnit == SizeMode.WEIGHT);
        item.widthValue = (float) this.absolutePicker.getValue();
        this.absolutePicker.setEnabledState(item.widthUnit == SizeMode.ABSOLUTE);
        // The cast drops any fraction, so 12.7 becomes 12; both steppers are integer-formatted.
        item.spacing = (int) this.paddingPicker.getValue();
        item.margin = (int) this.marginPicker.getValue();
    }

    /**
     * Writes the dialog's current control values into the edited item so that its preview follows
     * every change. Dialogs without a live preview (the chart item dialog transfers its values on
     * dismiss) keep this default, which has nothing to update.
     */
    public void updateItem() {
    }

    @Override
    public final void onValueChanged(NumberStepperView control, double value) {
        updateItem();
    }
}
