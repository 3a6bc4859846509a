/*
 * Sets up and runs a tile-map download for a chosen area. When the view is created, it reads a map
 * id, a preset name and an encoded geometry from the launching intent and builds one
 * MapDownloadConfig per allowed zoom level. When the view is attached, it builds the map preview,
 * zoom checkboxes, zoom range bar, type spinner, toolbar and dialog buttons once, then applies the
 * toolbar's selected configuration. Starting goes through checkLicenseAndStart, which loads a
 * login or store item for paid maps, then startDownload, showDownloadDialog and
 * checkNameAndDownload. Finally startDownloadService writes the selected configs to a file and
 * starts MapDownloadService. State lives in public fields shared with the helper objects that
 * receive this presenter.
 */
package com.dradenia.locus.features.mapDownload.downloadConfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ActivityTracker;

import background.BackgroundJob;

import callbacks.RangeChangeHandler;

import collections.TypeSet;

import com.dradenia.android.library.core.gui.views.SpinnerEx;
import com.dradenia.android.library.core.gui.views.SubHeader;
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.features.mapDownload.MapDownloadConfig;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.dradenia.locus.gui.custom.RangeSeekBar;
import com.dradenia.locus.maps.MapViewFragment;
import com.dradenia.locus.settings.SettingsManager;

import counter.DownloadCounter;

import diagnostics.LogChannel;

import app.dialog.AppDialog;
import app.dialog.DialogBuilder;

import dialogs.DialogType;
import dialogs.QuestionDialog;
import dialogs.StoreDialogs;

import download.DownloadListener;

import downloadui.ActivityClickAction;
import downloadui.AreaSelectHandler;
import downloadui.DialogButtonAction;
import downloadui.DownloadConfirmAction;
import downloadui.DownloadTask;
import downloadui.LoCoinsPanel;
import downloadui.MapFragmentCallback;
import downloadui.PresenterDialogAction;
import downloadui.StoreItemCallback;

import errors.ErrorMessage;

import exceptions.ConfigException;

import execution.TaskExecutor;

import files.FileNames;

import geo.GeometryCodec;

import geometry.Geometry;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import l6.FragmentManager;

import listeners.CheckedChangeHandler;

import o.Logger;

import login.LoginCheck;

import mapdata.MapDataRegistry;
import mapdata.MapDownloadData;

import messages.ResultMessages;

import mvp.PresenterHolder;

import naming.NameUtils;

import paths.AppDirectories;
import paths.DirectoryType;

import presenter.BasePresenter;

import pricing.PriceFormatter;

import requests.CachePolicy;
import requests.RequestManager;

import result.TaskResult;

import selection.ItemSelectedHandler;

import spans.ImageSpans;

import spinner.SpinnerItem;
import spinner.SpinnerItemAdapter;

import store.StoreRequest;
import store.StoreRequestType;

import storeui.StoreItemMode;
import storeui.StoreItemView;

import styles.DrawableBuilder;
import styles.IconSizes;
import styles.SpanUtils;
import styles.TextColors;

import time.Clock;

import toggles.ToggleHandler;

import toolbar.ConfigToolbar;

import toolbaractions.ToolbarActionHandler;

import ui.BaseActivity;

import app.context.ResourceUtils;
import app.connectivity.StringUtils;
import app.context.FormatUtils;

import windows.WindowStyler;

/**
 * Holds download state across view recreation; helper actions and tasks receive this instance and
 * read or write its public fields.
 */
public class MapDownloadConfigPresenter extends BasePresenter {
	
	/**
	 * One entry per zoom level that survived exclusion; onTakeView removes oversized entries, and
	 * later steps rely on ascending zoom order.
	 */
	public ArrayList<MapDownloadConfig> configs;

	public Geometry geometry;
	public MapDownloadData mapItem;
	public String presetName;
	/**
	 * Set by cancelDownload and cleared when a pay-per-tile counting pass starts.
	 */
	public boolean cancelled = false;

	/**
	 * Value 1 is the default set in onViewCreated; it is the only value for which
	 * checkNameAndDownload builds an .sqlitedb output file.
	 */
	public int storageType;
	public boolean overwriteExisting;
	public int overwriteDays;

	public double sizeFactor;

	public File outputFile;
	public String mapName;

	public long lastUpdateTime;
	public boolean isDownloadStarted;

