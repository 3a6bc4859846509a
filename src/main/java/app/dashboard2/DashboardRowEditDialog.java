/*
 * Dialog that edits a dashboard row's background color, size mode, weight and height on a copy of
 * the item from sourceRowView, shown in previewRowView. createDialog2 builds the form and hands
 * this fragment to the color picker helper, the two number steppers and the two-button size mode
 * group. Stepper, radio and click callbacks all funnel into updateValues, which writes the current
 * control values into rowItem and enables only the stepper that matches the selected mode.
 * sourceRowView must be set before the dialog is created, and the Set button's action goes to a
 * MultiActionListener.
 */
package app.dashboard2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.activity2.RadioChoiceGroup;
import app.colorpicker.ColorPickerHelper;
import app.context.ResourceUtils;
import bradanix.CoordinateGridItem;
import dashboard.SizeMode;
import app.dialog.BaseDialogFragment2;
import app.dialog.DialogBuilder;
import app.dispatch20.MultiActionListener;
import app.dialog.BaseDrawerActivity;
import app.storeitems.NumberFormatType;
import app.storeitems.NumberStepperView;
import app.storeitems.ValueChangeListener;
import app.toast.Toaster;
import app.ui4.AnalyticsParams;
import app.ui4.StateProvider;
import app.convert.LooseValueParser;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.features.dashboard.rows.DashboardRow;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;

import weltatra.android.locus.R;

public class DashboardRowEditDialog extends BaseDialogFragment2
        implements StateProvider, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ValueChangeListener {
    public DashboardRowView sourceRowView;
    public DashboardRow rowItem;
    public DashboardRowView previewRowView;
    public ColorPickerPanelView colorPicker;
    public NumberStepperView weightStepper;
    public NumberStepperView heightStepper;
    public RadioChoiceGroup sizeModeGroup;

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        BaseDrawerActivity context = (BaseDrawerActivity) requireContext();
        View view = View.inflate(context, R.layout.dashboard_row_edit, null);
        DashboardRowView rowView = previewRowView = new DashboardRowView(context);
        DashboardRowView sourceView = sourceRowView;
        try {
            // The preview gets a copy, so edits in the dialog change the copy rather than the
            // source row's item; a failed copy is only reported with a toast of the stack and a
            // printed trace.
            rowView.setItem((DashboardRow) sourceView.getItem().getCopy());
        } catch (Exception e) {
            Toaster.showCurrentStack();
            e.printStackTrace();
        }
        // rowItem is assigned here as the preview's item, which is the copy, and the picker starts
        // from its background color.
        colorPicker = ColorPickerHelper.bindColorPicker(this, view, R.id.color_picker_row_bg_color,
                (rowItem = previewRowView.getItem()).backgroundColor);
        ((SubHeader) view.findViewById(R.id.subheader_shape_and_size))
                .setText(ResourceUtils.getStringRes(R.string.shape_and_size) + " (" + ResourceUtils.getStringRes(R.string.height) + ")");
        (weightStepper = new NumberStepperView(view.findViewById(R.id.linear_layout_height_weight)))
                .setup(0.10000000149011612, 10.0, 0.10000000149011612, rowItem.weight, NumberFormatType.DECIMAL);
        // The weight stepper runs from about 0.1 to 10 in steps of about 0.1 and shows decimals;
        // the height stepper below runs from 1 to 300 in whole steps; both start from the row's
        // values and report changes to onValueChanged.
        NumberStepperView weight = weightStepper;
        weight.listener = this;
        (heightStepper = new NumberStepperView(view.findViewById(R.id.linear_layout_height_absolute)))
                .setup(1.0, 300.0, 1.0, rowItem.heightDp, NumberFormatType.INTEGER);
        NumberStepperView height = heightStepper;
        height.listener = this;
        RadioButton weightButton = view.findViewById(R.id.radio_button_weight);
        RadioButton absoluteButton = view.findViewById(R.id.radio_button_absolute);
        (sizeModeGroup = new RadioChoiceGroup()).addButton(weightButton);
        sizeModeGroup.addButton(absoluteButton);
        sizeModeGroup.listener = this;
        CoordinateGridItem rowData = rowItem.rowData;
        DialogBuilder builder = new DialogBuilder(context, true);
        builder.setTitle(R.string.edit_row, R.drawable.ic_edit);
        builder.contentView = view;
        builder.scrollable = true;
        builder.setPositiveButton(R.string.set, new MultiActionListener(this, 8));
        builder.setNegativeCancel();
        // The saved mode is selected by its ordinal, which relies on the buttons being added in
        // the same order as SizeMode's constants, the same mapping updateValues uses through
        // SizeMode.values().
        sizeModeGroup.clickButtonAt(rowItem.sizeMode.ordinal());
        return builder.create(builder.style);
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Dashboard, row edit", "DashboardRowEdit", null, null);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        updateValues();
    }

    @Override
    public final void onClick(View view) {
        updateValues();
    }

    /**
     * Reads every control back into rowItem on each change, so the edited item always matches the
     * form. sizeMode is set before the enabled states because both checks depend on it. Stepper
     * text that does not parse becomes 0 through parseFloatOrZero.
     */
    public final void updateValues() {
        rowItem.backgroundColor = colorPicker.getColor();
        rowItem.sizeMode = SizeMode.values()[sizeModeGroup.getSelectedIndex()];
        rowItem.weight = LooseValueParser.parseFloatOrZero(weightStepper.getValue());
        weightStepper.setEnabledState(rowItem.sizeMode == SizeMode.WEIGHT);
        rowItem.heightDp = LooseValueParser.parseFloatOrZero(heightStepper.getValue());
        heightStepper.setEnabledState(rowItem.sizeMode == SizeMode.ABSOLUTE);
    }

    @Override
    public final void onValueChanged(NumberStepperView stepperView, double value) {
        updateValues();
    }
}
