/*
 * Shows a dialog-styled screen where the user edits a category name and picks its icon, then
 * returns both to the caller as RESULT_NAME and RESULT_ICON. onCreate fills the editor either from
 * the restored state or, on first launch, from the EXTRA_NAME and EXTRA_ICON extras, which it
 * copies into a bundle under the same "name" and "icon" keys that onSaveInstanceState writes. The
 * chosen icon is kept in the image button's tag, and the picker, state saving and the OK handler
 * all read and write that one place.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.Images;

public class EditCategoryActivity extends CustomActivity {
	
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_TITLE_ICON = "EXTRA_TITLE_ICON";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_ICON = "EXTRA_ICON";
    public static final String RESULT_NAME = "RESULT_NAME";
    public static final String RESULT_ICON = "RESULT_ICON";
	
	private EditText etName;
	private ImageButton ibPointIcon;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        
        // On first launch the intent extras are copied into a new bundle, so the code below reads
        // one source whether the activity is new or recreated.
        if (savedInstanceState == null) {
        	savedInstanceState = new Bundle();
        	savedInstanceState.putString("name", getIntent().getStringExtra(EXTRA_NAME));
        	savedInstanceState.putString("icon", getIntent().getStringExtra(EXTRA_ICON));
        }
        
    	View view = View.inflate(this, R.layout.layout_edit_category, null);
    	
    	etName = (EditText)view.findViewById(R.id.edit_text_name);
    	ibPointIcon = (ImageButton)view.findViewById(R.id.image_button_icon);
	    ibPointIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker callback stores the icon name in the button's tag, which the OK
				// handler and onSaveInstanceState read back.
				UtilsGUI.OnIconSelected lis = new UtilsGUI.OnIconSelected() {
					@Override
					public void onItemSelected(String icon) {
						ibPointIcon.setTag(icon);
		                ibPointIcon.setImageBitmap(Images.getIconMapNormal(icon));
					}
				};
                UtilsGUI.showDialogGetIcon(EditCategoryActivity.this, lis);
			}
	    });
    	
    	etName.setText(savedInstanceState.getString("name"));
    	
    	String icon = savedInstanceState.getString("icon");
        ibPointIcon.setTag(icon);
        ibPointIcon.setImageBitmap(Images.getIconMapNormal(icon));
    	
    	String label;
    	// EXTRA_TITLE carries a string resource id; when it is absent, the default of -1 falls
    	// back to R.string.choose_category.
    	if (getIntent().getIntExtra(EXTRA_TITLE, -1) == -1) {
    		label = getString(R.string.choose_category);
    	} else {
    		label = getString(getIntent().getIntExtra(EXTRA_TITLE, -1));
    	}
		CustomDialog.setTitleWithCancel(this, label,
				Images.getImageB(getIntent().getIntExtra(EXTRA_TITLE_ICON, R.drawable.img_empty)));
		CustomDialog.setContent(this, view);
		CustomDialog.setBottom(this, getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public boolean onClick(CustomDialog dialog, View v, int which) {
            	// check name 
            	String name = UtilsGUI.getTextFromEditText(etName);
                // A null name means the field gave no usable text; returning without calling
                // finish keeps the screen open for correction.
                if (name == null) 
                	return false;
            	
                Intent intent = new Intent();
            	intent.putExtra(RESULT_NAME, name);
            	intent.putExtra(RESULT_ICON, ibPointIcon.getTag().toString());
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
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys match the ones onCreate reads, so a recreated screen shows the typed name and
		// the selected icon.
		savedInstanceState.putString("name", etName.getText().toString());
    	savedInstanceState.putString("icon", ibPointIcon.getTag().toString());
	}
}
