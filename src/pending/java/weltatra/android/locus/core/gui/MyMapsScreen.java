/*
 * Lists the account's My Maps entries as a multi-choice list in which each check mark shows
 * whether that map is currently loaded as a map item. On a tap, the touch listener first records
 * whether it landed left of four fifths of the screen width. The item click that follows then
 * either opens a popup with share, edit, export and delete actions, or turns the map on or off
 * through handleMap. Loading, deleting and creating maps report through asynchronous callbacks,
 * which post view work to the UI thread before repainting or calling fillList again. The add
 * button opens a dialog whose result, under request code 20004, feeds addNewMap.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.google.myMaps.MapFeatureEntry;
import weltatra.android.locus.core.google.myMaps.MyMaps;
import weltatra.android.locus.core.google.myMaps.UtilsMyMaps;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Const;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class MyMapsScreen extends CustomActivity {

	private static final String TAG = "MyMapsScreen";
	
	/**
	 * Written on every ACTION_UP by the list's touch listener and read by the item click that
	 * follows it; false until the first touch.
	 */
	private boolean clickedLeft;
	// touches left of this x position open the action popup instead of toggling the map
	private int maxLeftClick;
	
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_my_maps_screen);
        
        ((TextView)findViewById(R.id.title_text)).setText(A.getMyMaps().getActualAccountName());
        
        // For example, a SCREEN_WIDTH of 1000 gives 800, so a touch with x below 800 counts as a
        // left click.
        maxLeftClick = (int)(Const.SCREEN_WIDTH * 4.0 / 5.0);
        
        mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.btn_add:
					Intent intent = new Intent(MyMapsScreen.this, MyMapsAddNewDialog.class);
					// The request code must match the check in onActivityResult, or the new map is
					// never created.
					startActivityForResult(intent, 20004);
					break;
					
				case R.id.btn_home:
					Utils.callHome(MyMapsScreen.this);					
					break;
					
				}
			}
		};
		
	    // The switch has no cases, so every long press is consumed and does nothing.
	    mOnLongClickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				}
				return true;
			}
		};
		
	    UtilsGUI.setButtons(this, new int[] { R.id.btn_add, R.id.btn_home } , 
	    		mOnClickListener, mOnLongClickListener);
	    
	    fillList();
    }
        
    /**
     * Rebuilds the adapter from the current map list on each call. Both maps and mActualData
     * follow the order of getMaps(), so one list position indexes both of them.
     */
    private void fillList() {
    	
    	final ListView lv = (ListView)findViewById(R.id.listViewData);
		final ArrayList<MapFeatureEntry> maps = A.getMyMaps().getMaps();   	
    	final ArrayList<DataInfo> mActualData = getMapsDataInfo();
    	
    	final IconedListAdapter adapter = new IconedListAdapter(this, mActualData, lv);
    	adapter.setTextView02Visible(0, false);
    	lv.setAdapter(adapter);
			
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Fast scrolling is enabled only when there are more than 100 maps.
		lv.setFastScrollEnabled(mActualData.size() > 100);
		lv.setItemsCanFocus(false);
		
		// Each row starts checked only if a map item already exists under the map id stored in
		// addData01.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			lv.setItemChecked(i, A.getMapItemManager().existMapItem((String)mActualData.get(i).addData01));  
		
		lv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
	                case MotionEvent.ACTION_UP:
	                	clickedLeft = event.getX() < maxLeftClick;
	                    break;
			    }
			    Logger.d(TAG, "onTouch - left:" + clickedLeft);
				// Returning false leaves the touch to the list, so the item click still fires
				// after clickedLeft is set.
				return false;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final String mapId = UtilsMyMaps.getMapIdFromMapEntryId(maps.get(position).getId());
				// A map counts as editable only when it has an edit URI; the edit and delete
				// actions are added only for such maps.
				final boolean editable = maps.get(position).getEditUri() != null; 
				
				Logger.d(TAG, "onItemClick(), map:" + mapId + ", edit:" + editable + ", left:" + clickedLeft);
				
				if (clickedLeft) {
					// In multiple-choice mode the click has already toggled the row, so toggling
					// it back keeps the check state unchanged while the popup is open.
					lv.setItemChecked(position, !lv.isItemChecked(position));
					final PopupAction qa = new PopupAction(view);
					
					ActionItem itemShare = new ActionItem(Images.getImageD(R.drawable.ic_share_default));
					itemShare.setText(Loc.get(R.string.share));
					itemShare.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, maps.get(position).getHtmlUri());
							startActivity(Intent.createChooser(sendIntent, Loc.get(R.string.share)));
							qa.dismiss();
						}
					});
					qa.addActionItem(itemShare);
					
					if (editable) {
						ActionItem itemEdit = new ActionItem(Images.getImageD(R.drawable.ic_edit_default));
						itemEdit.setText(Loc.get(R.string.edit));
						itemEdit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								qa.dismiss();
								handleMap(mapId, true, true);
							}
						});
						qa.addActionItem(itemEdit);
					}
					
					ActionItem itemExportToDatabase = new ActionItem(Images.getImageD(R.drawable.ic_export_default));
					itemExportToDatabase.setText(Loc.get(R.string.export));
					itemExportToDatabase.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final ArrayList<DataInfo> dbListImport = A.getDbGeoData().getDbList();
							// With exactly one database the map is exported straight to it; with
							// several the user picks one; with none an info dialog asks for a
							// database first.
							if (dbListImport.size() == 1) {
								exportMapToDatabase(mapId, dbListImport.get(0).getId());
							} else if (dbListImport.size() > 1) {
								DbGeoData.showDialogChooseCategory(MyMapsScreen.this, dbListImport, 
										new CustomDialog.OnItemClickListener() {
									
									@Override
									public boolean onClick(CustomDialog dialog, View view, int position, boolean longClick) {
										exportMapToDatabase(mapId, dbListImport.get(position).getId());						
										return true;
									}
								});
							} else {
								UtilsGUI.showDialogInfo(MyMapsScreen.this, R.string.create_database_first);
							}
							// The popup closes at once, while the category chooser or the
							// asynchronous load carries on without it.
							qa.dismiss();
						}
					});
					qa.addActionItem(itemExportToDatabase);
					
					if (editable) {
						ActionItem itemDelete = new ActionItem(Images.getImageD(R.drawable.ic_delete_default));
						itemDelete.setText(Loc.get(R.string.delete));
						itemDelete.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								UtilsGUI.showDialogDeleteItem(MyMapsScreen.this, 
										mActualData.get(position).getName(), new CustomDialog.OnClickListener() {
											
											@Override
											public boolean onClick(CustomDialog dialog, View v, int which) {
												qa.dismiss();
												A.getMyMaps().deleteMap(MyMapsScreen.this, maps.get(position),
														new MyMaps.OnEventCompleted() {
													
													@Override
													public void eventCompleted(boolean success, String msg) {
														// The repaint and the list rebuild touch views, so
														// they are posted to the UI thread.
														runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																A.getMapContent().repaint();
																fillList();
															}
														});
													}
												});
												return true;
											}
								});
							}
						});
						qa.addActionItem(itemDelete);
					}
					
					qa.show();
				} else {
					// A right-side click has already toggled the row, so the new check state
					// decides whether the map is enabled or disabled.
					handleMap(mapId, lv.isItemChecked(position), false);
				}
			}
		});
    }
	
	/**
	 * Enabling a map that is not loaded yet starts an asynchronous load. On success the map
	 * repaints and edit mode starts if requested. On failure fillList resets the check marks from
	 * the real map items, and a toast shows the message or a default text. Enabling a map that is
	 * already loaded only starts edit mode when asked. Disabling removes the item. The repaint at
	 * the end runs immediately, before any load completes.
	 */
	private void handleMap(final String mapId, boolean enable, final boolean startEdit) {
		if (enable) {
			if (!A.getMapItemManager().existMapItem(mapId)) {
				A.getMyMaps().loadMap(this, mapId, new MyMaps.OnEventCompleted() {
					
					@Override
					public void eventCompleted(boolean success, final String msg) {
						if (success) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									A.getMapContent().repaint();
									if (startEdit)
										startEdit(mapId);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									fillList();
									if (msg != null && msg.length() > 0)
										ManagerNotify.toastShortMessage(msg);
									else
										ManagerNotify.toastShortMessage(R.string.problem_with_map_adding);
								}
							});
						}
					}
				});
			} else if (startEdit) {
				startEdit(mapId);
			}
		} else {
			A.getMapItemManager().removeItem(mapId);
		}
		A.getMapContent().repaint();
	}
	
	private void exportMapToDatabase(String mapId, final int dbId) {
		A.getMyMaps().loadMap(this, mapId, new MyMaps.OnEventCompleted() {
			@Override
			public void eventCompleted(boolean success, String msg) {
				// On success the callback's msg goes to DataManager.importData together with the
				// chosen database id.
				if (success)
					DataManager.importData(MyMapsScreen.this, msg, dbId, false);
				else if (msg != null && msg.length() > 0)
					ManagerNotify.toastShortMessage(msg);
				else
					ManagerNotify.toastShortMessage(R.string.problem_with_map_adding);
			}
		});		
	}
	
	private void startEdit(String mapId) {
		A.getMyMaps().enableEditMode(mapId);
		// Edit mode is switched on before this screen closes.
		this.finish();
	}
	
	private void addNewMap(String mapName, String mapDesc, boolean isPublic) {
		A.getMyMaps().createNewMap(this, mapName, mapDesc, isPublic, new MyMaps.OnEventCompleted() {
			
			@Override
			public void eventCompleted(final boolean success, final String msg) {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A successful creation rebuilds the list. A failure shows a toast only
						// when there is a non-empty message.
						if (success) {
							fillList();
						} else {
							if (msg != null && msg.length() > 0)
								ManagerNotify.toastShortMessage(msg);
						}
					}
				});
			}
		});
	}
	
	private ArrayList<DataInfo> getMapsDataInfo() {
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		for (int i = 0; i < A.getMyMaps().getMaps().size(); i++) {
			final MapFeatureEntry entry = A.getMyMaps().getMaps().get(i);
			// The second text line shows the privacy value in bold red HTML, followed by the
			// summary.
			final DataInfo di = new DataInfo(entry.getTitle(), "<font color=\"red\"><b>" 
					+ entry.getPrivacy() +"</b></font> " +entry.getSummary());
			// The map id is stored here so fillList can match each row against the existing map
			// items.
			di.addData01 = UtilsMyMaps.getMapIdFromMapEntryId(entry.getId());
			data.add(di);
		}
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 20004) {
			if (resultCode == RESULT_OK) {
				// If the RESULT_PUBLIC extra is missing, the new map defaults to public.
				addNewMap(data.getStringExtra("RESULT_NAME"), 
						data.getStringExtra("RESULT_DESC"), 
						data.getBooleanExtra("RESULT_PUBLIC", true));
			} else {
				Logger.w(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + "), no new name!");
			}
		}
	}
}
