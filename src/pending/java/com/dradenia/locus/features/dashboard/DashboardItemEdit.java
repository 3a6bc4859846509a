/*
 * Edits the display settings of one dashboard item in a dialog with a live preview. createDialog
 * builds a DashboardItemView preview from the item of the view given to setItemView, then uses the
 * preview's item as the object that all edits are written into. Each widget is filled from that
 * item and wired to listeners or steppers that receive this fragment. updateValues reads every
 * widget back into the item, changes which buttons are enabled and redraws the preview. An image
 * picked through an activity result becomes the item's icon after a pixel-count check.
 */
package com.dradenia.locus.features.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradenia.locus.features.dashboard.UtilsDashboard.ObjectSizeType;
import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.custom.ColorPickerPanelView;
import com.dradenia.locus.utils.Geometry2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import com.dradenia.locus.features.dashboard.DialogApplyListener;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * updateValues is the DialogApplyListener callback, and the steppers and color pickers set up
 * below all receive this fragment as an argument.
 */
public class DashboardItemEdit extends DialogFragmentEx implements DialogApplyListener {

	// item view reference
	DashboardItemView itemView;
	
	// preview of the edited item
	private DashboardItemView previewView;
	// edited copy of the item
	DashboardItem item;

	// static text view and checks
	private EditText staticTextField;
	private CheckBox displayTitleCheck;
	private CheckBox displayUnitsCheck;
	
	// text size/stroke panels
	private Button textSizeLessButton;
	private TextView textSizeView;
	private Button textSizeMoreButton;
	private Button textStrokeLessButton;
	private TextView textStrokeView;
	private Button textStrokeMoreButton;

	// color picker objects
	private ColorPickerPanelView textColorPicker;
	private ColorPickerPanelView outlineColorPicker;

	// icon panels
	private Button loadImageButton;
	private Button removeImageButton;
	private Button iconSizeLessButton;
	private TextView iconSizeView;
	private Button iconSizeMoreButton;
	private RadioGroupHelper iconPositionGroup;
	
	// text align
	private RadioGroupHelper textAlignGroup;
	private RadioGroupHelper unitAlignGroup;

	// background panels
	private ColorPickerPanelView backgroundColorPicker;

	// width panels
	private RadioGroupHelper widthTypeGroup;
	private TextView widthWeightView;
	private Button widthWeightLessButton;
	private Button widthWeightMoreButton;
	private TextView widthAbsoluteView;
	private Button widthAbsoluteLessButton;
	private Button widthAbsoluteMoreButton;

	// padding panels
	private Button paddingLessButton;
	private TextView paddingView;
	private Button paddingMoreButton;
	// margin panels
	private Button marginLessButton;
	private TextView marginView;
	private Button marginMoreButton;

	/**
	 * Stays false until every widget field has been assigned at the end of createDialog, so
	 * updateValues ignores any call made while the dialog is still being built.
	 */
	private boolean initialized = false;

	/**
	 * Default constructor
	 */
	public DashboardItemEdit() {
	}

	/**
	 * Set item view
	 */
	protected final void setItemView(DashboardItemView itemView) {
		// Must be called before createDialog, which reads the item from this view without a null
		// check.
		this.itemView = itemView;
	}
	
	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		DashboardScreen ds = (DashboardScreen) getActivity();

		// inflate content
		View content = View.inflate(ds, R.layout.dashboard_item_edit, null);
		
		// initialize overview
		LinearLayout overviewLayout = (LinearLayout) content.findViewById(R.id.linear_layout_overview);
		this.previewView = new DashboardItemView(ds);
		// The preview first gets the source view's item, and copyFrom then takes further state
		// from the source view; every edit below goes to the object returned by the preview's
		// getItem.
		previewView.setItemInternal(itemView.getItem(), false);
		previewView.copyFrom(itemView);
		this.item = previewView.getItem();
		// Passing -1 for both width and height is MATCH_PARENT, so the preview fills the overview
		// layout.
		overviewLayout.addView(previewView, -1, -1);

