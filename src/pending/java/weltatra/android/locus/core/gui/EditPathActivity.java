/*
 * Presents a dialog-styled editor for a path's name, description, optional track type and line and
 * fill style, and hands the edits back as result extras, with the style packed into bytes by
 * GeoFileStyle. Spinner and colour-dialog listeners write the chosen type, width unit and colours
 * straight into fields, which the OK handler and onSaveInstanceState then read. Initial values
 * come from a saved string array, or from the intent extras with a decoded EXTRA_STYLE, or from
 * defaults when no style is given. The two check boxes enable and disable their dependent widgets
 * through their change listeners.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.gui.extension.UtilsGUI;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.UtilsTracks;
import weltatra.android.settings.ColorDialog;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Utils;

public class EditPathActivity extends CustomActivity {
	
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_DESC = "EXTRA_DESC";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_TYPE_ENABLE = "EXTRA_TYPE_ENABLE";
    public static final String EXTRA_LINE_UNITS_ENABLE = "EXTRA_LINE_UNITS_ENABLE";
    public static final String EXTRA_STYLE = "EXTRA_STYLE";
    public static final String RESULT_NAME = "RESULT_NAME";
    public static final String RESULT_DESC = "RESULT_DESC";
    public static final String RESULT_TYPE = "RESULT_TYPE";
    public static final String RESULT_STYLE = "RESULT_STYLE";
    /**
     * Bundle key for the eleven-string array that onSaveInstanceState writes and onCreate reads
     * back by position.
     */
    private static final String KEY_VALUES = "KEY_VALUES"; 
    
    private static String TAG = "EditPathActivity";
    
    private CheckBox checkBoxFill;
    private CheckBox checkBoxOutline;
    private EditText editTextDesc;
    private EditText editTextName;
    private EditText editTextWidth;
    private ImageButton imageButtonColorFill;
    private ImageButton imageButtonColorLine;
    private Spinner spinnerType;
    private Spinner spinnerLineUnits;
    
    /**
     * These hold the current selections and are kept in sync by the spinner and colour-dialog
     * listeners; the colours exist only here, not in any widget.
     */
    private int trackType;
    private int widthUnit;
    private int colorFill;
    private int colorLine;
    
    /**
     * These record whether the caller asked for the type spinner and the width-unit spinner to be
     * shown; both come from intent extras and survive recreation through the saved array.
     */
    private boolean setTrackType;
    private boolean setWidthUnit;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		
		final View view = View.inflate(this, R.layout.layout_edit_path, null);
		editTextName = (EditText)view.findViewById(R.id.editTextName);
		editTextDesc = (EditText)view.findViewById(R.id.editTextDescription);
		editTextWidth = (EditText)view.findViewById(R.id.edit_text_width);
		spinnerType = (Spinner)view.findViewById(R.id.spinnerCategories);
		final ArrayList<DataInfo> trackData = UtilsTracks.getTrackTypes();
		IconedListAdapter adapter = new IconedListAdapter(this, trackData, spinnerType);
		adapter.setTextView02Visible(View.GONE, true);
	    spinnerType.setAdapter(adapter);
	    spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    		// The spinner position indexes trackData, so the stored value is the type's id
	    		// rather than its position.
	    		trackType = trackData.get(arg2).getId();
	    	}
	    	public void onNothingSelected(AdapterView<?> arg0) {}
	    });
	    
	    checkBoxOutline = (CheckBox)view.findViewById(R.id.check_box_outline);
	    // This listener touches spinnerLineUnits and imageButtonColorLine, which are assigned
	    // further down, so it must not fire before onCreate assigns them; the performClick calls
	    // near the end run after that point.
	    checkBoxOutline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextView)findViewById(R.id.text_view_width_units)).setEnabled(isChecked);
				editTextWidth.setEnabled(isChecked);
				spinnerLineUnits.setEnabled(isChecked);
				((TextView)findViewById(R.id.textViewColorOutline)).setEnabled(isChecked);
				imageButtonColorLine.setEnabled(isChecked);
			}
	    });
	    
	    imageButtonColorLine = (ImageButton)view.findViewById(R.id.imageButtonColorLine);
	    imageButtonColorLine.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The dialog opens at the current line colour; its callback stores the pick and
		    	// repaints the button so the swatch shows the active colour.
		    	final ColorDialog dialog = new ColorDialog(EditPathActivity.this, true,
		    			EditPathActivity.this, colorLine, new ColorDialog.OnClickListener() {
		    		@Override
		    		public void onClick(Object tag, int color) {
		    			colorLine = color;
		    			imageButtonColorLine.setBackgroundColor(colorLine);
		    		}
		    	}, 0);
		    	dialog.show();
		    }
		});
	    
	    spinnerLineUnits = (Spinner)view.findViewById(R.id.spinner_width_units);
	    // Each unit entry pairs a GeoFileStyle unit constant with a label; the selection listener
	    // stores the constant, not the position.
	    final ArrayList<DataInfo> units = new ArrayList<DataInfo>();
	    units.add(new DataInfo(GeoFileStyle.LINE_UNIT_PIXELS, "px"));
	    units.add(new DataInfo(GeoFileStyle.LINE_UNIT_METRES, "metres"));
	    IconedListAdapter adapterUnits = new IconedListAdapter(this, units, spinnerLineUnits);
	    adapterUnits.setTextView02Visible(View.GONE, true);
	    spinnerLineUnits.setAdapter(adapterUnits);
	    spinnerLineUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    		widthUnit = units.get(arg2).getId();
	    	}
	    	public void onNothingSelected(AdapterView<?> arg0) {}
	    });
	    
	    // Fill gating mirrors the outline check box but covers only the fill colour label and
	    // button.
	    checkBoxFill = (CheckBox)view.findViewById(R.id.check_box_fill);
	    checkBoxFill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextView)findViewById(R.id.textViewColorFill)).setEnabled(isChecked);
				imageButtonColorFill.setEnabled(isChecked);
			}
	    });
	    
	    imageButtonColorFill = (ImageButton)view.findViewById(R.id.imageButtonColorFill);
	    imageButtonColorFill.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	final ColorDialog dialog = new ColorDialog(EditPathActivity.this, true,
		    			EditPathActivity.this, colorFill, new ColorDialog.OnClickListener() {
		    		@Override
		    		public void onClick(Object tag, int color) {
		    			colorFill = color;
		    			imageButtonColorFill.setBackgroundColor(colorFill);
		    		}
		    	}, 0);
		    	dialog.show();
		    }
		});
	    
	    CustomDialog.setTitleEmpty(this);
		CustomDialog.setContent(this, view);
		CustomDialog.setBottom(this, getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public boolean onClick(CustomDialog dialog, View v, int which) {
            	// check name 
            	String name = UtilsGUI.getTextFromEditText(editTextName);
            	// The description is taken as is, while the name goes through UtilsGUI and can
            	// come back null, which stops the save below.
            	String desc = editTextDesc.getText().toString();
                if (name == null) 
                	return false;
            	
            	final Intent intent = new Intent();
            	intent.putExtra(RESULT_NAME, name);
            	intent.putExtra(RESULT_DESC, desc);
            	// RESULT_TYPE carries trackType even when the type spinner is hidden; in that case
            	// it holds whatever EXTRA_TYPE supplied or restore produced, or 0.
            	intent.putExtra(RESULT_TYPE, trackType);
            	// The style is rebuilt from the current state each time OK is pressed. The width
            	// is parsed from the text field, and setPolyStyle combines the fill colour with
            	// both check-box flags before the whole style is serialised into RESULT_STYLE.
            	GeoFileStyle gpp = new GeoFileStyle(TAG);
            	gpp.lineColor = colorLine;
            	gpp.lineWidth = Utils.parseFloat(editTextWidth.getText().toString());
            	gpp.lineUnits = widthUnit;
            	gpp.setPolyStyle(colorFill, checkBoxFill.isChecked(), checkBoxOutline.isChecked());
            	intent.putExtra(RESULT_STYLE, gpp.converDataToByte(true));
            	setResult(RESULT_OK, intent);
	            finish();
	            return true;
            }
        }, null, null, getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public boolean onClick(CustomDialog dialog, View v, int which) {
        		setResult(RESULT_CANCELED);
	            finish();
	            return true;
            }
        });
	    
	    boolean drawOutline;
	    boolean fillPath;
	    // Restore reads the array at fixed positions 0 to 10, matching the order built in
	    // onSaveInstanceState; adding or reordering a value means changing both places.
	    if (savedInstanceState != null) {
        	String[] values = savedInstanceState.getStringArray(KEY_VALUES);
        	editTextName.setText(values[0]);
        	editTextDesc.setText(values[1]);
        	setTrackType = Utils.parseBoolean(values[2]);
        	trackType = Utils.parseInt(values[3]);
        	setWidthUnit = Utils.parseBoolean(values[4]);
        	widthUnit = Utils.parseInt(values[5]);
        	drawOutline = Utils.parseBoolean(values[6]);
        	colorLine = Utils.parseInt(values[7]);
        	editTextWidth.setText(values[8]);
        	fillPath = Utils.parseBoolean(values[9]);
        	colorFill = Utils.parseInt(values[10]);
        } else {
        	editTextName.setText(getIntent().getStringExtra(EXTRA_NAME));
        	editTextDesc.setText(getIntent().getStringExtra(EXTRA_DESC));
	        setTrackType = getIntent().getBooleanExtra(EXTRA_TYPE_ENABLE, false);
	        trackType = getIntent().getIntExtra(EXTRA_TYPE, 0);
	        setWidthUnit = getIntent().getBooleanExtra(EXTRA_LINE_UNITS_ENABLE, false);
	        // Without EXTRA_STYLE the editor defaults to an outlined, unfilled path with the
	        // default track colour and width in pixels; for example, the width field then shows
	        // String.valueOf(TRACK_DEF_WIDTH).
	        byte[] data = getIntent().getByteArrayExtra(EXTRA_STYLE);
	        if (data != null) {
		        GeoFileStyle gpp = GeoFileStyle.convertByteToData(data);
		        drawOutline = gpp.drawPolyOutline();
		        colorLine = gpp.getLineColor();
		        editTextWidth.setText(String.valueOf(gpp.getLineWidth()));
		        widthUnit = gpp.getLineUnits();
		        fillPath = gpp.drawPolyFill();
		        colorFill = gpp.getPolyColor();
	        } else {
	        	drawOutline = true;
		        colorLine = SettingValues.TRACK_DEF_COLOR;
		        editTextWidth.setText(String.valueOf(SettingValues.TRACK_DEF_WIDTH));
		        widthUnit = GeoFileStyle.LINE_UNIT_PIXELS;
		        fillPath = false;
		        colorFill = GeoFileStyle.DEFAULT_COLOR_FILL;
	        }
        }
	    
	    ((TextView)view.findViewById(R.id.textViewCategories)).setVisibility(setTrackType ? View.VISIBLE : View.GONE);
	    // The selection is set by matching the type id, since positions in the track-type list
	    // need not equal ids.
	    setTypeToSpinner(trackType);
	    spinnerType.setVisibility(setTrackType ? View.VISIBLE : View.GONE);
	    ((TextView)view.findViewById(R.id.text_view_width_units)).setVisibility(setWidthUnit ? View.GONE : View.VISIBLE);
	    spinnerLineUnits.setSelection(widthUnit);
	    spinnerLineUnits.setVisibility(setWidthUnit ? View.VISIBLE : View.GONE);
	    
	    // clicking checks the box and enables its dependent views through the listener
	    if (drawOutline) {
	    	checkBoxOutline.performClick();
	    } else {
	    	((TextView)view.findViewById(R.id.text_view_width_units)).setEnabled(false);
	    	// When the outline is off, the listener never fires, so the dependent widgets are
	    	// disabled here directly to match the unchecked box.
	    	editTextWidth.setEnabled(false);
	    	spinnerLineUnits.setEnabled(false);
	    	((TextView)view.findViewById(R.id.textViewColorOutline)).setEnabled(false);
	    	imageButtonColorLine.setEnabled(false);
	    }
	    if (fillPath) 
	    	checkBoxFill.performClick();
	    else {
	    	((TextView)view.findViewById(R.id.textViewColorFill)).setEnabled(false);
			// Same as the outline case: with fill off, the fill widgets are disabled directly
			// because no click runs the listener.
			imageButtonColorFill.setEnabled(false);
	    }
	    
	    // The swatches are painted last, so they show the colours from whichever initialisation
	    // path ran.
	    imageButtonColorLine.setBackgroundColor(colorLine);
	    imageButtonColorFill.setBackgroundColor(colorFill);
    }
	
	/**
	 * Finds the first entry whose id equals type and selects its position; if no entry matches,
	 * the spinner keeps its current selection. It fetches the list again from UtilsTracks, so it
	 * relies on that list having the same order as the one given to the adapter.
	 */
	private void setTypeToSpinner(int type) {
		final ArrayList<DataInfo> trackData = UtilsTracks.getTrackTypes();
		for (int i = 0; i < trackData.size(); i++) {
			if (trackData.get(i).getId() == type) {
				spinnerType.setSelection(i);
				break;
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The order here defines the positions onCreate reads: name, description, type flag, type,
		// unit flag, unit, outline flag, line colour, width text, fill flag, fill colour. Booleans
		// and ints are stored as strings and parsed back through Utils.
		String[] values = new String[]{
				editTextName.getText().toString(),
				editTextDesc.getText().toString(),
				String.valueOf(setTrackType),
				String.valueOf(trackType),
				String.valueOf(setWidthUnit),
				String.valueOf(widthUnit),
				String.valueOf(checkBoxOutline.isChecked()),
				String.valueOf(colorLine),
				editTextWidth.getText().toString(),
				String.valueOf(checkBoxFill.isChecked()),
				String.valueOf(colorFill),
		};
		
		savedInstanceState.putStringArray(KEY_VALUES, values);
	}
}
