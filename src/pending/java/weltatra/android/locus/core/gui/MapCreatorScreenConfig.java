/*
 * Builds the screen where the user picks zoom levels and a storage type before tiles are
 * downloaded for a selected map region. onCreate reads the bounding box, and an optional path,
 * from the intent. For each zoom level of the active online provider it computes a tile rectangle
 * and shows it as a checkbox with its tile count and size. The checkbox listener keeps the total,
 * the preview map and the OK button in step. OK, the type dialog or the file browser result all
 * lead to downloadMap, which may ask before overwriting and then hands the checked configurations
 * to the download service.
 */
package weltatra.android.locus.core.gui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.gui.FileBrowser;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.MapCreatorConfig;
import weltatra.android.locus.core.maps.MapScreenView;
import weltatra.android.locus.core.services.MapDownloadService;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.MapContentZoom;
import weltatra.android.maps.MapScreenInterface;
import weltatra.android.maps.MapSelection;
import weltatra.android.maps.filemaps.FileMapManager;
import weltatra.android.maps.mapItems.ScaleMapItem;
import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.maps.online.OnlineUtil;
import weltatra.android.settings.Loc;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.FlurryLog;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsFormat;
import weltatra.android.utils.UtilsGeo;
import weltatra.android.utils.geometry.Point2D;
import weltatra.android.utils.geometry.VectorUnit;

public class MapCreatorScreenConfig extends CustomActivity implements MapScreenInterface {
	private static final String TAG = "MapCreatorScreenConfig";
	
	private static final int DIALOG_DOWNLOAD_TYPE = 0;
	private static final int RESULT_LOAD_CUSTOM_MAP = 10013;
	
	/**
	 * Map centre and zoom from before this screen opened, saved in onCreate and put back in
	 * onDestroy, because the preview drives the shared map content.
	 */
	private Location lastCenterPoint;
	private int lastZoom;
	
	private int mType;
	private RectF mBbox;
	private ArrayList<VectorUnit> mPath;
	private float mPathWidth;
	/**
	 * Storage type stored on each configuration: 0 and 3 take no name, while 1 and 2 use the name
	 * field as a file name under the maps folder.
	 */
	private int mDownloadType = 1;
	
	private EditText editTextName;
	private LinearLayout llZooms;
	private TextView tvTotal;
	private MapScreenView msv;
	/**
	 * Holds one entry per checkbox in llZooms, at the same index, until startCreating drops the
	 * unchecked ones.
	 */
	private Vector<MapCreatorConfig> mocItems;
	private Button btnOk;
	private File finalMapFile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// read map region
		mType = getIntent().getIntExtra("extraType", 0);
		mBbox = MapSelection.getBBoxFromIntent(getIntent());
		// selection along a path
		if (mType == 2) {
			mPath = new ArrayList<VectorUnit>();
			double coo[] = getIntent().getDoubleArrayExtra("extraPath");
			// Reads coordinates as pairs; a trailing odd value is ignored, so {a,b,c} yields one
			// point (a,b).
			for (int i = 0; i < coo.length - 1; i += 2) {
				mPath.add(new VectorUnit(coo[i], coo[i + 1]));
			}
			// A path width of 5000 is used when the intent carries none.
			mPathWidth = getIntent().getFloatExtra("extraPathWidth", 5000f);
		}
		
		mDownloadType = 1;
		// Must run before the preview starts changing the zoom, or the restored state would be the
		// preview's.
		saveLastMapState();
		((ScaleMapItem) A.getMapItemManager().getItem("mapScaleItem")).setLocation(2);
		
        setContentView(R.layout.custom_dialog);
		