		// initialize static text (item type 2 holds static text)
		staticTextField = (EditText) content.findViewById(R.id.edit_text_static_text);
		staticTextField.setText(item.staticText);
		// Only type 2 items get a live text watcher. For other types the field is hidden but still
		// holds item.staticText, so saveStaticText in updateValues writes the same text back.
		if (previewView.getItemType() == 2) {
			staticTextField.addTextChangedListener(new StaticTextWatcher(this));
		} else {
			staticTextField.setVisibility(View.GONE);
		}
		displayTitleCheck = (CheckBox) content.findViewById(R.id.checkbox_display_title);
		displayTitleCheck.setChecked(item.displayTitle);
		displayUnitsCheck = (CheckBox) content.findViewById(R.id.checkbox_display_units);
		displayUnitsCheck.setChecked(item.displayUnits);
		// The title and units checks apply only to non-static items, and both share one listener.
		if (previewView.getItemType() == 2) {
			displayTitleCheck.setVisibility(View.GONE);
			displayUnitsCheck.setVisibility(View.GONE);
		} else {
			displayTitleCheck.setVisibility(View.VISIBLE);
			displayUnitsCheck.setVisibility(View.VISIBLE);

			CheckedChangeListener ccl = new CheckedChangeListener(this);
			displayTitleCheck.setOnCheckedChangeListener(ccl);
			displayUnitsCheck.setOnCheckedChangeListener(ccl);
		}
		
		// initialize text size
		textSizeLessButton = (Button) content.findViewById(R.id.button_text_size_less);
		textSizeView = (TextView) content.findViewById(R.id.text_view_text_size);
		textSizeMoreButton = (Button) content.findViewById(R.id.button_text_size_more);
		// Text size steps by 1 between 6 and 128, starting from the item's current value.
		CheckableUtils.setupStepper(this, textSizeLessButton, textSizeMoreButton, textSizeView, 
                6.0f, 128.0f, 1f, item.textSize);
		textStrokeLessButton = (Button) content.findViewById(R.id.button_text_stroke_less);
		textStrokeView = (TextView) content.findViewById(R.id.text_view_text_stroke);
		textStrokeMoreButton = (Button) content.findViewById(R.id.button_text_stroke_more);
		// Stroke steps by 0.1 between 0 and 20.
		CheckableUtils.setupStepper(this, textStrokeLessButton, textStrokeMoreButton, textStrokeView,
                0.0f, 20.0f, 0.1f, item.textStroke);

		textColorPicker = CheckableUtils.setupColorPicker(
                this, content, R.id.color_picker_text_color, item.textColor);
		outlineColorPicker = CheckableUtils.setupColorPicker(
                this, content, R.id.color_picker_outline_color, item.outlineColor);
		