	/**
	 * Non-null while a counting pass runs; onTakeView then shows only the toolbar progress with a
	 * cancel action.
	 */
	public DownloadCounter progressDialog;
	/**
	 * Positive means a prior result exists, so startDownload schedules a DownloadTask instead of
	 * counting again; cancelDownload resets it to -1.
	 */
	public long requestId;

	public StoreDataItemDetail storeItem;
	public UserProfileStore userProfile;
	/**
	 * showDownloadDialog uses customLimit when it is zero or more, otherwise defaultLimit; for
	 * pay-per-tile maps customLimit multiplies the unit price.
	 */
	public long customLimit, defaultLimit;

	@Override
	public final void onTakeView(Object view) {
		// The checks below run in a fixed order and each returns early, so only one state is shown
		// per attach.
		MapDownloadConfigActivity activity = (MapDownloadConfigActivity) view;
		if (activity == null) {
			return;
		}

		// check area
		if (geometry == null) {
			// Configs are never built without a geometry, so this check must come before any use
			// of configs.
			ErrorMessage msg = new ErrorMessage("T:Unknown problem, area not defined");
			activity.showError(msg);
			return;
		}

		// check some error
		if (StringUtils.isNotEmpty(error)) {
			ErrorMessage msg = new ErrorMessage(error.toString());
			activity.showError(msg);
			// Cleared after display so the same error is not shown again on the next attach.
			error = "";
			return;
		}

		// check result after finished calculating
		if (pendingResult != null) {
			TaskResult gpsFileInfo = pendingResult;
			// Cleared before display so the result is reported once.
			pendingResult = null;
			ErrorMessage msg = new ErrorMessage(ResultMessages.format(
					gpsFileInfo, gpsFileInfo.code).toString());
			activity.showError(msg);
			return;
		}

		// check running dialog
		if (progressDialog != null) {
			activity.toolbarProgress.showProgress(ResourceUtils.getStringRes(weltatra.android.locus.R.string.calculating), true);
			activity.toolbarProgress.setActionIcon(weltatra.android.locus.R.drawable.ic_cancel, new ActivityClickAction(activity, 0));
			return;
		}

		// check fragment
		if (activity.mapFragment == null) {
			// prepare map title
			TextView textViewTop = (TextView)activity.rootView.findViewById(
					weltatra.android.locus.R.id.text_view_top);
			PresenterHolder holder = activity.presenterHolder;
			// The title and the configs are read from the holder's presenter rather than from this
			// instance's fields directly.
			MapDownloadData mdi = ((MapDownloadConfigPresenter) holder.get()).mapItem;
			if (mdi != null) {
				SpannableStringBuilder sb = new SpannableStringBuilder();
				ImageSpans.appendIcon(sb, mdi.getIcon(), IconSizes.TEXT, 2);
				sb.append("  ");
				// For the provider named Blank only the icon is shown, without provider or map
				// name.
				if (!"Blank".equals(mdi.providerName)) {
					sb.append(mdi.providerName).append(" - ").append(mdi.name);
				}
				textViewTop.setText(sb);
			} else {
				textViewTop.setText(weltatra.android.locus.R.string.unknown);
			}

			// show fragment
			AreaSelectHandler select = new AreaSelectHandler();
			MapViewFragment mapViewFragment = new MapViewFragment();
			mapViewFragment.getConfig().selectHandler = select;
			View mapContainer = activity.findViewById(weltatra.android.locus.R.id.frame_layout_map);
			Bundle args = new Bundle();
			// The container's current size is passed to the new fragment as its initial width and
			// height.
			args.putInt("width", mapContainer.getWidth());
			args.putInt("height", mapContainer.getHeight());
			mapViewFragment.setArguments(args);
			// execute transaction
			FragmentManager fm = activity.getSupportFragmentManager();
			l6.a_2 ft = new l6.a_2(fm);
			ft.l(weltatra.android.locus.R.id.frame_layout_map, mapViewFragment, null);
			ft.g(true, true);
			// Stored on the activity so later attaches skip this whole setup block and go straight
			// to applyConfig.
			activity.mapFragment = mapViewFragment;
			mapViewFragment.setMapCallback(new MapFragmentCallback(activity, 1));

			// prepare elements of configuration
			activity.textViewBottom = (TextView)activity.rootView.findViewById(
					weltatra.android.locus.R.id.text_view_bottom);

			activity.subHeaderZooms = (SubHeader)activity.rootView.findViewById(
					weltatra.android.locus.R.id.subheader_zooms_simple);
			activity.zoomsContainer = (LinearLayout)activity.rootView.findViewById(
					weltatra.android.locus.R.id.linear_layout_zooms_simple);
			activity.checkBoxContainer = (LinearLayout)activity.rootView.findViewById(
					weltatra.android.locus.R.id.linear_layout_checkbox_container);

			activity.advancedContainer = (LinearLayout)activity.rootView.findViewById(
					weltatra.android.locus.R.id.linear_layout_container_advanced);
			activity.editTextName = (EditText)activity.rootView.findViewById(
					weltatra.android.locus.R.id.edit_text_name);
			activity.textViewStats = (TextView)activity.rootView.findViewById(
					weltatra.android.locus.R.id.text_view_stats);
			ImageButton imageButtonCalculate = (ImageButton)activity.rootView.findViewById(
					weltatra.android.locus.R.id.image_button_calculate);

			activity.overwriteContainer = (LinearLayout)activity.rootView.findViewById(weltatra.android.locus.R.id.linear_layout_overwrite_container);
			activity.checkBoxOverwrite = (CheckBox)activity.rootView.findViewById(weltatra.android.locus.R.id.checkbox_overwrite_older);
			activity.editTextOverwriteDays = (EditText)activity.rootView.findViewById(weltatra.android.locus.R.id.edit_text_overwrite_older_days);

			activity.spinnerType = (SpinnerEx)activity.rootView.findViewById(weltatra.android.locus.R.id.spinner_download_type);

			// This list is the same one later read for the zoom bar, so removals here also shrink
			// what the zoom bar and the download see.
			ArrayList<MapDownloadConfig> data = ((MapDownloadConfigPresenter) holder.get()).configs;
			// Iterates backwards so removing index i shifts only entries already handled;
			// inserting each checkbox at position 0 keeps them in ascending list order.
			for (int i = data.size() - 1; i >= 0; i--) {
				MapDownloadConfig config = data.get(i);
				// A level is dropped when its tile grid is wider or taller than 10000 or holds
				// more than 1,000,000 tiles, e.g. a 2000x600 grid of 1,200,000 tiles.
				if (config.tileXMax - config.tileXMin + 1 > 10000
						|| config.tileYMax - config.tileYMin + 1 > 10000
						|| config.getTileCount() > 1000000L) {
					data.remove(i);
				} else {
					SpannableStringBuilder sb = new SpannableStringBuilder();
					// The number is the entry's position before any later entries were removed.
					sb.append(Integer.toString(i + 1)).append(". ");
					sb.append(Integer.toString(config.tileXMax - config.tileXMin + 1)).append("x").append(Integer.toString(config.tileYMax - config.tileYMin + 1));
					// The shown zoom is the config zoom minus 8, the same offset used when
					// matching excluded levels in onViewCreated.
					sb.append(" (").append(ResourceUtils.getStringRes(weltatra.android.locus.R.string.zoom)).append(": ").append(Integer.toString(config.zoom - 8)).append(")");
					sb.append("\n");
					SpanUtils.appendStyled(sb, config.getTileCount() + " " + ResourceUtils.getStringRes(weltatra.android.locus.R.string.tiles) + ", ",
							0.75f, 0);
					// Size is estimated at 10.24 KB per tile; 5000 tiles give 51,200 KB, formatted
					// from 52,428,800 bytes.
					String downloadSize = "~" + FormatUtils.formatBytesDefault((long)(config.getTileCount() * 10.24 * 1024));
					// Warning color starts at 100 MB: 5000 tiles (51,200 KB) stay primary, 20000
					// tiles (204,800 KB) turn warning.
					SpanUtils.appendStyled(sb, downloadSize, 0.75f, config.getTileCount() * 10.24 < 100 * 1024 ? TextColors.primary() : TextColors.warning());

					CheckBox cb = (CheckBox)View.inflate(activity, weltatra.android.locus.R.layout.view_simple_checkbox, null);
					cb.setText(sb);
					cb.setOnCheckedChangeListener(new CheckedChangeHandler(5, activity, data));
					activity.checkBoxContainer.addView(cb, 0, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			// prepare advanced zoom layout
			data = ((MapDownloadConfigPresenter) holder.get()).configs;
			// If no config survives the filter above, an error is shown instead of the zoom bar.
			// Min and max are read from the first and last entries, so configs are expected in
			// ascending zoom order.
			int size = data.size();
			if (size == 0) {
				activity.showError(new ErrorMessage("T:No zoom level available for selected area"));
				return;
			}
			int minLevel = data.get(0).zoom;
			int maxLevel = data.get(size - 1).zoom;
			Hashtable<Float, String> levels = new Hashtable<Float, String>();
			String stringValue = "";
			// Labels fall on internal zooms 11 to 26 in steps of 3, that is shown zooms 3 to 18;
			// every other level gets an empty label.
			for (int i = minLevel; i <= maxLevel; i++) {
				switch (i) {
					case 11:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.countries);
						break;
					case 14:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.regions);
						break;
					case 17:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.cities);
						break;
					case 20:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.villages);
						break;
					case 23:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.streets);
						break;
					case 26:
						stringValue = ResourceUtils.getStringRes(weltatra.android.locus.R.string.houses);
						break;
					default:
						stringValue = "";
						break;
				}
				levels.put((float)i, stringValue);
			}

