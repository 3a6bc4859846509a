package com.dradenia.locus.gui.activities.point;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.activities.point.menu.PointScreenAddWptFragment;
import com.dradenia.locus.gui.activities.point.menu.PointScreenLogYourVisitFragment;
import com.dradenia.locus.gui.activities.point.menu.PointScreenMainMenu;
import com.dradenia.locus.gui.fragments.WebViewFragment;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import o.ActivityCallbacks;
import o.AnimationType;
import o.AppContext;
import o.AttachablePager;
import o.BaseTabAdapter;
import o.CacheCapability;
import o.CheckBoxBinder;
import locus.api.objects.extra.Location;
import o.EditModes;
import o.EditTextUtils;
import o.EmptyResult;
import o.ErrorSink;
import o.FolderHost;
import o.GcHelper;
import geometry.LocationUtils;
import o.GuidingContent;
import o.HtmlFormatter;
import o.Lm4Converter;
import app.activity2.BaseActivity;
import o.Logger;
import o.MenuBuilder;
import o.MenuHelper;
import o.PagerSetup;
import o.PointFilter;
import o.PointRegistry;
import o.PointSource;
import o.RequestType;
import o.ResourceHelper;
import o.Scheduler;
import o.SaveCallback;
import o.SettingsPrefs;
import o.SaveBeforeBackTask;
import o.BackActionTask;
import o.GuidingTask;
import o.Storage;
import o.TabState;
import o.Toaster;
import locus.api.objects.geoData.Track;
import o.TrackIdList;
import o.TrackUtils;
import o.ThemeColors;
import o.ToolbarHelper;
import o.Tracker;
import o.ViewHelper;
import o.ViewUtils;
import o.ViewUtils;
import o.WaypointAttributes;
import o.WaypointRequest;
import o.WaypointSaver;
import o.WaypointSaveTask;
import locus.api.objects.geoData.Point;
import o.CategoryValues;
import o.DefinitionStore;
import o.AssetLoader;

/**
 * Locus editor/viewer screen for all waypoint-like objects (including geocaches, tracks, etc.).
 */
@SuppressLint("RestrictedApi")
public class PointScreen extends ActivityCallbacks {

	protected String[] waypointExtras;

	/**
	 * Waypoint which is currently edited.
	 */
	Point waypoint;
	/**
	 * Saved to the bundle as its ordinal in onSaveInstanceState.
	 */
	private EditModes.Mode mode;
	/**
	 * Set only when the user starts editing. If it is null, handleCancel passes null to
	 * refreshLayout2, which then keeps the current waypoint.
	 */
	private Point waypointBeforeEdit;

	private Location originalLocation;
	private BaseTabAdapter pagerAdapter;

	private boolean editedNeedSave;
	/**
	 * Set on the first edit and cleared only after the exit save in finishCleanup. editedNeedSave
	 * tracks whether changes are still unsaved.
	 */
	private boolean editedAtAll;

	private boolean pendingRefresh;
	private Point pendingWaypoint;
	private boolean pendingNeedCenter;
	// current page index, used to keep last active page index in fragment
	private static int currentPageIndex;
	// code of previously shown geocache, used to restore the last active page
	private static String previousWptCode;

	public LinearLayout bottomButtonsPanel;

	// ViewPager which can be "attached/detached"
	private AttachablePager viewPager;

	/**
	 * Helper for handling submenu pages of the viewer.
	 */
	public ViewHelper viewHelper;

	/**
	 * Arguments used for showing this object. These arguments can be used later
	 * for re-creating this object layout later.
	 */
	public WaypointRequest args;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMode(EditModes.Mode.NORMAL);
		pendingRefresh = false;

		if (savedInstanceState == null) {
			// args must exist before setWaypoint, which writes the waypoint back into it.
			args = WaypointRequest.Companion.fromIntent(getIntent());
		} else {
			args = WaypointRequest.Companion.fromBundle(savedInstanceState);
		}

		setWaypoint(args.getWaypoint());
		// Everything below dereferences waypoint, so an invalid request ends the activity here.
		if (waypoint == null) {
			ErrorSink tracker = Tracker.instance.get();
			if (tracker != null) {
				tracker.report(new InvalidParameterException("Waypoint is not valid"), null);
			}
			finish();
			return;
		}
		Logger.debug("onCreate(), pt: " + waypoint
				+ ", name: " + waypoint.getName()
				+ ", gcData: " + waypoint.getGcData()
				+ ", isCache: " + CacheCapability.isGeocache(waypoint), new Object[0]);

		try {
			if (savedInstanceState == null) {
				// create everything from scratch
				waypointBeforeEdit = null;
				originalLocation = new Location(waypoint.getLocation());
				editedNeedSave = false;
				editedAtAll = false;
			} else {
				// we restore previous state
				if (savedInstanceState.containsKey("wptBeforeEdit")) {
					waypointBeforeEdit = new Point();
					waypointBeforeEdit.fromBytes(savedInstanceState.getByteArray("wptBeforeEdit"));
				}
				originalLocation = new Location();
				originalLocation.read(savedInstanceState.getByteArray("wptOriginalLoc"));
				// The mode is restored by ordinal, so reordering EditModes.Mode constants would
				// restore the wrong mode.
				setMode(EditModes.Mode.values()[savedInstanceState.getInt("mode")]);
				editedNeedSave = savedInstanceState.getBoolean("mEditedNeedSave");
				editedAtAll = savedInstanceState.getBoolean("mEditedAtAll");
			}
		} catch (Exception e) {
			Logger.error(e, "onCreate(" + savedInstanceState + ")");
			setWaypoint((Point) null);
		}

		// set main layout
		ToolbarHelper.setupToolbar(this, R.layout.point_screen_core_activity, "");
		bottomButtonsPanel = findViewById(R.id.panel_bottom_buttons);

		viewHelper = AppContext.get()
				.getFactory()
				.createHelper(this);