		// initialize icon
		loadImageButton = (Button) content.findViewById(R.id.button_load_image);
		loadImageButton.setOnClickListener(new LoadImageClickListener(this, ds));
		removeImageButton = (Button) content.findViewById(R.id.button_remove_image);
		removeImageButton.setOnClickListener(new RemoveImageClickListener(this));
		iconSizeLessButton = (Button) content.findViewById(R.id.button_icon_size_less);
		iconSizeView = (TextView) content.findViewById(R.id.text_view_icon_size);
		iconSizeMoreButton = (Button) content.findViewById(R.id.button_icon_size_more);
		// Icon size steps by 1 between 0 and 128; updateValues later enables or disables these
		// controls depending on whether a bitmap is set.
		CheckableUtils.setupStepper(this, iconSizeLessButton, iconSizeMoreButton, iconSizeView,
                0.0f, 128.0f, 1f, item.iconSize);
		iconPositionGroup = new RadioGroupHelper();
		iconPositionGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_icon_left));
		iconPositionGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_icon_right));
		// Buttons must be added in IconPosition declaration order (LEFT, RIGHT), because the
		// checked index is set from an ordinal and read back through values().
		iconPositionGroup.setCheckedIndex(item.iconPosition.ordinal());
		iconPositionGroup.setOnCheckedChangeListener(new IconPositionListener(this));

		// initialize text align panel
		textAlignGroup = new RadioGroupHelper();
		// Added in TextAlign order LEFT, CENTER, RIGHT, so index 1 maps back to CENTER.
		textAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_text_align_left));
		textAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_text_align_center));
		textAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_text_align_right));
		textAlignGroup.setCheckedIndex(item.textAlign.ordinal());
		textAlignGroup.setOnCheckedChangeListener(new TextAlignListener(this));
		unitAlignGroup = new RadioGroupHelper();
		// Added in UnitAlign order ABOVE, RIGHT, BELOW, matching the ordinal used for the checked
		// index.
		unitAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_unit_above));
		unitAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_unit_right));
		unitAlignGroup.addButton((RadioButton) content.findViewById(R.id.radio_button_unit_below));
		unitAlignGroup.setCheckedIndex(item.unitAlign.ordinal());
		unitAlignGroup.setOnCheckedChangeListener(new UnitAlignListener(this));

		// initialize background
		backgroundColorPicker = CheckableUtils.setupColorPicker(
                this, content, R.id.color_picker_bg_color, item.backgroundColor);

		// initialize width
		ListHeader shapeAndSizeHeader = (ListHeader) content.findViewById(R.id.list_header_shape_and_size);
		// The header reads "<shape_and_size> (<width>)", built from two string resources.
		shapeAndSizeHeader.setText(ds.getString(R.string.shape_and_size) + " (" +
				ds.getString(R.string.width)+")");
		widthWeightLessButton = (Button) content.findViewById(R.id.button_width_weight_less);
		widthWeightView = (TextView) content.findViewById(R.id.text_view_width_weight);
		widthWeightMoreButton = (Button) content.findViewById(R.id.button_width_weight_more);
		// Weight steps by 0.1 between 0.1 and 10; updateValues repeats these limits in its enable
		// checks, so both places must change together.
		CheckableUtils.setupStepper(this, widthWeightLessButton, widthWeightMoreButton,
                widthWeightView, 0.1f, 10.0f, 0.1f, item.widthWeight);
		widthAbsoluteLessButton = (Button) content.findViewById(R.id.button_width_absolute_less);
		widthAbsoluteView = (TextView) content.findViewById(R.id.text_view_width_absolute);
		widthAbsoluteMoreButton = (Button) content.findViewById(R.id.button_width_absolute_more);
		// Absolute width steps by 1 between 1 and 300, limits also repeated in updateValues.
		CheckableUtils.setupStepper(this, widthAbsoluteLessButton, widthAbsoluteMoreButton,
                widthAbsoluteView, 1.0f, 300.0f, 1f, item.widthAbsolute);

		RadioButton buttonW1 = (RadioButton) content.findViewById(R.id.radio_button_weight);
		RadioButton buttonW2 = (RadioButton) content.findViewById(R.id.radio_button_absolute);
		widthTypeGroup = new RadioGroupHelper();
		widthTypeGroup.addButton(buttonW1);
		widthTypeGroup.addButton(buttonW2);
		// Unlike the other groups, the listener is attached before the initial index is set; if
		// that first selection reaches updateValues, it returns early because initialized is still
		// false.
		widthTypeGroup.setOnCheckedChangeListener(new WidthTypeListener(this));
		// The index is read back through ObjectSizeType.values(), so the weight button followed by
		// the absolute button must match that enum's order.
		widthTypeGroup.setCheckedIndex(item.widthType.ordinal());

		// initialize padding
		paddingLessButton = (Button) content.findViewById(R.id.button_padding_less);
		paddingView = (TextView) content.findViewById(R.id.text_view_padding);
		paddingMoreButton = (Button) content.findViewById(R.id.button_padding_more);
		// Padding steps by 0.5 between 0 and 50, but updateValues casts the parsed value to int,
		// so a shown 2.5 is stored as 2.
		CheckableUtils.setupStepper(this, paddingLessButton, paddingMoreButton, paddingView,
                0.0f, 50.0f, 0.5f, item.padding);
		// initialize margin
		marginLessButton = (Button) content.findViewById(R.id.button_margin_less);
		marginView = (TextView) content.findViewById(R.id.text_view_margin);
		marginMoreButton = (Button) content.findViewById(R.id.button_margin_more);
		CheckableUtils.setupStepper(this, marginLessButton, marginMoreButton, marginView,
                0.0f, 50.0f, 0.5f, item.margin);

		CustomDialog dialog = new CustomDialog.Builder(ds, true)
            .setTitleWithIcon(R.string.edit_item, R.drawable.ic_edit_alt)
            .setCancelButton()
            .setCustomView(content, true)
            .setPositiveButton(R.string.ok, new OkClickListener(this))
			.setNegativeButton(R.string.cancel, new CancelClickListener(this))
			.create();

		// Set only after all fields are assigned; the following updateValues then copies every
		// widget value into the item once and draws the first preview.
		initialized = true;
		updateValues();

		return dialog;
	}
	
	final void saveStaticText() {
		item.staticText = staticTextField.getText().toString();
	}
	
	final void saveDisplayTitle() {
		item.displayTitle = displayTitleCheck.isChecked();
	}
	
	final void saveDisplayUnits() {
		item.displayUnits = displayUnitsCheck.isChecked();
	}
	
	final void saveTextAlign() {
		item.textAlign = DashboardItem.TextAlign.values()[textAlignGroup.getCheckedIndex()];
	}
	
	final void saveUnitAlign() {
		item.unitAlign = DashboardItem.UnitAlign.values()[unitAlignGroup.getCheckedIndex()];
	}

	final void refreshPreview() {
		// refresh applies the item's new values, and invalidate schedules the redraw.
		previewView.refresh();
		previewView.invalidate();
	}

	@Override
	public final void updateValues() {
		// Besides the setup guard, this means no widget is touched before createDialog has
		// assigned it.
		if (!initialized) {
			return;
		}

		// basic - static text
		saveStaticText();
		saveDisplayTitle();
		saveDisplayUnits();
		
		// text size & stroke & color
		item.textSize = StreamUtils.parseDouble(textSizeView.getText().toString());
		item.textStroke = StreamUtils.parseDouble(textStrokeView.getText().toString());
		item.textColor = textColorPicker.getColor();
		item.outlineColor = outlineColorPicker.getColor();

		// icon
		item.iconSize = StreamUtils.parseDouble(iconSizeView.getText().toString());
		item.iconPosition = DashboardItem.IconPosition.values()[iconPositionGroup.getCheckedIndex()];
		// Remove, icon size and icon position controls are enabled only while item.iconBitmap is
		// non-null.
		boolean enable = item.iconBitmap != null;
		removeImageButton.setEnabled(enable);
		iconSizeView.setEnabled(enable);
		iconSizeLessButton.setEnabled(enable);
		iconSizeMoreButton.setEnabled(enable);
		iconPositionGroup.setEnabled(enable);
		
		// align
		saveTextAlign();
		saveUnitAlign();
		
		// width
		item.widthType = ObjectSizeType.values()[widthTypeGroup.getCheckedIndex()];
		item.widthWeight = StreamUtils.parseDouble(widthWeightView.getText().toString());
		item.widthAbsolute = StreamUtils.parseDouble(widthAbsoluteView.getText().toString());
		// Example: in absolute mode with width 1, the less button is disabled and more is enabled,
		// while both weight buttons are off; in weight mode with weight 10, the weight more button
		// is disabled.
		if (item.widthType == ObjectSizeType.ABSOLUTE) {
			widthAbsoluteLessButton.setEnabled(item.widthAbsolute > 1.0f);
			widthAbsoluteMoreButton.setEnabled(item.widthAbsolute < 300.0f);
			widthWeightLessButton.setEnabled(false);
			widthWeightMoreButton.setEnabled(false);
		} else {
			widthWeightLessButton.setEnabled(item.widthWeight > 0.1f);
			widthWeightMoreButton.setEnabled(item.widthWeight < 10.0f);
			widthAbsoluteLessButton.setEnabled(false);
			widthAbsoluteMoreButton.setEnabled(false);
		}

		// padding
		item.padding = (int) StreamUtils.parseDouble(paddingView.getText().toString());
		paddingLessButton.setEnabled(item.padding > 0.0f);
		paddingMoreButton.setEnabled(item.padding < 50.0f);
		// margin
		item.margin = (int) StreamUtils.parseDouble(marginView.getText().toString());
		marginLessButton.setEnabled(item.margin > 0.0f);
		marginMoreButton.setEnabled(item.margin < 50.0f);
		
		// background color
		item.backgroundColor = backgroundColorPicker.getColor();

		// refresh preview
		refreshPreview();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check for a result from an image request
		if (requestCode != 12310) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// A cancelled pick or an empty result leaves the item unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}

		// load selected bitmap
		try {
			// get object from URI
			Cursor cursor = getActivity().getContentResolver().query(
					Uri.parse(data.getDataString()), new String[] { Media.DATA }, null, null, null);
			File f;
			try {
				int cn = cursor.getColumnIndexOrThrow(Media.DATA);
				cursor.moveToFirst();
				f = new File(cursor.getString(cn));
			} finally {
				// The cursor is closed in finally before the file is used, including when
				// getColumnIndexOrThrow throws.
				StreamUtils.closeCursor(cursor);
			}

			// load image
			if (!f.exists()) {
				// A missing file is logged and reported as an unexpected error without changing
				// the icon.
				Logger.logDebug("DashboardItemEdit", "image not exists");
				UtilsNotify.showUnexpectedError();
			} else {
				// check dimensions
				Geometry2.Shape.Coordinates coord = DrawableUtils.getImageSize(f.getAbsolutePath());
				// The limit is on total pixels, not on each side: 512x512 gives 262144 and passes,
				// 1024x256 also gives 262144 and passes, while 600x500 gives 300000 and is
				// rejected.
				if (coord.width * coord.height > 512*512) {
					UtilsNotify.showEmphasized(getActivity().getString(
							R.string.dimension_too_big_limit_to_X, "512x512px"));
					// Returning here skips decoding, so the previous icon stays in place.
					return;
				}

				// set bitmap image
				item.iconBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				// updateValues enables the icon controls now that a bitmap may be set and redraws
				// the preview with it.
				updateValues();
			}
		} catch (Exception e) {
			// Any exception from the lookup, size check or decoding is shown as a failure and
			// logged.
			UtilsNotify.showFailure();
			Logger.logError("DashboardItemEdit", "onActivityResult()", e);
		}
	}
}
