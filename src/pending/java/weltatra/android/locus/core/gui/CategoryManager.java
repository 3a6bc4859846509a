/*
 * Activity that lists point categories from A.getDbGeoData().getDbList() and lets the user add,
 * edit or delete them. The add button and the Edit item in each row's popup both open
 * EditCategoryActivity for a result. Before launching it they set the static catOldId: -1 means a
 * new category, otherwise it holds the id of the category being edited. onActivityResult passes
 * the returned name and icon to addCategory, which updates or creates the category based on
 * catOldId. Every change ends with fillList rebuilding the adapter. If the list is empty on
 * create, the add editor opens at once.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import weltatra.android.gui.PopupAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class CategoryManager extends CustomActivity {

	/**
	 * A single request code serves both add and edit; catOldId tells them apart.
	 */
	private static final int REQUEST_DATABASE = 0;
	private static final String TAG = "CategoryManager";

	/**
	 * Static, so its value outlives this activity instance while the editor is open. It is -1 for
	 * add and a category id for edit.
	 */
	private static int catOldId;
	
	private View.OnClickListener mOnClickListener;
	private View.OnLongClickListener mOnLongClickListener;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_manager);
		((TextView)findViewById(R.id.title_text)).setText(R.string.categories);
		
		// buttons
		this.mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_add:
					catOldId = -1;
					Intent intent = new Intent(CategoryManager.this, EditCategoryActivity.class);
					intent.putExtra("EXTRA_TITLE", R.string.add_new_category);
					intent.putExtra("EXTRA_TITLE_ICON", R.drawable.ic_categories_alt);
					// A new category starts with the "question.png" icon.
					intent.putExtra("EXTRA_ICON", "question.png");
					CategoryManager.this.startActivityForResult(intent, REQUEST_DATABASE);
					break;
					
				case R.id.btn_home:
					Utils.callHome(CategoryManager.this);
					break;
				}
			}
		};
		
		this.mOnLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.showButtonHint(CategoryManager.this, v, R.string.hint_btn_home);
					break;
				}
				// Returns true for every view, so long clicks are consumed even where no hint is
				// shown.
				return true;
			}
		};
		
		int[] ids = { R.id.btn_add, R.id.btn_home };
		// Both buttons share the two listeners, which pick the action by view id.
		UtilsGUI.setButtons(this, ids, mOnClickListener, mOnLongClickListener);
		
		// The list is filled first so the empty check below sees the current count; performClick
		// then runs the add branch directly.
		fillList();
		 // if list is empty perform add category
		if (((ListView)findViewById(R.id.listViewData)).getCount() == 0) { 
			((ImageButton)findViewById(R.id.btn_add)).performClick(); 
		}
	}
	
	private void fillList() {
		final ListView lv = (ListView) findViewById(R.id.listViewData);
		// A new adapter is built from fresh database data on each call, which is how edits and
		// deletes become visible.
		final IconedListAdapter adapter = new IconedListAdapter(this, A.getDbGeoData().getDbList(), lv);
		adapter.setTextView02Visible(View.GONE, true);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final PopupAction action = new PopupAction(view);
				// The row's DataInfo supplies the category id for both popup actions.
				final DataInfo di = (DataInfo) adapter.getItem(position);
				
				Utils.addActionItem(action, getString(R.string.edit), R.drawable.ic_edit_default, 
						new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stores the edited id before launching, so addCategory takes the
							// update path when the result arrives.
							catOldId = di.getId();
							Intent intent = new Intent(CategoryManager.this, EditCategoryActivity.class);
							intent.putExtra("EXTRA_TITLE", R.string.edit_category);
							intent.putExtra("EXTRA_TITLE_ICON", R.drawable.ic_categories_alt);
							intent.putExtra("EXTRA_NAME", 
									A.getDbGeoData().getDbWaypointName(di.getId()));
							intent.putExtra("EXTRA_ICON", 
									A.getDbGeoData().getDbWaypointIcon(di.getId()));
							CategoryManager.this.startActivityForResult(intent, REQUEST_DATABASE);
						}
					});
				Utils.addActionItem(action, getString(R.string.delete), R.drawable.ic_delete_default,
						new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UtilsGUI.showDialogDeleteItem(CategoryManager.this, 
									A.getDbGeoData().getDbWaypointName(di.getId()),
									new CustomDialog.OnClickListener() {
								
								@Override
								public boolean onClick(CustomDialog dialog, View v, int which) {
									// delete category
									DbWaypoint dbWpt = A.getDbGeoData().getDbWaypoint(di.getId());
									// The record is fetched first because the map item is keyed by
									// category name, and that name is gone once the rows are
									// deleted.
									A.getMapItemManager().removeItem(dbWpt.getName());
									A.getDbGeoData().deleteDbWaypoints(di.getId());
									fillList();
									return true;
								}
							});
						}
					});
				action.show();					}
        	});
	}
	
    /**
     * Updates the edited category or adds a new one
     * 
     * @param catNameNew name of the category
     * @param newCatIcon icon of the category
     */
    private void addCategory(String catNameNew, String newCatIcon) {
    	Logger.d(TAG, "addCategory(" + newCatIcon + ")");    	
    	// On update, the map item is looked up by the old name before updateDbWaypoint, because
    	// the rename would make that lookup fail.
    	if (catOldId != -1) {
    		// update category
    		PointMapItem pmi = (PointMapItem)A.getMapItemManager().getItem(
    				A.getDbGeoData().getDbWaypointName(catOldId));
    		if (pmi != null) {
    			pmi.setIcon(Images.getIconMapNormal(newCatIcon));
    		}
    		A.getDbGeoData().updateDbWaypoint(catOldId, catNameNew, newCatIcon);
    	} else {
    		// add category
			DbWaypoint db = A.getDbGeoData().getDbWaypoint(catNameNew, newCatIcon, false);
			if (db != null) {
				ManagerNotify.toastShortMessage(getString(R.string.database_X_already_exist, catNameNew));
			} else {
				// Only when the lookup finds nothing is the call repeated with true.
				db = A.getDbGeoData().getDbWaypoint(catNameNew, newCatIcon, true);
			}
			// The handle from either call is closed, whether it came from the existing category or
			// from the new one.
			if (db != null) { 
				db.closeDb(); 
			}
    	}
    	fillList();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extras are read only on RESULT_OK, so a cancelled editor changes nothing.
		if (requestCode == REQUEST_DATABASE) {
			if (resultCode == Activity.RESULT_OK) {
				String catName = data.getStringExtra("RESULT_NAME");
				String catIcon = data.getStringExtra("RESULT_ICON");
				addCategory(catName, catIcon);
			}
		}
	}	
}