		// load all views
		View llTop = View.inflate(this, R.layout.layout_map_creator_config, null);
		// linear layout zoom views
		this.editTextName = (EditText) llTop.findViewById(R.id.editTextName);
		this.llZooms = (LinearLayout) llTop.findViewById(R.id.linearLayoutZooms);
		this.tvTotal = (TextView) llTop.findViewById(R.id.textViewInfo);
		// map view
		msv = new MapScreenView(this);
		((LinearLayout) llTop.findViewById(R.id.linearLayoutRight)).addView(msv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		// compute zoom levels
		mocItems = new Vector<MapCreatorConfig>();
		OnlineProvider provider = A.getOnlineManager().getActiveProvider();
		// Only zoom levels where the box spans at least one tile become entries, so checkbox
		// numbering need not match zoom numbers.
		for (int i = provider.getMinimumZoomLevel(); i <= provider.getMaximumZoomLevel(); i++) {
			// get coordinates
			Point2D.Double p1 = OnlineUtil.getBitmapCoordinate(mBbox.top, mBbox.left, i, provider);
			Point2D.Double p2 = OnlineUtil.getBitmapCoordinate(mBbox.bottom, mBbox.right, i, provider);
			
			// check for too low zoom (nothing to switch here)
			int tileSize = provider.getTileSize();
			// Skips a level only when the box is narrower than one tile on both axes: with
			// tileSize 256, spans of 200 by 150 pixels are skipped, 200 by 300 are kept.
			if (Math.abs(p1.x - p2.x) < tileSize && Math.abs(p1.y - p2.y) < tileSize)
				continue;
			
			// compute tiles
			int tl = (int) Math.floor(p1.x / tileSize);
			int tt = (int) Math.floor(p1.y / tileSize);
			int tr = (int) Math.floor(p2.x / tileSize);
			int tb = (int) Math.floor(p2.y / tileSize);
			// Bitmap coordinates of the two corners need not be ordered, so the indices are
			// swapped to make left <= right and top <= bottom.
			if (tl > tr) {
				int temp = tl; tl = tr; tr = temp;
			}
			if (tt > tb) {
				int temp = tt; tt = tb; tb = temp;
			}
			
			// clamp tiles to the map size
			Point xy = provider.getMapSize(i);
			MapCreatorConfig moc = new MapCreatorConfig();
			// Indices are clamped to 0 below and to the provider's map size for this zoom above.
			moc.tileTop = tt > 0 ? tt : 0;
			moc.tileBottom = tb < xy.y ? tb : xy.y;
			moc.tileLeft = tl > 0 ? tl : 0;
			moc.tileRight = tr < xy.x ? tr : xy.x;
			moc.zoomLevel = i;
			moc.onlineProviderId = provider.getId();
			mocItems.addElement(moc);
		}
		// add them to the view
		for (int i = 0; i < mocItems.size(); i++) {
			MapCreatorConfig moc = mocItems.get(i);
			CheckBox chBox = new CheckBox(this);
			chBox.setText(new StringBuilder().append(i + 1).append(". ")
			.append(moc.getTilesX()).append("x").append(moc.getTilesY()).append(" ( ")
			.append(Loc.get(R.string.zoom)).append(": ").append(moc.zoomLevel).append(")")
			.append("\n(").append(moc.getTileCount()).append(" ").append(Loc.get(R.string.tiles)).append(", ~")
			.append(UtilsFormat.formatDataSize(moc.getTilesSize(), 1)).append(")")
			.toString());
			// All checkboxes share one listener that recomputes totals from every checkbox, so it
			// needs no per-box state.
			chBox.setOnCheckedChangeListener(zoomChangeListener);
			
			llZooms.addView(chBox, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		this.editTextName.setText("");
		btnOk = (Button) findViewById(R.id.button_positive);
		// Called once by hand so the empty-selection state (no total, hidden map, OK disabled)
		// applies before the user touches anything.
		zoomChangeListener.onCheckedChanged(null, false);
		// Fills the name field with the address of the box centre once it is found, in the
		// background.
		new OnGetAddress().execute();
		
		// custom dialog
        CustomDialog.setTitleEmpty(this);
        CustomDialog.setContent(this, llTop);
        CustomDialog.setBottom(this, 
        getString(R.string.ok), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View view, int btn) {
				String text = "";
				boolean confirm = false;
				// Type 0 needs no name and goes straight on; type 3 opens the file browser and
				// waits for onActivityResult; other types go on only if the name field yields
				// text.
				if (mDownloadType == 0) {
					confirm = true;
				} else if (mDownloadType == 3) {
					confirm = false;
					Intent intent = new Intent(MapCreatorScreenConfig.this, FileBrowser.class);
					intent.putExtra("filter", FileBrowser.FILE_MAP);
					startActivityForResult(intent, RESULT_LOAD_CUSTOM_MAP);
				} else {
					text = UtilsGUI.getTextFromEditText(editTextName);
					confirm = (text != null);
				}
				downloadMap(text, confirm);
				return true;
			}
		},
		getString(R.string.change_type), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View view, int btn) {
				// The dialog is built in onCreateDialog under this id.
				showDialog(DIALOG_DOWNLOAD_TYPE);
				return true;
			}
		}, 
		getString(R.string.cancel), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View view, int btn) {
				finish();
				return true;
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		A.getMapContent().registerParent(msv, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroy content
		if (msv != null)
			msv.destroyContent();
		// change map center
		A.getMapContent().centerMap(lastCenterPoint, A.getMapContent().isMapCenteredToActualLocation());
		// Restores the state saved by saveLastMapState after the preview is torn down.
		A.getMapContent().getOnlineMapLayer().setZoomLevelAbsolute(lastZoom);
	}
	
	@Override
	public void onLocationChanged() {
		
	}

	@Override
	public void disableZoomButtons(boolean zoomIn, boolean zoomOut) {
	}
	
	@Override
	public void rotateByHandChanged(boolean enabled) {
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog mDialog = null;
		switch (id) {
		case DIALOG_DOWNLOAD_TYPE:
			ArrayList<DataInfo> data = new ArrayList<DataInfo>();
			data.add(new DataInfo(getString(R.string.download_type_sql_shared), getString(R.string.download_type_sql_shared_desc)));
			data.add(new DataInfo(getString(R.string.download_type_sql_separate), getString(R.string.download_type_sql_separate_desc)));
			data.add(new DataInfo(getString(R.string.download_type_sql_external), getString(R.string.download_type_sql_external_desc)));
			data.add(new DataInfo(getString(R.string.download_type_tared), getString(R.string.download_type_tared_desc)));
			mDialog = new CustomDialog.Builder(this, true)
			.setTitle(R.string.download_map, R.drawable.ic_map_default)
			.setTitleExtra(R.drawable.ic_question_default, new CustomDialog.OnClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View view, int which) {
					Utils.callInfo(MapCreatorScreenConfig.this, "http://maps-help.example/?page_id=11");
					return false;
				}
			})
			.setAdapter(data, new CustomDialog.OnItemClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View view, int id, boolean longClick) {
					// List positions and type codes differ: positions 2 and 3 set types 3 and 2.
					// The name field is shown only for the types that build a file name from it.
					if (id == 0) {
						mDownloadType = 0;
						editTextName.setVisibility(View.GONE);
					} else if (id == 1) {
						mDownloadType = 1;
						editTextName.setVisibility(View.VISIBLE);
					} else if (id == 2) {
						mDownloadType = 3;
						editTextName.setVisibility(View.GONE);
					} else if (id == 3) {
						mDownloadType = 2;
						editTextName.setVisibility(View.VISIBLE);
					}
					return true;
				}
			}).create();
		default:
			break;
		}
		return mDialog;
	}
	
	private void saveLastMapState() {
		lastCenterPoint = new Location(A.getMapContent().getLastCenterPoint());
		lastZoom = A.getMapContent().getOnlineMapLayer().getZoomLevel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT_LOAD_CUSTOM_MAP) {
			if (resultCode == RESULT_OK && data != null) {
				String filePath = data.getDataString();
				// Case-insensitive substring test on the chosen path: files inside the online map
				// folder are refused with a toast and nothing is registered.
				if (filePath.toLowerCase().contains((FileSystem.ROOT + "mapsOnline/").toLowerCase())) {
					ManagerNotify.toastLongMessage(R.string.online_cache_not_allowed);
				} else {
					// The chosen file is registered as an external map, and its full path becomes
					// the name given to every configuration.
					FileMapManager.addExternalMap(filePath);
					downloadMap(filePath, true);
				}
			} else {
				Logger.d(TAG, "adding canceled");
			}
		}
	}
	
	/**
	 * Does nothing unless confirm is true. text must then be non-null because it is trimmed; type
	 * 0 passes an empty string.
	 */
	private void downloadMap(String text, boolean confirm) {
		if (confirm) {
			for (int i = 0; i < mocItems.size(); i++) {
				MapCreatorConfig moc = mocItems.elementAt(i);
				moc.downloadType = mDownloadType;
				moc.name = text.trim();
			}
			finalMapFile = null;
			if (mDownloadType == 2) {
				// Only types 2 and 1 have a target file (the name as given, or with ".sqlitedb"
				// added); other types never hit the overwrite question.
				finalMapFile = new File(FileSystem.ROOT_MAP + "maps/" + text);
			} else if (mDownloadType == 1) {
				finalMapFile = new File(FileSystem.ROOT_MAP + "maps/" + text + ".sqlitedb");
			}
			if (finalMapFile != null && finalMapFile.exists()) {
				// If the target exists, creation starts only after the user agrees; a plain file
				// is deleted, a folder is removed with its contents.
				UtilsGUI.showDialogQuestion(this, R.string.map_of_this_name_exist, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View view, int which) {
						if (finalMapFile.isFile())
							finalMapFile.delete();
						else
							FileSystem.deleteAll(finalMapFile.getAbsolutePath(), true);
						startCreating();
						return true;
					}
				});
			} else 
				startCreating();
		}
	}
	
	private void startCreating() {
		// remove unused
		for (int i = llZooms.getChildCount() - 1; i >= 0; i--) {
			CheckBox chBox = (CheckBox) llZooms.getChildAt(i);
			if (!chBox.isChecked())
				mocItems.remove(i);
		}
		
		// set path (if required)
		if (mPath != null) {
			for (MapCreatorConfig moc : mocItems) {
				moc.path = mPath;
				moc.pathWidth = mPathWidth;
			}
		}
		
		// save information about download map type
		if (mocItems != null && mocItems.size() > 0) {
			FlurryLog.activityCall(TAG, "type:" + mocItems.get(0).downloadType);
		}
		
		// The saved list holds only checked entries with type, name and optional path set; the
		// service then starts and the download screen opens.
		MapCreatorConfig.saveConfig(mocItems);
		MapDownloadService.startCreating(this);
		MapManager.showMapsDownload(this, true);
	}
	
	private CompoundButton.OnCheckedChangeListener zoomChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// After the loop moc is the last checked entry; entries go up in zoom, so the preview
			// jumps to the highest checked zoom.
			MapCreatorConfig moc = null;
			int tileCount = 0;
			double totalSize = 0.0;
			for (int i = 0; i < llZooms.getChildCount(); i++) {
				CheckBox chBox = (CheckBox) llZooms.getChildAt(i);
				if (chBox.isChecked()) {
					// Relies on checkbox index i matching mocItems index i, which holds until
					// startCreating trims the list.
					moc = mocItems.get(i);
					totalSize += moc.getTilesSize();
					tileCount += moc.getTileCount();
				}
			}
			if (moc == null) {
				tvTotal.setText(Loc.get(R.string.no_zoom_selected));
				msv.setVisibility(View.GONE);
				btnOk.setEnabled(false);
			} else {
				tvTotal.setText(new StringBuilder()
				.append(Loc.get(R.string.area_tiles)).append(": ").append(tileCount).append(" ").append(Loc.get(R.string.tiles)).append(", ~")
				.append(UtilsFormat.formatDataSize(totalSize, 1))
				.toString());
				msv.setVisibility(View.VISIBLE);
				btnOk.setEnabled(true);
				// Zooms only on a real change, so toggling lower levels leaves the preview where
				// it is.
				if (A.getMapContent().getOnlineMapLayer().getZoomLevel() != moc.zoomLevel)
					MapContentZoom.setZoom(moc.zoomLevel);
			}
		}
	};
	
	private class OnGetAddress extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... urls) {
			// Geocodes the middle of the box, averaging top with bottom and left with right.
			return UtilsGeo.getAddress((mBbox.top + mBbox.bottom) / 2f, (mBbox.left + mBbox.right) / 2f, 0);
	    }
		@Override
		protected void onPostExecute(String result) {
			// Replaces whatever the name field holds when the lookup ends, including text typed in
			// the meantime.
			editTextName.setText(result);
	    }
	}
}
