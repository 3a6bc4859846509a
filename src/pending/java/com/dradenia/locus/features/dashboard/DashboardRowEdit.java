/*
 * Dialog for editing a dashboard row's background colour and height, which is either a weight or
 * an absolute value. It must get its target through setRowView before the dialog is created,
 * because createDialog copies that row's item into a private DashboardRowView and all edits change
 * only that copy. Each radio change calls onValueChanged, which reads every widget back into the
 * copy and enables only the stepper buttons of the active height mode. OK writes the copy's item
 * to the real row with setItem and closes; Cancel just closes, discarding the copy.
 */
package com.dradenia.locus.features.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.custom.ColorPickerPanelView;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.gui.extension.ValueChangeListener;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Edit row properties.
 *
 */
public class DashboardRowEdit extends DialogFragmentEx implements ValueChangeListener {

    /**
     * Called from parent class to create new dialog
     * layout and buttons.
     * @param savedInstanceState state
     * @return dialog to display
     */
    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // The host activity must be a DashboardScreen; any other activity makes this cast throw.
        DashboardScreen ctx = (DashboardScreen)getActivity();
        // Create a dialog builder
        CustomDialog.CustomDialogBuilder b;
        // Reference to dialog layout
        View layout = View.inflate(ctx, R.layout.dashboard_row_edit, null);

        // Working on a copy keeps the visible row unchanged until OK is pressed.
        rowCopy = new DashboardRowView(ctx);
        rowCopy.copyFrom(rowView);
        // This is the copy's own item object, so the widgets and listeners below change it in
        // place.
        item = rowCopy.getItem();

        // row background color
        colorPicker = CheckableUtils.initColorPicker(this, layout,
                R.id.color_picker_row_bg_color, item.backgroundColor);

        // VIEWER HEIGHT
        ListHeader header = (ListHeader) layout.findViewById(R.id.list_header_shape_and_size);
        header.setText(ctx.getString(R.string.shape_and_size) + " (" +
                ctx.getString(R.string.height) + ")");

        // WEIGHT HEIGHT
        heightWeightLessButton = (Button) layout.findViewById(R.id.button_height_weight_less);
        heightWeightText = (TextView) layout.findViewById(R.id.text_view_height_weight);
        heightWeightMoreButton = (Button) layout.findViewById(R.id.button_height_weight_more);
        // The limits checked in onValueChanged, 0.1 and 10, match the first two numbers passed
        // here, so change both places together.
        CheckableUtils.setupStepper(this, heightWeightLessButton,
                heightWeightMoreButton, heightWeightText,
                0.1f, 10f, 0.1f, item.heightWeight);

        // ABSOLUTE HEIGHT
        heightAbsoluteLessButton = (Button) layout.findViewById(R.id.button_height_absolute_less);
        heightAbsoluteText = (TextView) layout.findViewById(R.id.text_view_height_absolute);
        heightAbsoluteMoreButton = (Button) layout.findViewById(R.id.button_height_absolute_more);
        CheckableUtils.setupStepper(this, heightAbsoluteLessButton,
                heightAbsoluteMoreButton, heightAbsoluteText,
                1f, 300f, 1f, item.heightAbsolute);

        // RADIO BUTTONS
        RadioButton heightWeight = (RadioButton) layout.findViewById(R.id.radio_button_weight);
        RadioButton heightAbsolute = (RadioButton) layout.findViewById(R.id.radio_button_absolute);
        // The checked index is used as an ObjectSizeType ordinal in three places, so the order
        // buttons are added in must follow the enum's declaration order.
        radioGroup = new RadioGroupHelper();
        radioGroup.addButton(heightWeight);
        radioGroup.addButton(heightAbsolute);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onValueChanged();
            }
        });

        b = new CustomDialog.CustomDialogBuilder(ctx, true);
        // Set title, icon, buttons
        b.setTitleWithIcon(R.string.edit_row, R.drawable.ic_edit_alt);
        b.setCancelButton();
        b.setCustomView(layout, true); // No padding layout
        // positive button
        b.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.backgroundColor = colorPicker.getColor();
                // Only the height field of the selected mode is parsed again here; the other keeps
                // whatever onValueChanged last stored.
                item.sizeType = UtilsDashboard.ObjectSizeType.values()[radioGroup.getCheckedIndex()];
                if (item.sizeType == UtilsDashboard.ObjectSizeType.ABSOLUTE) {
                    item.heightAbsolute = StreamUtils.parseFloat(
                            heightAbsoluteText.getText().toString());
                } else {
                    item.heightWeight = StreamUtils.parseFloat(
                            heightWeightText.getText().toString());
                }
                // setItem on the real row also reapplies its LinearLayout params, so the new
                // height takes effect.
                rowView.setItem(item);
                dismiss();
            }
        });
        b.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The initial selection comes from the item's size type and is set only after every widget
        // that onValueChanged reads has been assigned.
        radioGroup.setCheckedIndex(item.sizeType.ordinal());
        return b.create();
    }

    /**
     * Set parent row view and pick values
     * @param rowView parent row view
     */
    protected final void setRowView(DashboardRowView rowView) {
        this.rowView = rowView;
    }

    /**
     * Update all internal values and display required settings for user.
     */
    @Override
    public final void onValueChanged() {
        // update data
        item.backgroundColor = colorPicker.getColor();
        // Both height fields are parsed every time, whichever mode is selected, so the copy always
        // holds the last shown values.
        item.sizeType = UtilsDashboard.ObjectSizeType.values()[radioGroup.getCheckedIndex()];
        item.heightWeight = StreamUtils.parseFloat(heightWeightText.getText().toString());
        item.heightAbsolute = StreamUtils.parseFloat(heightAbsoluteText.getText().toString());

        // update UI
        if (item.sizeType == UtilsDashboard.ObjectSizeType.ABSOLUTE) {
            // Buttons are enabled only inside the range; for example, an absolute height of 300
            // disables "more". Both buttons of the inactive mode are disabled.
            heightAbsoluteLessButton.setEnabled(item.heightAbsolute > 1f);
            heightAbsoluteMoreButton.setEnabled(item.heightAbsolute < 300f);
            heightWeightLessButton.setEnabled(false);
            heightWeightMoreButton.setEnabled(false);
        } else {
            heightWeightLessButton.setEnabled(item.heightWeight > 0.1f);
            heightWeightMoreButton.setEnabled(item.heightWeight < 10f);
            heightAbsoluteLessButton.setEnabled(false);
            heightAbsoluteMoreButton.setEnabled(false);
        }
    }

    /**
     * Parent row view.
     */
    DashboardRowView rowView;

    /**
     * Copy of parent row view.
     */
    DashboardRowView rowCopy;

    /**
     * Current item data.
     */
    private DashboardRowItem item;

    private ColorPickerPanelView colorPicker;

    private RadioGroupHelper radioGroup;

    private Button heightWeightLessButton;
    private TextView heightWeightText;
    private Button heightWeightMoreButton;

    private Button heightAbsoluteLessButton;
    private TextView heightAbsoluteText;
    private Button heightAbsoluteMoreButton;
}
