/*
 * A dialog activity that asks for a waypoint name, a description and an icon. On OK it returns
 * them as RESULT_OK extras, with the icon turned into an image URL; cancel returns
 * RESULT_CANCELED. Icons are laid out three per row, each as a radio button followed by its image,
 * all in one RadioGroup. The group's checked index is also the index into
 * Images.DEFAULT_GOOGLE_ICONS. onSaveInstanceState stores the three values as a string array, and
 * onCreate restores them in place of the intent's initial name.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.RadioGroup;
import weltatra.android.gui.extension.UtilsGUI;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.utils.Utils;

public class MyMapsWaypointDialog extends CustomActivity {

	public static final String EXTRA_NAME = "name";
	
	public static final String RESULT_NAME = "RESULT_NAME";
	public static final String RESULT_DESC = "RESULT_DESC";
	public static final String RESULT_ICON_URL = "RESULT_ICON_URL";

	/**
	 * Holds a string array in this order: name, description, checked icon index.
	 */
	private static final String KEY_VALUES = "KEY_VALUES";
	
	private EditText editTextName, editTextDesc;
	private RadioGroup radioGroupIcons;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        
        final View view = View.inflate(MyMapsWaypointDialog.this, R.layout.layout_my_maps_waypoint_dialog, null);
        editTextName = (EditText)view.findViewById(R.id.editTextName);
        editTextDesc = (EditText)view.findViewById(R.id.editTextDescription);
        
        LinearLayout llIcons = (LinearLayout)view.findViewById(R.id.linearLayoutIcons);

        radioGroupIcons = new RadioGroup();
        // Builds rows of at most three icons. For example, seven icons give rows 0–2, 3–5 and 6,
        // because the inner bound j < length cuts the last row short.
        for (int i = 0; i < Images.DEFAULT_GOOGLE_ICONS.length; i = i + 3) {
        	final LinearLayout llLine = new LinearLayout(this);
        	llLine.setOrientation(LinearLayout.HORIZONTAL);
        	for (int j = i; j < i + 3 && j < Images.DEFAULT_GOOGLE_ICONS.length; j++) {
        		final RadioButton rb = new RadioButton(this);
        		final ImageView iv = new ImageView(this);
        		iv.setImageBitmap(Images.getIconGoogleMenu(Images.DEFAULT_GOOGLE_ICONS[j]));
       			llLine.addView(rb);
       			llLine.addView(iv);
       			// Buttons are added in icon order, so a button's index in the group equals its
       			// icon's index in the array.
       			radioGroupIcons.addButton(rb);
        	}
        	
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			llIcons.addView(llLine, lp);
        }
        
        if (savedInstanceState != null) {
    		String[] values = savedInstanceState.getStringArray(KEY_VALUES);
    		editTextName.setText(values[0]);
    		editTextDesc.setText(values[1]);
    		// The icon index was saved as a string, so it is parsed back to an int here.
    		radioGroupIcons.check(Utils.parseInt(values[2]));
        } else {
        	editTextName.setText(getIntent().getStringExtra(EXTRA_NAME));
    		// On a fresh start the first icon is preselected and the description is left empty.
    		radioGroupIcons.check(0);
        }
        
    	CustomDialog.setTitleEmpty(MyMapsWaypointDialog.this);
    	CustomDialog.setContent(MyMapsWaypointDialog.this, view);
    	CustomDialog.setBottom(MyMapsWaypointDialog.this, getString(R.string.ok), 
    			new CustomDialog.OnClickListener() {
					
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						String name = UtilsGUI.getTextFromEditText(editTextName);
						String desc = editTextDesc.getText().toString();
			    		
						// Only a non-null name produces a result and finishes the activity;
						// otherwise onClick returns false and the dialog stays.
						if (name != null) {
				    		Intent intent = new Intent();
				    		intent.putExtra(RESULT_NAME, name);
				    		intent.putExtra(RESULT_DESC, desc);
				    		// The icon URL is a fixed base address plus the selected icon's name
				    		// and ".png".
				    		intent.putExtra(RESULT_ICON_URL, "http://maps.google.com/mapfiles/ms/micons/" 
				    		+ Images.DEFAULT_GOOGLE_ICONS[radioGroupIcons.getCheckedIndex()] + ".png");
				    		setResult(RESULT_OK, intent);
				    		finish();
				    		return true;
						}
						return false;
					}
				}, 
    			null, null,
				getString(R.string.cancel), new CustomDialog.OnClickListener() {
    				@Override
    				public boolean onClick(CustomDialog dialog, View v, int which) {
    					setResult(RESULT_CANCELED);
    					finish();
    					return true;
    				}
    			});
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The order here must match the indexes that onCreate reads back.
		String[] values = new String[3];
		values[0] = editTextName.getText().toString();
		values[1] = editTextDesc.getText().toString();
		values[2] = String.valueOf(radioGroupIcons.getCheckedIndex());
		savedInstanceState.putStringArray(KEY_VALUES, values);
	}
}
