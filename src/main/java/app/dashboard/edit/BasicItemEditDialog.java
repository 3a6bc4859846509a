/*
 * Builds the edit dialog for a basic dashboard item. createDialog2 inflates the layout, adds a
 * live preview view holding the item, seeds every control from that item, and wires each control
 * so that a change writes back into the item and redraws the preview. The shared controls come
 * from ItemEditBase through bindItemControls and writeItemControls. updateItem is the central sync
 * step, reached from steppers, click listeners, the image result in onActivityResult and
 * onDismiss2, and it does nothing until createDialog2 has built every control. Static-text edits,
 * alignment clicks and unit-position clicks take shorter paths that set one field and call
 * refreshPreview.
 */
package app.dashboard.edit;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.dialog.AppDialog;
import app.dialog.DialogBuilder;

import app.dialog.BaseDrawerActivity;

import app.context.ResourceUtils;

import app.activity2.RadioChoiceGroup;

import app.storeitems.NumberFormatType;
import app.storeitems.NumberStepperView;

import app.dispatch20.MultiActionListener;

import app.dashboard3.VariableDef;
import app.dashboard3.DashboardItems;

import app.dashboard5.DashboardBinder;

import app.helpers.AppHelpers;

import app.mapoverlay.CheckedChangeListener;

import app.actions.ViewClickHandler;

import app.ui4.AnalyticsParams;

import app.util10.ArrayFactory;

import app.util15.MapUtils;

import app.toast.Toaster;

import app.graphics.BitmapHelper;
import app.graphics.IconFactory;

import java.io.File;

import weltatra.android.locus.R;