		// init view pager
		pagerAdapter = new PointTabsAdapter();
		viewPager = PagerSetup.instance.attach(this, pagerAdapter, new PagerSetup.Listener() {
			@Override
			public void onPagerReady(ViewPager pager) {
				Logger.info("onCreate(), viewPager initialized, "
						+ "after: " + args.getAction() + ", "
						+ "bundle: " + savedInstanceState + ", "
						+ "geocache: " + CacheCapability.isGeocache(waypoint) + ", "
						+ "prev: " + previousWptCode + ", "
						+ currentPageIndex);

				final RequestType.Action action = args.getAction();
				// A restored EDIT mode re-enters edit without taking a new backup, so a
				// waypointBeforeEdit restored from the bundle is kept.
				if (action == RequestType.Action.START_EDIT || getMode() == EditModes.Mode.EDIT) {
					// handle edit action
					enterEditMode(false);
				} else if (action == RequestType.Action.ADD_PHOTO
						|| action == RequestType.Action.PICK_PHOTO
						|| action == RequestType.Action.ADD_AUDIO
						|| action == RequestType.Action.ADD_VIDEO) {
					// attachment action, we have to force edit mode
					enterEditMode(false);

					// get fragment and perform necessary task if possible
					PointFragmentAttachment f =
							(PointFragmentAttachment) pagerAdapter.findFragment(2);
					if (f != null) {
						switch (action) {
							case ADD_PHOTO:
								f.takePhoto();
								break;

							case PICK_PHOTO:
								f.pickPhoto();
								break;

							case ADD_AUDIO:
								f.recordAudio();
								break;

							case ADD_VIDEO:
								f.takeVideo();
								break;
						}
					}
				} else {
					setAllFragmentsNormal();

					// open "log your visit" for geocache
					if (action == RequestType.Action.GC_LOG_YOUR_VISIT &&
							CacheCapability.isGeocache(waypoint)) {
						openLogYourVisit();
					}
				}

				// select initial tab, only on fresh start
				if (savedInstanceState != null) {
					// A restored activity keeps the pager's own restored selection.
					return;
				}
				if (CacheCapability.isGeocache(waypoint)) {
					// Codes compare case-insensitively; previousWptCode is set in onPause.
					if (!TextUtils.isEmpty(previousWptCode)
							&& previousWptCode.equalsIgnoreCase(waypoint.getGcData().getCode())) {
						// Same point as last time, so open previous tab
						selectFragmentById(pagerAdapter.getItemId(currentPageIndex));
					} else if (!TextUtils.isEmpty(TabState.lastTab)) {
						// Only "listing" selects a tab. Any other non-empty value leaves the pager
						// on its default item rather than falling back to tab 1.
						switch (TabState.lastTab) {
							case "listing":
								selectFragmentById(11);
								break;
						}
					} else {
						// default - always open main page
						selectFragmentById(1);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// notify changes
				currentPageIndex = position;
			}
		});

		if (CacheCapability.isGeocache(waypoint)) {
			showWaypointMenu();
			showFragment(PointScreenMainMenu.class, null, false, false);
		} else {
			showLoadingLayout();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// cache current mode
		outState.putInt("mode", getMode().ordinal());
		// Edit-mode values are run through validateValues(false) before state is written. A
		// failing fragment only moves the pager to its page and does not stop saving.
		if (getMode() == EditModes.Mode.EDIT) {
			storeAllValues2(false);
		}

		if (waypointBeforeEdit != null) {
			outState.putByteArray("wptBeforeEdit", waypointBeforeEdit.toBytes());
		}
		// Restored unconditionally in onCreate, so it must be non-null here.
		outState.putByteArray("wptOriginalLoc", originalLocation.getAsBytes());
		outState.putBoolean("mEditedNeedSave", editedNeedSave);
		outState.putBoolean("mEditedAtAll", editedAtAll);

		// save arguments
		args.saveTo(outState);

		// check if we also have to save add waypoint fragment waypoint
		PointScreenAddWptFragment addFrag = (PointScreenAddWptFragment) getSupportFragmentManager()
				.findFragmentByTag(PointScreenAddWptFragment.class.getName());
		// The add-waypoint fragment's unsaved point is stored under "wptGcNew", and
		// onRestoreInstanceState re-creates the fragment from it.
		if (addFrag != null) {
			Point tmpGc = addFrag.getPendingWaypoint(false);
			if (tmpGc != null) {
				outState.putByteArray("wptGcNew", tmpGc.toBytes());
			}
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// handle waypoint object for add wpt fragment
		try {
			if (savedInstanceState.containsKey("wptGcNew")) {
				Point tmpGc = new Point();
				tmpGc.fromBytes(savedInstanceState.getByteArray("wptGcNew"));

				PointScreenAddWptFragment frag = PointScreenAddWptFragment.factory.create(tmpGc, -1, true);
				showFragment(PointScreenAddWptFragment.class, frag, true, false);
			}
		} catch (Exception e) {
			Logger.error(e, "onCreate(" + savedInstanceState + ")");
		}
	}

	/**
	 * @return true if it is a special action for attachments handling
	 */
	private boolean isAttachmentAction() {
		final RequestType.Action action = args.getAction();
		return (action == RequestType.Action.ADD_PHOTO
				|| action == RequestType.Action.PICK_PHOTO
				|| action == RequestType.Action.ADD_AUDIO
				|| action == RequestType.Action.ADD_VIDEO
				|| action == RequestType.Action.START_EDIT);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remembered so reopening the same geocache restores its tab.
		if (CacheCapability.isGeocache(waypoint)) {
			previousWptCode = waypoint.getGcData().getCode();
		}
		finishCleanup();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();

		// refresh main layout when it's needed
		if (pendingRefresh) {
			// The deferred refresh runs once the activity is resumed, and then the pending flag is
			// cleared.
			refreshLayout2(pendingWaypoint, pendingNeedCenter);
			pendingRefresh = false;
		} else if (CacheCapability.isGeocache(waypoint)) {
			viewHelper.bind(args);
		}

		// resume view helper
		if (viewHelper != null) {
			viewHelper.resume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		finishCleanup();
	}

	@Override
	public void onDestroy() {
		// detach pager
		if (hasViewPager()) {
			// The pager is detached before super.onDestroy.
			PagerSetup.instance.detach(viewPager);
		}
		super.onDestroy();

		// destroy view helper
		if (viewHelper != null) {
			viewHelper.release();
		}
		finishCleanup();
	}

	/**
	 * Ensure that after user exited from {@link PointScreen} state will be saved if needed and
	 * all components will be properly "stopped" (if it's possible).
	 */
	private void finishCleanup() {
		// Called from onPause, onStop and onDestroy. Clearing editedAtAll after the save keeps a
		// finishing activity from saving the same point several times.
		if (isFinishing()) {
			if (editedAtAll) {
				WaypointSaver.save(this, waypoint);
				editedAtAll = false;
			}

			// hide bottom panel
			if (hasBottomPanel()) {
				ViewUtils.instance.setGone(bottomButtonsPanel, true);
			}
		}
	}

	@Override
	public boolean onBackPressedAction(BaseActivity.Action action) {
		if (super.onBackPressedAction(action)) {
			return true;
		}

		// return back over PointScreen
		if (getMode() == EditModes.Mode.EDIT) {
			// With no changes, cancel restores the backup, or finishes for attachment actions.
			// With changes, onBackAction saves, because the mode is EDIT.
			if (!editedNeedSave) {
				// no changed, we can simply switch to normal mode
				handleCancel(false);
			} else {
				PointScreen.BackAction backAction = isAttachmentAction() ?
						PointScreen.BackAction.FORCE_FINISH : PointScreen.BackAction.NORMAL;
				onBackAction(backAction);
			}
		} else {
			// standard back action
			onBackAction(PointScreen.BackAction.NORMAL);
		}
		// Back is always consumed here; the activity finishes only through the scheduled back
		// action.
		return true;
	}

	// ----------------------------------------
	// SPECIAL METHODS WHICH IMPROVE READABILITY
	// ----------------------------------------

	public PointFragmentMain getMainFragment() {
		return (PointFragmentMain) getFragmentById2(1);
	}

	// ----------------------------------------
	// SEPARATE GETTERS ON CURRENT VALUES
	// ----------------------------------------

	/**
	 * Try to get existing fragment instance for given ID.
	 *
	 * @param id fragment id
	 * @return gained fragment instance
	 */
	public FragmentEx getFragmentById2(long id) {
		// Null until onCreate creates the adapter.
		if (pagerAdapter == null) {
			return null;
		}
		Fragment frag = pagerAdapter.findFragment(id);
		if (frag != null) {
			return (FragmentEx) frag;
		}

		// fragment do not exists
		Logger.info("getFragmentById(), fragment do not exists!");
		return null;
	}

	/**
	 * @return current waypoint.
	 */
	public Point getWaypoint() {
		return waypoint;
	}

	/**
	 * args is updated too, so saved state and later layout rebuilds use the same waypoint. args
	 * must already be set.
	 */
	private void setWaypoint(Point toUse) {
		args.setWaypoint(toUse);
		waypoint = toUse;

		// waypointExtras is filled only for geocaches. Tab 11 reads index 1 only after the same
		// geocache check.
		if (CacheCapability.isGeocache(waypoint)) {
			waypointExtras = waypoint.getGcData().getHintsArray();
		}
		// addTabIfAvailable reads getAttributes().getCount() without a null check, so attributes
		// are always created here.
		if (waypoint != null && waypoint.getAttributes() == null) {
			waypoint.setAttributes(new WaypointAttributes());
		}
	}

	/**
	 * @return {@link EditModes.Mode} related to current
	 * {@link PointScreen} view.
	 */
	public EditModes.Mode getMode() {
		return mode;
	}

	private void setMode(EditModes.Mode toUse) {
		mode = toUse;
	}

	/**
	 * Validate and store values of all fragments.
	 */
	private boolean storeAllValues2(boolean doValidation) {
		// store all relevant values
		for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
			// check if fragment is valid
			Fragment fragL = pagerAdapter.getItem(i);
			if (fragL instanceof BasicFragment) {
				boolean ok = ((BasicFragment) fragL).validateValues(doValidation);
				if (!ok) {
					viewPager.setCurrentItem(i);
					Logger.info("storeAllValues(" + doValidation + "), invalid value");
					return false;
				}
			}
		}
		return true;
	}

	private void setAllFragmentsNormal() {
		// set all main fragments to normal mode
		for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
			Fragment fragL = pagerAdapter.getItem(i);
			if (fragL instanceof BasicFragment) {
				((BasicFragment) fragL).setFragmentMode(EditModes.Mode.NORMAL);
			}
		}
		applyMode(EditModes.Mode.NORMAL);
	}

	// ----------------------------------------
	// PUBLIC OPERATION
	// ----------------------------------------

	/**
	 * Force switching to {@link EditModes.Mode#EDIT}.
	 */
	public void startEdit() {
		enterEditMode(true);
	}

	/**
	 * The backup is taken only when the user starts editing. Entry from onCreate passes false so a
	 * restored backup is kept.
	 */
	private void enterEditMode(boolean backupPendingChanges) {
		if (backupPendingChanges) {
			// backup of current waypoint before edit
			waypointBeforeEdit = CacheCapability.copyOf(waypoint);
		}

		// set all main fragments to edit mode
		for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
			Fragment fragL = pagerAdapter.getItem(i);
			if (fragL instanceof BasicFragment) {
				((BasicFragment) fragL).setFragmentMode(EditModes.Mode.EDIT);
			}
		}

		// switch current mode
		applyMode(EditModes.Mode.EDIT);
	}

	private void applyMode(EditModes.Mode toMode) {
		// set new mode
		setMode(toMode);

		// apply relevant changes in layout
		if (getMode() == EditModes.Mode.NORMAL) {
			ToolbarHelper.setTitle(this, waypoint.getName());
			ViewUtils.show(bottomButtonsPanel, AnimationType.Kind.ALPHA);
		} else if (getMode() == EditModes.Mode.EDIT) {
			ToolbarHelper.setEditTitle(this, getString(R.string.edit));
			ViewUtils.hide(bottomButtonsPanel, AnimationType.Kind.ALPHA);
			// Editing always moves to the main tab, id 1.
			viewPager.setCurrentItem(pagerAdapter.getPosition(1), true);
		}

		// refresh menu
		supportInvalidateOptionsMenu();
	}

	/**
	 * Set this activity waypoint as edited.
	 *
	 * @param state a new edit state.
	 */
	private void setEdited(boolean state) {
		// editedAtAll is sticky. Passing false clears only editedNeedSave, so finishCleanup still
		// saves on exit.
		editedNeedSave = state;
		if (state) {
			editedAtAll = true;
		}
	}

	/**
	 * Set new "original" location for current waypoint. If user moves current waypoint
	 * on "EditTab" and we would want to keep original values (where waypoint was originally placed).
	 *
	 * @param originalLocation new original location to set
	 */
	public void setOriginalLocation(Location originalLocation) {
		// A null location is ignored, so originalLocation stays non-null.
		if (originalLocation == null) {
			return;
		}
		this.originalLocation = originalLocation;
	}

	/**
	 * Store current values and perform store of current point.
	 */
	public boolean saveWaypoint() {
		return saveWaypoint(null);
	}

	/**
	 * Store current values and perform store of current point.
	 *
	 * @param callback optional Runnable which should be performed after successful save of point
	 */
	public boolean saveWaypoint(final Runnable callback) {
		// mark waypoint as edited
		setEdited(true);

		if (getMode() == EditModes.Mode.NORMAL) {
			return performBackAction(PointScreen.BackAction.JUST_SAVE, callback);
		} else {
			// make sure that we'll call required logic
			if (callback != null) {
				callback.run();
			}
		}
		// Returns false only when validation in performBackAction fails.
		return true;
	}

	public boolean onBackAction(final PointScreen.BackAction extras) {
		// simple call of solution with added logic
		return performBackAction(extras, null);
	}

	private boolean performBackAction(
			final PointScreen.BackAction action,
			final Runnable callback) {
		// check if we have to store data
		final boolean isStored =
				CacheCapability.isStored(getWaypoint());
		final boolean performSave;
		// Save runs whenever in edit mode, or when there are changes and the point is stored.
		// In every other case nothing is saved, and pending changes only produce a toast.
		if (getMode() == EditModes.Mode.EDIT || (editedNeedSave && isStored)) {
			performSave = true;
		} else {
			performSave = false;
			if (editedNeedSave) {
				Toaster.instance.show(R.string.point_not_stored_in_db, Toaster.ToastDuration.LONG);
			}
		}

		// perform save only when it's necessary
		if (performSave) {
			// A failed validation aborts the whole back action and leaves the user on the invalid
			// page.
			if (!storeAllValues2(true)) {
				return false;
			}
			// store values and continue with back action
			saveValidState2(new SaveBeforeBackTask(this, action, callback));
		} else {
			scheduleBackAction(action, callback, false);
		}
		return true;
	}

	private void performBackActionAfterEdit(
			final PointScreen.BackAction action,
			final Runnable callback) {
		// performFinish is true while still in edit mode. The final step then returns to normal
		// mode instead of exiting.
		scheduleBackAction(action, callback, getMode() == EditModes.Mode.EDIT);
	}

	/**
	 * The waypoint is never edited after this call. All changes are skipped and original point used.
	 *
	 * @param forceFinish force finishing of this activity after call this method. This is used
	 *                    in situations when user press back button with point which is edited at
	 *                    the time.
	 */
	public void handleCancel(boolean forceFinish) {
		if (isAttachmentAction() || forceFinish) {
			finishWithResult();
		} else {
			refreshLayout2(waypointBeforeEdit, false);
		}
	}

	/**
	 * Generic method for schedule "back actions" with defined delay.
	 *
	 * @param action        action to perform
	 * @param callback      callback which should be perform at the end
	 * @param performFinish true if we want to perform final action after "back action" solution
	 */
	private void scheduleBackAction(final PointScreen.BackAction action,
			final Runnable callback, boolean performFinish) {
		// The back action runs 500 ms later through the scheduler, not synchronously.
		Scheduler.instance.postDelayed(500L, new BackActionTask(this, action, callback, performFinish));
	}

	private EmptyResult performBackActionFinal(
			PointScreen.BackAction action,
			final Runnable callback,
			boolean performFinish) {
		Logger.debug("performBackActionStep2"
				+ "(" + action + ", " + callback + ", " + performFinish + ")", new Object[0]);
		if (callback != null) {
			callback.run();
		}

		// FORCE_FINISH always exits. NORMAL exits only when the back action did not start in edit
		// mode. JUST_SAVE never exits: it either refreshes the layout after an edit or discards
		// main fragment changes.
		boolean performExitSave = (action == PointScreen.BackAction.FORCE_FINISH);
		if (action != PointScreen.BackAction.JUST_SAVE && !performFinish) {
			performExitSave = true;
		}

		if (performExitSave) {
			// push edited waypoint to result
			Intent retIntent = new Intent();
			retIntent.putExtra("wpt", waypoint.toBytes());
			setResult(Activity.RESULT_OK, retIntent);

			// finish activity
			finishWithResult();
		} else {
			if (performFinish) {
				// Rebuilds the tabs and switches all fragments back to normal mode.
				refreshLayout2(waypoint, false);
			} else {
				PointFragmentMain frag = getMainFragment();
				if (frag != null) {
					frag.discardChanges();
				}
			}
		}
		return EmptyResult.VALUE;
	}

	/**
	 * Finish activity and return callback tag as result, if any is defined.
	 */
	private void finishWithResult() {
		// When a callback tag is set, the result set here replaces any earlier result, including
		// the "wpt" extra. An empty tag leaves the earlier result in place.
		if (args.getCallbackTag().length() > 0) {
			String tag = args.getCallbackTag();

			Intent intent = new Intent();
			intent.putExtra("TAG_EXTRA_CALLBACK", tag);
			setResult(Activity.RESULT_OK, intent);
		}

		// close activity
		finish();
	}

	/**
	 * Store current valid state.
	 */
	private void saveValidState2(final Runnable backAction) {
		PointFragmentMain frag = getMainFragment();
		if (frag == null) {
			return;
		}

		// copy GC data from main fragment
		waypoint.setGcData(frag.getGcData());

		// check length distance between recorded and original coordinates
		boolean locationChanged = (LocationUtils.distance(
				originalLocation,
				waypoint.getLocation()) > 0.01);
		if (locationChanged) {
			waypoint.getLocation().setTime(System.currentTimeMillis());

			// check if we have to update current results for cache
			if (CacheCapability.isGeocache(getWaypoint())) {
				GcHelper.instance.onLocationChanged(waypoint, originalLocation);
			}
		}

		// get current category
		String newNote = frag.getNotes();

		// save note of track path if not null
		if (CacheCapability.isTrack(waypoint)) {
			if (newNote != null && newNote.length() > 0) {
				waypoint.setExtra(33, newNote);
			}
		}

		// apply changed value
		if (newNote != null) {
			// check if note really changed
			if (!newNote.equals(frag.getOriginalNotes())) {
				if (PointFilter.matches(waypoint, false)) {
					PointFilter.apply(waypoint, newNote, false);
				} else {
					waypoint.setCategory(CategoryValues.instance.fromString(newNote));
					waypoint.setSource((PointSource) null);
					waypoint.setNote("");
				}
			}
		} else if (CacheCapability.isGeocache(waypoint)) {
			waypoint.setCategory(
					CategoryValues.instance.fromString(
							GcHelper.instance.buildCode(waypoint)));
			waypoint.setSource((PointSource) null);
		}

		// refresh folder structure
		FolderHost.refreshAll();

		// With saving skipped, showSaveResult is never reached, so the edit flags stay set and no
		// success toast appears.
		if (args.isSaveSkipped()) {
			// SKIP save and return
			if (backAction != null) {
				backAction.run();
			}
		} else if (CacheCapability.isTrackWaypoint(waypoint)) {
			// update track waypoint data in data
			if (!TrackUtils.updateTrack((Track) waypoint.getParent(), waypoint)) {
				Logger.info("saveValidState(), problem with update of track waypoint");
			}

			// store waypoint only if its folder is known
			if (!Storage.instance.isFolderKnown(waypoint.getFolderId())) {
				showSaveResult(true, backAction);
			} else {
				boolean success = Storage.instance.getSaver().save(waypoint, newNote, false);
				showSaveResult(success, backAction);
			}
		} else {
			// create save callback
			SaveCallback callback = new SaveCallback(this, backAction);
			// Only normal waypoint types pass the main fragment's category id; tracks and other
			// types pass -1.
			if (CacheCapability.isTrack(waypoint)) {
				new WaypointSaveTask(this, -1, 1, callback).execute(waypoint, newNote);
			} else if (isNormalWaypointType()) {
				new WaypointSaveTask(this, frag.getCategoryId(), 1, callback).execute(waypoint, newNote);
			} else {
				new WaypointSaveTask(this, -1, 1, callback).execute(waypoint, newNote);
			}
		}
	}

	private void handleSaveResult(Runnable callback, boolean result, Point wpt) {
		showSaveResult(result, callback);
	}

	private void showSaveResult(boolean success, Runnable callback) {
		// On failure the edit flags stay set and the callback, which is the pending back action,
		// is not run, so the screen stays open.
		if (!success) {
			return;
		}

		// mark as we have all data saved
		setEdited(false);

		// register point to points registry
		PointRegistry.instance.register(waypoint);

		if (CacheCapability.isTrack(waypoint)) {
			Lm4Converter.instance.convert(waypoint, (Point) waypoint.getParent());
		} else if (Storage.instance.isStorable(waypoint)) {
			if (getMode() == EditModes.Mode.EDIT) {
				Toaster.instance.showSuccess(R.string.point_was_saved);

				// inform target handler that target has changed
				if (args.getAction() == RequestType.Action.START_EDIT
						&& !AppContext.getMain().getSettings().isEnabled()) {
					AppContext.getMain()
							.getTracking()
							.setTarget(waypoint.getLocation());
				}
			}
		} else {
			// ensure that user know about "not permanent" store of waypoints
			String message = getString(R.string.point_was_saved)
					+ "<br /><br /><b>" + getString(R.string.warning) + ":</b> "
					+ getString(R.string.point_not_stored_in_db);
			Toaster.Message customToast = new Toaster.Message(Toaster.Style.TOP_BG_COLOR, Toaster.ToastDuration.MEDIUM);
			customToast.setText(HtmlFormatter.instance.format(message));
			customToast.setIcon(R.drawable.ic_warning);
			customToast.show();
		}

		// perform action
		if (callback != null) {
			callback.run();
		}
	}

	public void onWaypointUpdated(Point pt) {
		// needCenter asks refreshLayout2 to save. An updated, editable point shown in normal mode
		// is therefore saved right away.
		boolean needCenter = isEditAllowed(getMode(), false);
		if (getMode() == EditModes.Mode.NORMAL) {
			refreshLayout2(pt, needCenter);
		} else if (pt.getGeoCache() != null && EditTextUtils.hasText(pt.getGeoCache().getUrl())) {
			// In edit mode only the URL is pushed into the main fragment, so values being edited
			// are not overwritten.
			getMainFragment().setUrl(pt.getGeoCache().getUrl());
		}
	}

	/**
	 * Refresh main layout of this activity. If layout is not ready yet, refresh is postponed
	 * until the activity is resumed. If a new waypoint is given, it replaces the current one.
	 *
	 * @param pt         new waypoint to use
	 * @param needCenter set to true if new waypoint should be also saved
	 */
	public void refreshLayout2(Point pt, boolean needCenter) {
		// remember that the layout needs refreshing the next time the activity is running
		if (!isLayoutReady()) {
			pendingRefresh = true;
			pendingWaypoint = pt;
			pendingNeedCenter = needCenter;
			return;
		}

		// set new waypoint if needed
		if (pt != null && waypoint != pt) {
			setWaypoint(pt);
		}

		// save new waypoint if requested
		if (pt != null && needCenter) {
			saveWaypoint();
		}

		// refresh view pager and set default selection
		final long selectedTabId = pagerAdapter.getItemId(viewPager.getCurrentItem());
		pagerAdapter = new PointTabsAdapter();
		try {
			viewPager = PagerSetup.instance.attach(this, pagerAdapter, new PagerSetup.Listener() {
				@Override
				public void onPagerReady(ViewPager pager) {
					// A tab that no longer exists gives position -1, which ViewPager clamps to the
					// first page.
					viewPager.setCurrentItem(pagerAdapter.getPosition(selectedTabId));
				}

				@Override
				public void onPageSelected(int i) {
				}
			});
		} catch (Exception e) {
			Logger.error(e, "refreshLayout()");
			finish();
		}

		// refresh view for the latest mode
		viewHelper.bind(args);

		// make sure that we'll show all new data
		setAllFragmentsNormal();
	}

	private boolean isNormalWaypointType() {
		// Type 48 is always normal. Any other type is normal unless it is 50.
		if (waypoint.isType((byte) 48)) {
			return true;
		}
		return !waypoint.isType((byte) 50);
	}

	public void importFromFile(String filePath) {
		// Fields refresh and the toast hides only when the import succeeds.
		if (CacheCapability.importFile(getWaypoint(), new File(filePath))) {
			// ensure that all fields are updated
			onWaypointUpdated(getWaypoint());

			// hide "working" toast
			Toaster.instance.hide();
		}
	}

	// ----------------------------------------
	// SETUP MENU
	// ----------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// check mode
		if (getMode() == EditModes.Mode.EDIT) {
			MenuHelper.addPrimary(this, menu, getString(R.string.save))
					.setTextColor(ThemeColors.instance.getAccentColor());
			MenuHelper.addSecondary(this, menu, R.string.discard);
		} else {
			// geocaching menu item
			if (CacheCapability.isGeocache(waypoint)) {
				MenuBuilder.addItem(menu, this, 1344,
						R.string.geocache, R.drawable.ic_gc, 2);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// back button in app bar
			case android.R.id.home:
				onBackAction(PointScreen.BackAction.NORMAL);
				break;

			// save edit
			case 1401: {
				PointScreen.BackAction action = isAttachmentAction() ?
						PointScreen.BackAction.FORCE_FINISH : PointScreen.BackAction.NORMAL;
				onBackAction(action);
				break;
			}

			// discard edit
			case 1400:
				handleCancel(false);
				break;

			// open geocache
			case 1344:
				openGeocache();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Switch pager to the tab with given ID, if such tab exists.
	 *
	 * @param tabViewer ID of tab to select
	 */
	public void selectFragmentById(long tabViewer) {
		// try to get fragment position
		int position = pagerAdapter.getPosition(tabViewer);
		// A negative position means the tab is not in the current list.
		if (position < 0) {
			return;
		}

		// switch pager
		viewPager.setCurrentItem(position);
	}

	class PointTabsAdapter extends BaseTabAdapter {
		private File spoilersFile;
		private Bundle logBundle;
		private Bundle imagesBundle;

		/**
		 * Constructor.
		 */
		PointTabsAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public List<Long> getTabIds() {
			// Tabs listed in TabState.tabIds come first, in that order, then the remaining visible
			// tabs in base order. Example: visible [1, 11, 12, 17, 13, 16, 2] and configured [12,
			// 1] give 12, 17, 1, 11, 13, 16, 2, before availability checks drop any.
			final List<Long> tabs = new ArrayList<>();
			final TrackIdList visibleTabs = new TrackIdList();

			// add base tabs: main, listing, logs, images, spoilers, waypoints, attachment
			addIfVisible(1L, visibleTabs);
			addIfVisible(11L, visibleTabs);
			addIfVisible(12L, visibleTabs);
			addIfVisible(17L, visibleTabs);
			addIfVisible(13L, visibleTabs);
			addIfVisible(16L, visibleTabs);
			addIfVisible(2L, visibleTabs);

			// let view helper add own tabs and filter base list
			viewHelper.collectTabs(visibleTabs);

			// add tabs based on configuration
			int tabsCount = TabState.tabIds.size();
			for (int i = 0; i < tabsCount; i++) {
				long tabId = TabState.tabIds.get(i);
				if (visibleTabs.contains(tabId)) {
					visibleTabs.remove(tabId);
					addTabIfAvailable(tabs, tabId);

					// images tab follows logs tab, unless it was already added
					if (tabId == 12L && !tabs.contains(17L)) {
						// Tab 17 is offered right after 12 even if it was not in visibleTabs.
						// Whether it appears then depends only on its images bundle.
						visibleTabs.remove(17L);
						addTabIfAvailable(tabs, 17L);
					}
				}
			}

			// add remaining tabs
			int remainingCount = visibleTabs.size();
			for (int i = 0; i < remainingCount; i++) {
				long tabId = visibleTabs.get(i);
				addTabIfAvailable(tabs, tabId);
			}

			return tabs;
		}

		private void addIfVisible(long tabId, TrackIdList visibleTabsArray) {
			if (viewHelper.isTabVisible(tabId)) {
				visibleTabsArray.add(tabId);
			}
		}

		/**
		 * Besides filtering, this caches logBundle, imagesBundle and spoilersFile, which
		 * createFragment reads for tabs 12, 17 and 13. getTabIds must therefore run before those
		 * fragments are created, and each run replaces the cached values.
		 */
		private void addTabIfAvailable(List<Long> result, long tabId) {
			if (tabId == 2L) {
				// skip temporary point without attachments
				if (getWaypoint().isTemporary() && getWaypoint().getAttributes().getCount() == 0) {
					return;
				}
				if (canAddAttachment()) {
					result.add(tabId);
				}
			} else if (tabId == 11L) {
				if (CacheCapability.isGeocache(waypoint)
						&& !TextUtils.isEmpty(waypointExtras[1])) {
					result.add(tabId);
				}
			} else if (tabId == 12L) {
				if (CacheCapability.isGeocache(waypoint)) {
					logBundle = GcHelper.instance.getLogBundle(waypoint.getGcData());
					if (logBundle != null) {
						result.add(tabId);
					}
				}
			} else if (tabId == 17L) {
				if (CacheCapability.isGeocache(waypoint)) {
					imagesBundle = GcHelper.instance.getImagesBundle(waypoint.getGcData());
					if (imagesBundle != null) {
						result.add(tabId);
					}
				}
			} else if (tabId == 13L) {
				if (CacheCapability.isGeocache(waypoint)) {
					String rootPath = SettingsPrefs.instance.getPrefs().getStorage().getPath();
					spoilersFile = GcHelper.instance.getSpoilersFile(waypoint, new File(rootPath), true);
					if (DefinitionStore.instance.isValid(spoilersFile)) {
						result.add(tabId);
					}
				}
			} else if (tabId == 16L) {
				if (CacheCapability.isGeocache(waypoint)) {
					result.add(tabId);
				}
			} else {
				// Ids supplied by viewHelper are always kept.
				result.add(tabId);
			}
		}

		@Override
		public CharSequence getPageTitle(long tabId) {
			if (tabId == 1L) {
				return getString(R.string.basic_info);
			} else if (tabId == 2L) {
				return getString(R.string.attachment);
			} else if (tabId == 11L) {
				return getString(R.string.listing);
			} else if (tabId == 12L) {
				return getString(R.string.images);
			} else if (tabId == 17L) {
				return getString(R.string.images);
			} else if (tabId == 13L) {
				return getString(R.string.spoilers);
			} else if (tabId == 16L) {
				return getString(R.string.waypoints);
			}

			// delegate to helper
			return viewHelper.getTabTitle(tabId);
		}

		@Override
		public Fragment createFragment(long id) {
			if (id == 1L) {
				return new PointFragmentMain();
			} else if (id == 2L) {
				return new PointFragmentAttachment();
			} else if (id == 11L) {
				WebViewFragment frag = new WebViewFragment();
				// This local args shadows the activity's args field.
				Bundle args = GcHelper.instance.getListingArgs(waypoint.getGcData());
				if (args != null) {
					frag.setArgs(args);
				}
				return frag;
			} else if (id == 12L) {
				// create basis
				WebViewFragment frag = new WebViewFragment();

				// prepare arguments
				addWebViewArguments(logBundle);
				frag.setArgs(logBundle);

				return frag;
			} else if (id == 17L) {
				// create basis
				WebViewFragment frag = new WebViewFragment();

				// prepare arguments
				addWebViewArguments(imagesBundle);
				frag.setArgs(imagesBundle);

				return frag;
			} else if (id == 13L) {
				// create basis
				WebViewFragment frag = new WebViewFragment();

				// prepare arguments
				Bundle args = WebViewFragment.createFileArgs(spoilersFile, GcHelper.instance.isSpoilersEnabled());
				addWebViewArguments(args);
				frag.setArgs(args);

				return frag;
			} else if (id == 16L) {
				return new PointFragmentGcWaypoints();
			}

			// let the view helper create own tab if supported
			return viewHelper.createTab(id);
		}
	}

	/**
	 * args must be non-null. For tabs 12 and 17 the bundle is non-null because the tab is added
	 * only then.
	 */
	private void addWebViewArguments(Bundle args) {
		// add style
		args.putString("KEY_DISPLAY_STYLE", DialogFragmentEx.DisplayStyle.INLINE.name());

		// add JavaScript functions for geocache web view
		WebViewFragment.addParameterInjectJavascript2(
				args, AssetLoader.instance.read("various/webview_gc_functions.js"));
		WebViewFragment.addParameterGeocacheData2(args, waypoint.getGcData());
	}

	/**
	 * @return true if it's allowed to add attachment to current point
	 */
	private boolean canAddAttachment() {
		if (CacheCapability.isTrack(waypoint)) {
			return false;
		}

		if (CacheCapability.isLocal(waypoint)) {
			return false;
		}

		return viewHelper.isAttachmentEnabled();
	}

	/**
	 * Generic method to support check if we can call some action.
	 *
	 * @param mode current mode to check against
	 * @return <code>true</code> if it is legal to call some action
	 */
	protected boolean canPerformAction(EditModes.Mode mode) {
		// always allow actions for waypoints placed directly to tracks
		if (CacheCapability.isTrackWaypoint(waypoint)) {
			return true;
		}

		return isEditAllowed(mode, true);
	}

	protected boolean isStoredWaypoint() {
		if (CacheCapability.isGeocache(waypoint)) {
			return false;
		}

		if (CacheCapability.isLocal(waypoint)) {
			return false;
		}
		return true;
	}

	protected boolean canSwitchMode(EditModes.Mode mode) {
		if (CacheCapability.isTrack(waypoint)) {
			return false;
		}

		if (CacheCapability.isTrackWaypoint(waypoint)) {
			return false;
		}

		if (!viewHelper.allowsModeSwitch(mode)) {
			return false;
		}

		// After the checks above, switching into EDIT is always allowed, even for non-editable
		// points.
		return CacheCapability.isEditable(waypoint) || mode == EditModes.Mode.EDIT;
	}

	protected boolean canStartEdit(EditModes.Mode mode) {
		if (!viewHelper.allowsMode(mode)) {
			return false;
		}

		if (CacheCapability.isTemporary(waypoint)) {
			return false;
		}

		if (CacheCapability.isLocal(waypoint)) {
			return false;
		}

		return isEditAllowed(mode, false);
	}

	protected boolean isPersistentWaypoint() {
		if (CacheCapability.isTrack(waypoint)) {
			return false;
		}

		if (CacheCapability.isLocal(waypoint)) {
			return false;
		}

		if (CacheCapability.isTrackWaypoint(waypoint)) {
			return false;
		}

		return true;
	}

	protected boolean isEditAllowed(EditModes.Mode mode, boolean alertAboutProblem) {
		boolean result = CacheCapability.isEditable(waypoint) || mode == EditModes.Mode.EDIT;
		// The toast appears only when the action is refused and alertAboutProblem is true.
		if (!result && alertAboutProblem) {
			Toaster.instance.show(R.string.cannot_perform_action_temp_wpt, Toaster.ToastDuration.LONG);
		}
		return result;
	}

	/**
	 * This method can be used to hide label views and text views in one call.
	 *
	 * @param text the text to check and show
	 * @param lab  the label to hide if needed
	 * @param txt  the text view to hide if needed
	 */
	public static void setTextOrHide(CharSequence text, TextView lab, TextView txt) {
		// If either view is null, nothing changes.
		if (lab != null && txt != null) {
			if (!EditTextUtils.hasText(text)) {
				lab.setVisibility(View.GONE);
				txt.setVisibility(View.GONE);
			} else {
				lab.setVisibility(View.VISIBLE);
				txt.setVisibility(View.VISIBLE);
				CheckBoxBinder.bind(txt, text);
				txt.setTextIsSelectable(true);
			}
		}
	}

	public void showMainMenu() {
		switchToFragment(PointScreenMainMenu.class, false);
	}

	public void openLogYourVisit() {
		// log the visit externally or in own fragment, based on settings
		if (SettingsPrefs.instance.getGcPrefs().getUseExternalLog().booleanValue()) {
			logYourVisitExternal();
		} else {
			showSubFragment(PointScreenLogYourVisitFragment.class, null, true);
		}
	}

	public void logYourVisitExternal() {
		viewHelper.logVisit();
		refreshContent();
	}

	public void addGcWaypoint(Point pt, boolean startGuide) {
		if (pt == null) {
			return;
		}
		// When the merge returns null, the current waypoint is still saved.
		Point merged = Lm4Converter.instance.convert(pt, waypoint);
		if (merged != null) {
			refreshLayout2(merged, false);
		}
		saveWaypoint();

		// refresh list of geocache waypoints
		PointFragmentGcWaypoints waypoints = (PointFragmentGcWaypoints) pagerAdapter.findFragment(16L);
		if (waypoints != null) {
			waypoints.refreshList();
		}
		refreshContent();

		// close screen and start guiding to the new point
		if (startGuide && ResourceHelper.getBoolean(R.bool.param_allow_guiding_point)) {
			// The screen finishes first; guiding starts 500 ms later through the scheduler.
			finishWithResult();
			Scheduler.instance.postDelayed(500L, new GuidingTask(pt));
		}
	}

	private static EmptyResult startGuiding(Point pt) {
		GuidingContent.start(pt, null, false);
		return EmptyResult.VALUE;
	}

	// ----------------------------------------
	// ACCESSORS FOR CALLBACK TASKS
	// ----------------------------------------

	public static EmptyResult accessPerformBackActionFinal(PointScreen screen,
			PointScreen.BackAction action, Runnable callback, boolean performFinish) {
		return screen.performBackActionFinal(action, callback, performFinish);
	}

	public static void accessHandleSaveResult(PointScreen screen, Runnable callback,
			boolean result, Point wpt) {
		screen.handleSaveResult(callback, result, wpt);
	}

	public static EmptyResult accessStartGuiding(Point pt) {
		return startGuiding(pt);
	}

	public static void accessPerformBackActionAfterEdit(PointScreen screen,
			PointScreen.BackAction action, Runnable callback) {
		screen.performBackActionAfterEdit(action, callback);
	}

	// ----------------------------------------
	// BASIC FRAGMENT
	// ----------------------------------------

	@Deprecated
	public static abstract class BasicFragment extends FragmentEx {

		// pointer to main activity
		public PointScreen screen;

		// root layout
		protected View rootView;

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			// Fragments must be hosted by PointScreen; any other host makes this cast throw.
			screen = (PointScreen) context;
		}

		@Override
		public void onCreate3(Bundle savedInstanceState) {
			super.onCreate3(savedInstanceState);
			setPersistent(true);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// savedInstanceState is null on first creation, so restoreState must accept null.
			restoreState(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
				savedInstanceState) {
			// inflate main layout
			rootView = inflater.inflate(getLayoutId(), container, false);
			if (rootView == null) {
				throw new NullPointerException("Missing layout views");
			}
			return rootView;
		}

		public abstract void restoreState(Bundle savedInstanceState);
		/**
		 * Validate current data.
		 *
		 * @param refreshUI set to true if you want to update UI in fragment
		 * @return true if data are "valid".
		 */
		public abstract boolean validateValues(boolean refreshUI);

		/**
		 * Change UI to relevant mode.
		 *
		 * @param mode new mode to set
		 * @return true if mode was successfully applied
		 */
		public abstract boolean setFragmentMode(EditModes.Mode mode);

		public abstract int getLayoutId();
	}

	/**
	 * JUST_SAVE stays on the screen. NORMAL leaves unless it started in edit mode. FORCE_FINISH
	 * always finishes.
	 */
	public enum BackAction {
		JUST_SAVE, NORMAL, FORCE_FINISH
	}
}