			// initialize zoom bar
			activity.zoomBar = new RangeSeekBar(
					(float)data.get(0).zoom, (float)data.get(size - 1).zoom,
					1f, levels, activity);
			// The lower thumb is fixed, so only the upper zoom bound can be moved.
			activity.zoomBar.setMinThumbDraggable(false);
			activity.zoomBar.setOnRangeSeekBarChangeListener(new RangeChangeHandler(12, activity, data));
			activity.zoomsContainer.addView(activity.zoomBar, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// initialize size calculation
			DrawableBuilder drawableBuilder = new DrawableBuilder();
			drawableBuilder.iconRes = weltatra.android.locus.R.drawable.ic_refresh;
			drawableBuilder.applyTo(imageButtonCalculate);
			imageButtonCalculate.setOnClickListener(new ActivityClickAction(activity, 1));
			activity.checkBoxOverwrite.setOnCheckedChangeListener(
					new ToggleHandler(activity, 14));

			// initialize type selector
			List<SpinnerItem> dmList = new ArrayList<SpinnerItem>();
			MapDownloadData mapItem = ((MapDownloadConfigPresenter) holder.get()).mapItem;
			activity.downloadTypes = new TypeSet(null);
			// Each supported type adds both a spinner item and its id in downloadTypes, in the
			// order 0, 1, 3, so positions in both stay aligned.
			if (mapItem.supportsType(0)) {
				SpinnerItem dm0 = new SpinnerItem(0L);
				dm0.name = weltatra.android.locus.R.string.download_type_sql_cached;
				dm0.desc = weltatra.android.locus.R.string.download_type_sql_cached_desc;
				dmList.add(dm0);
				activity.downloadTypes.add(0);
			}
			if (mapItem.supportsType(1)) {
				SpinnerItem dm = new SpinnerItem(1L);
				dm.name = weltatra.android.locus.R.string.download_type_sql_personal;
				dm.desc = weltatra.android.locus.R.string.download_type_sql_personal_desc;
				dmList.add(dm);
				activity.downloadTypes.add(1);
			}
			if (mapItem.supportsType(3)) {
				SpinnerItem dm = new SpinnerItem(3L);
				dm.name = weltatra.android.locus.R.string.download_type_sql_supplementary;
				dm.desc = weltatra.android.locus.R.string.download_type_sql_supplementary_desc;
				dmList.add(dm);
				activity.downloadTypes.add(3);
			}
			final SpinnerItemAdapter adapter = new SpinnerItemAdapter(activity, dmList);
			activity.spinnerType.setAdapter(adapter);
			activity.spinnerType.setOnItemSelectedListener(
					new ItemSelectedHandler(activity, dmList, 6));

			// initialize toolbar
			ConfigToolbar menuToolbar = new ConfigToolbar(activity.rootView, "KEY_MAP_CREATOR_CONFIG",
					new ToolbarActionHandler(activity, 27));
			activity.configToolbar = menuToolbar;

			// initialize dialog control buttons
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					ResourceUtils.getStringRes(weltatra.android.locus.R.string.download), new DialogButtonAction(activity, 0));
			activity.dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					ResourceUtils.getStringRes(weltatra.android.locus.R.string.cancel), new DialogButtonAction(activity, 1));
		}

		// apply selected configuration
		activity.applyConfig(ConfigToolbar.parseConfig((String) activity.configToolbar.selectedConfig));
	}

	@Override
	public final void onViewCreated(Object view, Bundle savedInstanceState) {
		MapDownloadConfigActivity ia = (MapDownloadConfigActivity)view;
		// set non restartable properties
		if (savedInstanceState != null) {
			// After a restore the presenter already holds its state, so nothing is rebuilt from
			// the intent.
			return;
		}
		Intent intent = ia.getIntent();
		// A missing map id falls back to 0.
		mapItem = MapDataRegistry.INSTANCE.getById(intent.getIntExtra(
				"EXTRA_MAP_ID", 0));
		presetName = intent.getStringExtra("EXTRA_PRESET_NAME");
		geometry = GeometryCodec.INSTANCE.decode(intent.getByteArrayExtra("EXTRA_GEOMETRY"));
		if (geometry == null) {
			// configs stays unset here; onTakeView stops on the null geometry before reading it.
			Logger.warning("onCreate(), invalid geometry object");
			return;
		}

		int[] preselectZooms = intent
				.getIntArrayExtra("EXTRA_PRESELECT_ZOOMS");
		configs = new ArrayList<MapDownloadConfig>();
		String mapNamePreset = NameUtils.generate(String
				.valueOf(System.currentTimeMillis()));
		zoomLoop:
		for (int it : mapItem.getZoomLevels()) {
			// skip excluded zoom levels
			int[] excluded = mapItem.excludedZoomLevels;
			if (excluded != null) {
				for (int level : excluded) {
					// Excluded levels are given in shown zoom numbers, so the internal level minus
					// 8 is compared.
					if (level == it - 8) {
						continue zoomLoop;
					}
				}
			}

			MapDownloadConfig config = null;
			try {
				if (false) {
					throw (ConfigException) null;
				}
				config = new MapDownloadConfig(0, mapItem,
						geometry, it, mapNamePreset);
			} catch (ConfigException e) {
				Logger.error(LogChannel
						.get(1), "onViewCreate()", e);
				continue;
			}

			// set preselect
			config.selected = config.getTileCount() < 5000L;
			if (preselectZooms != null) {
				// A preselect list overrides the tile rule, matching against the internal config
				// zoom without the minus-8 offset.
				config.selected = false;
				for (int iz : preselectZooms) {
					if (iz == config.zoom) {
						config.selected = true;
						break;
					}
				}
			}
			configs.add(config);
		}

		// set default storage type
		storageType = 1;
		
		// preselect name
		mapName = "";
		// A background job is started only when no preset name was passed, that is for null or
		// empty names.
		if (!StringUtils.isNotEmpty(presetName)) {
			Thread thread = new Thread(new BackgroundJob(this, 5));
			thread.start();
		}

		// set old map refresh data
		overwriteExisting = false;
		// Overwrite is off by default with a 90-day threshold, used later to compute
		// overwriteOlderThan.
		overwriteDays = 90;
	}

	@Override
	public final void onDestroy() {
		// Leaving the screen stops an active download through the same path as a user cancel.
		cancelDownload();
	}

	/**
	 * Cancel current download (if any).
	 */
	public final void cancelDownload() {
		// check state of download
		if (MapDownloadService.isRunning()
				&& MapDownloadService.isDownloading())  {
			// stop download service
			MapDownloadService.sendAction(2);
		}
		// release request variable
		cancelled = true;
		// Runs even when nothing was downloading, so any earlier positive requestId is discarded.
		requestId = -1L;
	}

	/**
	 * Check license of map and start download.
	 * @param name defined name of map
	 */
	public final void checkLicenseAndStart(final String name) {
		// 1.) check if mapContent license exists
		long missingCoins = 0;
		// Only pay-per-tile or licensed maps need a store item and a logged-in profile.
		if (mapItem.getLicense().isPayPerTile()
				|| mapItem.getLicense().isLicensed()) {
			if (storeItem == null || userProfile == null) {
				// item is paid, but store item is missing or user is not logged in
				if (mapItem.getLicense().isPayPerTile()) {
					// The store item id to load is the license's storeItemId for pay-per-tile,
					// otherwise the first license item id.
					missingCoins = mapItem.getLicense().storeItemId;
				} else {
					missingCoins = mapItem.getLicense().licenseItemIds[0];
				}
			}
		}

		// check if store item has to be loaded
		if (missingCoins > 0) {
			// A positive id means a required store item or profile is missing; with both present
			// the id stays 0 and the download starts directly.
			Logger.debug("s1");

			// check if user is logged in
			if (userProfile == null) {
				LoginCheck loginCheck = new LoginCheck();
				// The presenter and chosen name travel with the login request so its handler can
				// act on this presenter.
				loginCheck.presenter = this;
				loginCheck.name = name;
				RequestManager.INSTANCE.request(1, loginCheck, true, CachePolicy.CACHED);
				return;
			}

			Logger.debug("s3");

			// 1.) check if mapContent is on web
			StoreRequest request = new StoreRequest(StoreRequestType.SEARCH);
			request.itemId = missingCoins;
			// The callback receives the request, item id and name so its handler has them once the
			// store item is loaded.
			StoreDialogs.loadItem((l6.x_2) this.view,
					new StoreItemCallback(this, request, missingCoins, name));
			return;
		}

		// simple start download
		startDownload(name);
	}

	public final void startDownload(String name) {
		if (mapItem.getLicense().isPayPerTile()) {
			// With a positive requestId a DownloadTask in mode 0 is scheduled immediately instead
			// of counting again.
			if (requestId > 0L){
				TaskExecutor.schedule(0L, new DownloadTask(this, name, 0));
			} else {
				if (MapDownloadService.isRunning()) {
					// Calling start while the service runs acts as a cancel.
					cancelDownload();
				} else {
					// reset variables
					cancelled = false;
					isDownloadStarted = true;

					// start download
					progressDialog = new DownloadCounter(this, name);
					// Passing a non-null counter makes checkNameAndDownload skip the file-exists
					// check and sends startDownloadService down its counting branch.
					checkNameAndDownload(name, progressDialog);
					refreshView();
				}
			}
		} else {
			// Maps that are not pay-per-tile always go through a DownloadTask in mode 1.
			TaskExecutor.schedule(0L, new DownloadTask(this, name, 1));
		}
	}

	/**
	 * Show dialog with price of map and request for user approval.
	 * @param name defined name of map
	 */
	public final void showDownloadDialog(final String name) {
		// Refreshes first so the view reflects the current state before any dialog appears.
		refreshView();

		// licensed maps are downloaded directly
		if (mapItem.getLicense().isLicensed()) {
			checkNameAndDownload(name, null);
			return;
		}
		if (!mapItem.getLicense().isPayPerTile()){

			int daysLimit = mapItem.getDownloadCount(System
					.currentTimeMillis());
			// Remaining downloads are the license limit minus the count so far; limit 100 with 70
			// used leaves 30.
			daysLimit = mapItem.getLicense().downloadLimit - daysLimit;
			// With customLimit -1 and defaultLimit 50, 50 exceeds 30, so the user is asked; at 30
			// or less the download proceeds without asking.
			if ((customLimit < 0L ? defaultLimit : customLimit) > daysLimit) {
				String mas = ResourceUtils.getFormattedString(weltatra.android.locus.R.string.map_download_limit_X, new Object[] {Integer.valueOf(mapItem.getLicense().downloadLimit)});
				QuestionDialog confirm = new QuestionDialog(
						ActivityTracker.getCurrent(),
						DialogType.QUESTION);
				confirm.setMessage(mas);
				confirm.onConfirm = new DownloadConfirmAction(this, name, 0);
				confirm.show(null);
			} else {
				checkNameAndDownload(name, null);
			}
			return;
		}
		// calculate price
		float price = storeItem.getItemPrice().value * customLimit;
		// The balance is truncated to an int before comparing with the float price.
		int userLoCoins = (int) userProfile.getLoCoins();

		// prepare message
		LoCoinsPanel supportFragment = new LoCoinsPanel(this,
				userLoCoins, price);

		// show confirm dialog
		BaseActivity ma = ActivityTracker.getCurrent();
		DialogBuilder dialog = new DialogBuilder(ma, true);
		dialog.setTitle(weltatra.android.locus.R.string.download_map, weltatra.android.locus.R.drawable.ic_map_download);

		// show store item
		LinearLayout mainContainer = new LinearLayout(ma);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		int padding = ma.getResources().getDimensionPixelSize(weltatra.android.locus.R.dimen.component_padding_half);
		mainContainer.setPadding(padding, padding, padding, 0);
		View.inflate(ma, weltatra.android.locus.R.layout.store_screen_item_list_small, mainContainer);
		// inflate appends the layout into mainContainer, so its last child is the newly inflated
		// item view.
		View itemView = mainContainer.getChildAt(mainContainer.getChildCount() - 1);
		StoreItemView pvd = new StoreItemView(itemView);
		pvd.bind(storeItem, StoreItemMode.LIST, true);
		pvd.setDescription(null);
		pvd.setPrice(PriceFormatter.format(4, price, false, true));

		// add panel for LoCoins usage
		mainContainer.addView(supportFragment.createView(ma));

		dialog.content = mainContainer;
		dialog.expanded = true;

		// prepare buttons by requested operation
		if (price > userLoCoins) {
			dialog.setPositiveButton(weltatra.android.locus.R.string.purchase_locoins,
					new PresenterDialogAction(this, 1));
		} else {
			dialog.setPositiveButton(weltatra.android.locus.R.string.download,
					new DownloadConfirmAction(this, name, 1));
		}
		dialog.applyButtons();

		// show prepared dialog
		AppDialog dialogInstance = dialog.create(dialog.theme);
		WindowStyler.apply(dialogInstance.getWindow());
		dialogInstance.show();
	}

	public final void checkNameAndDownload(
			String fileName,
			DownloadCounter progressDialog) {
		// set configurations parameters
		long updateTime = Clock.now() - TimeUnit.DAYS.toMillis(overwriteDays);
		// Every config gets these settings, selected or not; only startDownloadService filters by
		// selection.
		for (int i = 0, size = configs.size(); i < size; i++) {
			// prepare configuration
			MapDownloadConfig config = configs.get(i);
			config.storageType = storageType;
			config.name = (fileName.trim());
			config.overwriteOlder = overwriteExisting;
			config.overwriteDays = overwriteDays;
			config.overwriteOlderThan = updateTime;
		}

		// prepare file
		outputFile = null;
		// The output file is checked only for a final download of storage type 1; a counting pass
		// never prompts.
		if (progressDialog == null && storageType == 1) {
			outputFile = new File(SettingsManager
					.get().getStorage().getMapsDir(), FileNames.withExtension(fileName.trim(), ".sqlitedb"));
		}
		if (outputFile != null && outputFile.exists()) {
			QuestionDialog confirm = new QuestionDialog(
					ActivityTracker.getCurrent(), DialogType.QUESTION);
			confirm.setMessageRes(weltatra.android.locus.R.string.map_of_this_name_exist);
			// An existing file leads to a confirmation dialog; startDownloadService is not called
			// on this path.
			confirm.onConfirm = (new PresenterDialogAction(this, 0));
			confirm.show(null);
		} else {
			startDownloadService(progressDialog);
		}
	}

	public final void startDownloadService(DownloadListener progressDialog) {
		// step 1: prepare configurations
		boolean isSqlCreator = progressDialog != null;
		// Only selected levels are written; unselected ones keep their settings but are left out.
		ArrayList<MapDownloadConfig> configsSelected = new ArrayList<MapDownloadConfig>();
		for (MapDownloadConfig config : configs) {
			if (config.selected) {
				config.action = isSqlCreator
						? 3 : 1;
				configsSelected.add(config);
			}
		}

		// step 2: create configuration file
		File targetFile;
		if (isSqlCreator) {
			// Counting uses its own file in the data directory and passes the listener but no
			// store item.
			targetFile = new File(
					AppDirectories.get(DirectoryType.DATA),
					"mapDownloadCounter.lcf");
			MapDownloadConfig.writeToFile(configsSelected, targetFile);

			// step 3: call download of files
			MapDownloadService.start(ActivityTracker.getCurrent(), targetFile,
					progressDialog, null, -1, true, false);
		} else {
			// A normal download uses the default config file and passes the store item to the
			// service without a listener.
			targetFile = MapDownloadConfig.getDefaultFile();
			MapDownloadConfig.writeToFile(configsSelected, targetFile);

			// step 3: call download of files
			MapDownloadService.start(ActivityTracker.getCurrent(), targetFile,
					null, storeItem, -1, true, false);
		}
	}
}