public class BasicItemEditDialog extends ItemEditBase {
    /**
     * The view whose item and displayed values seed the dialog; it must be set before
     * createDialog2 runs, which reads it without a null check.
     */
    public DashboardItemBasicView sourceView;
    /**
     * The item read back from resultView after setItem; every control writes into this object.
     */
    public DashboardItemBasic aliasItem;
    public DashboardItemBasicView resultView;
    public EditText textItemStaticText;
    public CheckBox checkBoxDisplayTitle;
    public CheckBox checkBoxDisplayUnits;
    public NumberStepperView firstObj;
    public ColorPickerPanelView colorPickerOutline;
    public Button removeImageButton;
    public NumberStepperView secondObj;
    public RadioChoiceGroup linearLayoutIconPosition;
    public RadioChoiceGroup textStyleSpinner;
    public RadioChoiceGroup linearLayoutUnitPosition;
    /**
     * Stays false until createDialog2 has created all controls, because updateItem reads every
     * control field and would hit ones that are still null.
     */
    public boolean initialized = false;

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        BaseDrawerActivity activityContext = (BaseDrawerActivity) requireActivity();
        View view = View.inflate(activityContext, R.layout.dashboard_item_basic_edit, null);
        ViewGroup overviewLayout = (LinearLayout) view.findViewById(R.id.linear_layout_overview);
        DashboardItemBasicView dashboardItemBasicView = new DashboardItemBasicView(activityContext);
        this.resultView = dashboardItemBasicView;
        // The preview gets the source's item and its current value, full text, value text and unit
        // text, so it first shows what the dashboard shows.
        dashboardItemBasicView.setItem((DashboardItemBasic) this.sourceView.getItem());
        DashboardItemBasicView dashboardItemBasicView2 = this.resultView;
        DashboardItemBasicView dashboardItem = this.sourceView;
        dashboardItemBasicView2.setValues(dashboardItem.value, dashboardItem.valueFullText, dashboardItem.valueText, dashboardItem.unitText);
        // With no full text, all three text parts are replaced together so the value and unit stay
        // consistent with the full string; value itself keeps the copied number.
        if (TextUtils.isEmpty(dashboardItemBasicView2.valueFullText)) {
            // sample value shown in the preview
            dashboardItemBasicView2.valueFullText = "123.4 km/h";
            dashboardItemBasicView2.valueText = "123.4";
            dashboardItemBasicView2.unitText = "km/h";
        }
        dashboardItemBasicView2.forceShow = true;
        this.aliasItem = (DashboardItemBasic) this.resultView.getItem();
        // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the preview fills the
        // overview area.
        overviewLayout.addView(this.resultView, -1, -1);
        this.textItemStaticText = view.findViewById(R.id.edit_text_static_text);
        this.textItemStaticText.setText(this.aliasItem.title);
        this.textItemStaticText.setHint(R.string.text);
        int itemType = this.resultView.getItemType();
        VariableDef textItemDef = DashboardItems.textLabel;
        int i3 = textItemDef.id;
        // Static text is editable only for the textLabel type or a type inside
        // DashboardBinder.isInRange; the checkbox block below tests the same condition inverted,
        // so exactly one of the two sections is visible.
        if (itemType != i3 && !DashboardBinder.isInRange(itemType)) {
            view.findViewById(R.id.linear_layout_static_text).setVisibility(View.GONE);
        } else {
            // Edits go through the kind-0 watcher, which sets only the title and redraws, skipping
            // a full updateItem.
            this.textItemStaticText.addTextChangedListener(new EditorTextWatcher(this, 0));
        }
        this.checkBoxDisplayTitle = view.findViewById(R.id.checkbox_display_title);
        // The title checkbox is seeded from showFrame and the units checkbox from showTitle;
        // updateItem writes them back to those same two fields.
        this.checkBoxDisplayTitle.setChecked(this.aliasItem.showFrame);
        LinearLayout linearLayout = view.findViewById(R.id.linear_layout_display_title);
        this.checkBoxDisplayUnits = view.findViewById(R.id.checkbox_display_units);
        this.checkBoxDisplayUnits.setChecked(this.aliasItem.showTitle);
        LinearLayout linearLayout2 = view.findViewById(R.id.linear_layout_display_units);
        int i5 = this.resultView.getItemType();
        if (i5 == textItemDef.id || DashboardBinder.isInRange(i5)) {
            linearLayout.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            // One listener instance serves both checkboxes, attached after setChecked and only
            // when their rows are visible.
            CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this, 1);
            this.checkBoxDisplayTitle.setOnCheckedChangeListener(checkedChangeListener);
            this.checkBoxDisplayUnits.setOnCheckedChangeListener(checkedChangeListener);
        }
        View outlineSizeLayout = view.findViewById(R.id.linear_layout_outline_size);
        this.firstObj = new NumberStepperView(outlineSizeLayout);
        // Range 0 to 20 in steps of the float 0.1 widened to double, seeded from strokeWidth; with
        // listener set to this, each change reaches onValueChanged and then updateItem.
        this.firstObj.setup(0.0d, 20.0d, 0.10000000149011612d, this.aliasItem.strokeWidth, NumberFormatType.DECIMAL);
        this.firstObj.getClass();
        this.firstObj.listener = this;
        // The picker starts from textColor, and updateItem overwrites textColor with the picker's
        // color.
        this.colorPickerOutline = AppHelpers.bindColorPicker(this, view, R.id.color_picker_outline_color, this.aliasItem.textColor);
        ((Button) view.findViewById(R.id.button_load_image)).setOnClickListener(new ViewClickHandler(4, this, activityContext));
        this.removeImageButton = view.findViewById(R.id.button_remove_image);
        // Kind 0 clears the icon and calls updateItem, which then disables the icon controls.
        this.removeImageButton.setOnClickListener(new EditorClickListener(this, 0));
        View iconSizeLayout = view.findViewById(R.id.linear_layout_icon_size);
        this.secondObj = new NumberStepperView(iconSizeLayout);
        // Whole numbers 0 to 128, seeded from iconSize.
        this.secondObj.setup(0.0d, 128.0d, 1.0d, this.aliasItem.iconSize, NumberFormatType.INTEGER);
        this.secondObj.getClass();
        this.secondObj.listener = this;
        // Buttons are added left, right, top, bottom; updateItem maps the selected index straight
        // into ArrayFactory.values(4), so this order must match that array.
        this.linearLayoutIconPosition = new RadioChoiceGroup();
        RadioButton radioButton = view.findViewById(R.id.radio_button_icon_left);
        IconFactory.forDrawable(R.drawable.ic_arrow_basic_left).applyTo(radioButton);
        this.linearLayoutIconPosition.addButton(radioButton);
        RadioButton radioButton2 = view.findViewById(R.id.radio_button_icon_right);
        IconFactory.forDrawable(R.drawable.ic_arrow_basic_right).applyTo(radioButton2);
        this.linearLayoutIconPosition.addButton(radioButton2);
        RadioButton radioButton3 = view.findViewById(R.id.radio_button_icon_top);
        IconFactory.forDrawable(R.drawable.ic_arrow_basic_up).applyTo(radioButton3);
        this.linearLayoutIconPosition.addButton(radioButton3);
        RadioButton radioButton4 = view.findViewById(R.id.radio_button_icon_bottom);
        IconFactory.forDrawable(R.drawable.ic_arrow_basic_down).applyTo(radioButton4);
        this.linearLayoutIconPosition.addButton(radioButton4);
        // The initial selection comes from the ordinal of sizeMode, and the listener is attached
        // only afterwards; kind 1 runs a full updateItem when invoked.
        this.linearLayoutIconPosition.clickButtonAt(ArrayFactory.ordinal(this.aliasItem.sizeMode));
        this.linearLayoutIconPosition.listener = new EditorClickListener(this, 1);
        this.textStyleSpinner = new RadioChoiceGroup();
        // Order left, center, right; the selected index indexes ArrayFactory.values(3), both in
        // updateItem and in listener kind 2.
        this.textStyleSpinner.addButton((RadioButton) view.findViewById(R.id.radio_button_text_align_left));
        this.textStyleSpinner.addButton((RadioButton) view.findViewById(R.id.radio_button_text_align_center));
        this.textStyleSpinner.addButton((RadioButton) view.findViewById(R.id.radio_button_text_align_right));
        this.textStyleSpinner.clickButtonAt(ArrayFactory.ordinal(this.aliasItem.alignMode));
        this.textStyleSpinner.listener = new EditorClickListener(this, 2);
        this.linearLayoutUnitPosition = new RadioChoiceGroup();
        // Order above, right, below, indexed the same way for gravityMode; listener kind 3 sets
        // only that field.
        this.linearLayoutUnitPosition.addButton((RadioButton) view.findViewById(R.id.radio_button_unit_above));
        this.linearLayoutUnitPosition.addButton((RadioButton) view.findViewById(R.id.radio_button_unit_right));
        this.linearLayoutUnitPosition.addButton((RadioButton) view.findViewById(R.id.radio_button_unit_below));
        this.linearLayoutUnitPosition.clickButtonAt(ArrayFactory.ordinal(this.aliasItem.gravityMode));
        this.linearLayoutUnitPosition.listener = new EditorClickListener(this, 3);
        // Must run before the updateItem call below, because writeItemControls reads every field
        // that bindItemControls assigns.
        bindItemControls(view, this.aliasItem);
        DialogBuilder dialogBuilder = new DialogBuilder(activityContext, true);
        dialogBuilder.setTitle(R.string.edit, R.drawable.ic_edit);
        dialogBuilder.setCustomView(view);
        dialogBuilder.setPositiveButton(R.string.set, new MultiActionListener(this, 5));
        dialogBuilder.setCancelButton();
        AppDialog appDialog = dialogBuilder.create(dialogBuilder.size);
        // Set only once all controls exist. The updateItem call right after writes the seeded
        // values back, sets the enabled state of the icon and width controls, and draws the
        // preview once.
        this.initialized = true;
        updateItem();
        return appDialog;
    }

    public final void refreshPreview() {
        // initPaints(true) runs before invalidate, so the next draw uses paints set up after the
        // latest item changes.
        this.resultView.initPaints(true);
        this.resultView.invalidate();
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Dashboard, item basic edit", "DashboardItemBasicEdit", null, null);
    }

    @Override
    public final void onActivityResult(int requstCode, int resultCode, Intent data) {
        // Only request code 12310 is handled here; any other code goes to the superclass. Result
        // -1 is Activity.RESULT_OK, and any other result or a null intent leaves the item as it
        // was.
        if (requstCode == 12310) {
            if (resultCode == -1 && data != null) {
                try {
                    // The returned Uri is resolved to a file path through the _data column. A
                    // missing column makes getColumnIndexOrThrow throw and an empty cursor makes
                    // getString throw; both end in the catch below.
                    Cursor cursor = requireContext().getContentResolver()
                            .query(Uri.parse(data.getDataString()), new String[]{"_data"}, null, null, null);
                    File file;
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        file = new File(cursor.getString(columnIndex));
                    } finally {
                        // Runs in finally, before the file checks, so the cursor is closed whether
                        // or not the path was read.
                        MapUtils.closeQuietly2(cursor);
                    }
                    // A path that does not exist is logged, and the method returns with the icon
                    // unchanged.
                    if (!file.exists()) {
                        Logger.logWarning("image not exists");
                        Toaster.showCurrentStack();
                        return;
                    }
                    BitmapFactory.Options imageBounds = BitmapHelper.getImageBounds(file);
                    // Bounds are checked before the full decode below. The limit is an area of
                    // 262144 pixels, so 500x500 (250000) passes while 600x500 (300000) is rejected
                    // with the 512x512px message; null bounds are rejected the same way.
                    if (imageBounds == null || imageBounds.outWidth * imageBounds.outHeight > 262144) {
                        Toaster.showWarning(ResourceUtils.getStringFormat(new Object[]{"512x512px"}, R.string.dimension_too_big_limit_to_X));
                        return;
                    }
                    // Only an accepted image is decoded and stored; updateItem then enables the
                    // remove button, icon size and icon position controls and redraws.
                    this.aliasItem.icon = BitmapFactory.decodeFile(file.getAbsolutePath());
                    updateItem();
                    return;
                } catch (Exception e) {
                    Toaster.INSTANCE.showUnexpectedError();
                    Logger.logError(e, "onActivityResult()");
                    return;
                }
            }
            return;
        }
        super.onActivityResult(requstCode, resultCode, data);
    }

    @Override
    public final void onDismiss2() {
        // On dismissal the controls are read once more into the item.
        updateItem();
    }

    @Override
    public final void updateItem() {
        // Listeners can fire while createDialog2 is still building controls, so calls before
        // initialized is set return here.
        if (!this.initialized) {
            return;
        }
        DashboardItemBasic basic = this.aliasItem;
        String text = this.textItemStaticText.getText().toString();
        basic.title = text == null ? "" : text;
        this.aliasItem.showFrame = this.checkBoxDisplayTitle.isChecked();
        this.aliasItem.showTitle = this.checkBoxDisplayUnits.isChecked();
        this.aliasItem.strokeWidth = (float) this.firstObj.getValue();
        this.aliasItem.textColor = this.colorPickerOutline.getColor();
        this.aliasItem.iconSize = (float) this.secondObj.getValue();
        this.aliasItem.sizeMode = ArrayFactory.values(4)[this.linearLayoutIconPosition.getSelectedIndex()];
        // The three icon controls are enabled only while an icon is set. For example, after the
        // remove button clears it, all three are disabled until a new image is accepted.
        this.removeImageButton.setEnabled(this.aliasItem.icon != null);
        this.secondObj.setEnabledState(this.aliasItem.icon != null);
        this.linearLayoutIconPosition.setAllEnabled(this.aliasItem.icon != null);
        this.aliasItem.alignMode = ArrayFactory.values(3)[this.textStyleSpinner.getSelectedIndex()];
        this.aliasItem.gravityMode = ArrayFactory.values(3)[this.linearLayoutUnitPosition.getSelectedIndex()];
        // Shared fields from ItemEditBase are written last, and then the preview redraws once with
        // every change.
        writeItemControls(this.aliasItem);
        refreshPreview();
    }
}
