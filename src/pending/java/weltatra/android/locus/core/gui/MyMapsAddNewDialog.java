/*
 * Activity styled as a dialog that asks for a new map's name, description and privacy. It returns
 * these through setResult with RESULT_NAME, RESULT_DESC and RESULT_PUBLIC, or RESULT_CANCELED. The
 * form is inflated separately and placed into the custom dialog frame through CustomDialog's
 * static setters. Field values survive recreation through a string array in the saved state.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.RadioGroup;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.utils.Utils;

/**
 * Dialog used for getting name, description and privacy of a new map from user
 */
public class MyMapsAddNewDialog extends CustomActivity {
	
	public static final String EXTRA_NAME = "name";
	public static final String RESULT_NAME = "RESULT_NAME";
	public static final String RESULT_DESC = "RESULT_DESC";
	public static final String RESULT_PUBLIC = "RESULT_PUBLIC";
	
	/**
	 * The saved array holds name, description and checked privacy index, in that order; onCreate
	 * reads the same positions.
	 */
	private static final String KEY_VALUES = "KEY_VALUES";
	
	private EditText editTextName;
	private EditText editTextDesc;
	private RadioGroup radioGroupPrivacy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		
		View view = View.inflate(this, R.layout.layout_my_maps_add_new, null);

		// here find UI components
		editTextName = (EditText) view.findViewById(R.id.editTextName);
		editTextDesc = (EditText) view.findViewById(R.id.editTextDescription);
		
		radioGroupPrivacy = new RadioGroup();
		// Public is added first and the OK handler treats checked index 0 as public, so the order
		// of these calls matters.
		radioGroupPrivacy.addButton((RadioButton) view.findViewById(R.id.radioButtonPublic));
		radioGroupPrivacy.addButton((RadioButton) view.findViewById(R.id.radioButtonUnlisted));
		
		if (savedInstanceState != null) {
			// if rotate, prefill by previous values
			String[] values = savedInstanceState.getStringArray(KEY_VALUES);
			editTextName.setText(values[0]);
			editTextDesc.setText(values[1]);
			// The privacy index is stored as text and parsed back here.
			radioGroupPrivacy.check(Utils.parseInt(values[2]));
		} else {
			editTextName.setText(getIntent().getStringExtra(EXTRA_NAME));
			// A new dialog prefills the name from EXTRA_NAME and defaults to index 0, public.
			radioGroupPrivacy.check(0);
		}
				
		// here set all info to the custom dialog
		CustomDialog.setTitleEmpty(this);
		CustomDialog.setContent(this, view);
		CustomDialog.setBottom(this, getString(R.string.ok), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int which) {
				String name = UtilsGUI.getTextFromEditText(editTextName);
				String desc = editTextDesc.getText().toString();
				// When getTextFromEditText gives null the handler returns false and the activity
				// neither sets a result nor finishes.
				if (name != null) {
					Intent intent = new Intent();
					intent.putExtra(RESULT_NAME, name);
					intent.putExtra(RESULT_DESC, desc);
					intent.putExtra(RESULT_PUBLIC, 
							radioGroupPrivacy.getCheckedIndex() == 0);
					MyMapsAddNewDialog.this.setResult(RESULT_OK, intent);
					MyMapsAddNewDialog.this.finish();
					return true;
				}
				return false;
			}
		}, null, null, getString(R.string.cancel), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int which) {
				MyMapsAddNewDialog.this.setResult(RESULT_CANCELED);
				MyMapsAddNewDialog.this.finish();
				return true;
			}
		});
	}
	
	/**
	 * Collects the current field values into the KEY_VALUES array so a rotated dialog can restore
	 * them in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// save content
		String[] values = new String[] { 
			editTextName.getText().toString(),
			editTextDesc.getText().toString(),
			String.valueOf(radioGroupPrivacy.getCheckedIndex()) };
		savedInstanceState.putStringArray(KEY_VALUES, values);
	}
}
