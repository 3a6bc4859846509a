/*
 * Screen for the Geocaching Live service: it lets the user log in or out, then opens pocket
 * queries, trackable logging or field note upload. The login state is read from
 * GeocachingManager.getInstance().user. hasLoadedFragments rebuilds the toolbar from that state,
 * and refreshContent rebuilds the body from it. logout clears the user first and then calls both
 * methods so the screen matches the new state. Pocket queries are shown only to premium members,
 * and the fetched list is reused once the manager holds it. The nested UploadFieldNotes dialog
 * lets the user choose which field notes to send and how, then starts an upload task in a
 * WorkerTaskDialog.
 */
package com.dradenia.locus.geocaching.gui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradenia.locus.geocaching.api.ApiRequest;
import com.dradenia.locus.geocaching.api.GeocachingManager;
import com.dradenia.locus.geocaching.api.data.GeocachingUser;
import com.dradenia.locus.geocaching.api.data.Membership;
import com.dradenia.locus.geocaching.api.data.PocketQuery;
import com.dradenia.locus.geocaching.fieldNotes.FieldNote;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.lists.ListItemAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.image.UtilsImageLoader;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.utils.DisplayUtils;

public class GeocachingLiveApi extends CustomActivity {
	
	// TOP TOOLBAR
	private ActionBarHelper toolbar;
	
	// BUTTON FOR LOGIN TO API
	private Button loginButton;
	
	// LAYOUT WITH USERNAME/TITLE
	private LinearLayout titleLayout;
	
	// LIST HEADER ABOVE CONTENT, VISIBLE ONLY WITH LOGGED USER
	private ListHeader listHeader;

	public static void login(CustomActivity screen) {
		// The callback is bound to the given screen, so it runs against that activity when the
		// login finishes.
		GeocachingManager.getInstance().login(new LoginCallback(screen));
	}

	// ACTIVITY METHOD OVERRIDES
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below come from this layout, so it has to be set first.
        setContentView(R.layout.geocaching_live_api);
        
        // initialize interface
        loginButton = (Button) findViewById(R.id.button_login);
        titleLayout = (LinearLayout) findViewById(R.id.linear_layout_title);
        listHeader = (ListHeader) findViewById(R.id.list_header_separator);

        // prepare toolbar
        toolbar = new ActionBarHelper(this);
		toolbar.setTitle("Geocaching Live");
		toolbar.setTitleIcon(R.drawable.ic_geocaching_live_alt, false, null);
		
		// and prepare toolbar buttons
		hasLoadedFragments();
    }
	
	/**
	 * Called again after logout, so it first clears the toolbar to keep actions from the previous
	 * state from piling up.
	 */
	final void hasLoadedFragments() {
		// prepare toolbar and right icons
		toolbar.clearActions();
		if (GeocachingManager.getInstance().user != null) {
			// A logged-in user gets a logout action in the toolbar and no login button.
			toolbar.addAction(R.drawable.ic_open_door_alt, getString(R.string.logout), new LogoutListener(this));
			loginButton.setVisibility(View.GONE);
		} else {
			// if user is null, display login button
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setOnClickListener(new LoginClickListener(this));
		}
		// draw toolbar to screen
		toolbar.bindActivity(this);
		// bindActivity has to run before refresh so the rebuilt action list is drawn on this
		// activity.
		toolbar.refresh();
	}
	
	@Override
	public void onResume() {
		// The body is rebuilt on every resume, so coming back from a login flow shows the current
		// user or the logged-out message.
		super.onResume();
		
		// refresh content
		refreshContent();
	}
	
	// LOGIC
	
	/**
	 * Refresh content. If there's no user, it means we are not logged in.
	 */
	final void refreshContent() {
		// With a user, the body is a menu ListView under a title showing the avatar, name and
		// found/hidden counts. Without a user, it is a padded message.
		View v = null;
		GeocachingUser user = GeocachingManager.getInstance().user;
		
		if (user != null) {
			// set title to visible
			titleLayout.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.VISIBLE);
			
			// update title
			UtilsImageLoader.getInstance().loadImage(user.profile.avatarUrl, (ImageButton) findViewById(R.id.image_button_logo));
			((TextView) findViewById(R.id.text_view_username)).setText(user.profile.username);
			((TextView) findViewById(R.id.text_view_description)).setText(getString(R.string.cache_found) + ":" + 
					user.profile.foundCount + " | " + getString(R.string.cache_hidden) + ":" + user.profile.hiddenCount);
			
			// prepare list view
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			// The ids in display order are 0, 2, 1, so an item's id is not its row position.
			items.add(new ListItem(0L, 
					getString(R.string.load_pocket_query),
					getString(R.string.load_pocket_query_desc)));
			items.add(new ListItem(2L, 
					getString(R.string.log_trackable), 
					getString(R.string.log_trackable_desc)));
			items.add(new ListItem(1L, 
					getString(R.string.upload_field_notes),
					getString(R.string.upload_field_notes_desc)));

			ListView listView = new ListView(this);
			DialogUtils.fillListView(this, listView, false, items);
			// The listener keeps the items and the user as they were at this refresh.
			listView.setOnItemClickListener(new SubClickListener(this, items, user));
			v = listView;
		} else {
			// hide title view
			titleLayout.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			
			// prepare user not logged in view
			TextView t = new TextView(this);
			t.setText(R.string.login_unsuccessful);
			// A padding of 5 dp is converted to pixels so it has the same physical size on every
			// screen density.
			int padding = (int) DisplayUtils.dpToPx(5);
			t.setPadding(padding, padding, padding, padding);
			v = t;
		}
		
		// display created view
		LinearLayout content = (LinearLayout) findViewById(R.id.linear_layout_content);
		// Old content is removed first, so repeated refreshes replace the view instead of stacking
		// new ones.
		content.removeAllViews();
		// -1 is MATCH_PARENT for width and -2 is WRAP_CONTENT for height.
		content.addView(v, -1 , -2);
	}

	/**
	 * Load pocket queries of user. Available only for premium members.
	 */
	static void loadPocketQueries(GeocachingLiveApi api, GeocachingUser user) {
		// check premium membership
		boolean premium = false;
		// A null user, profile or membership counts as not premium and logs a warning. Otherwise
		// only a membership name equal to "premium", ignoring case, passes.
		if (user != null && user.profile != null && user.profile.membership != null) {
			Membership membership = user.profile.membership;
			if (!TextUtils.isEmpty(membership.name)) {
				premium = membership.name.equalsIgnoreCase("premium");
			}
		} else {
			Logger.logW("UtilsGcApi", "isPremiumMember(" + user + "), invalid user");
		}
		
		if (!premium) {
			DialogUtils.showMessage(api, R.string.you_have_to_be_gc_premium_member);
		} else {
			// use already loaded list or request a new one
			GeocachingManager manager = GeocachingManager.getInstance();
			GeocachingManager.ResultCallback callback = new PocketQueriesCallback(api);
			// A list already held by the manager is passed to the callback right away, with no new
			// request.
			if (manager.pocketQueries != null) {
				callback.onResult(manager.pocketQueries);
			} else {
				// Otherwise the list is fetched through an ApiRequest, and the same callback gets
				// the result.
				manager.execute(new ApiRequest(manager, "GetPocketQueryList", "PocketQueryList", callback));
			}
		}
	}

	/**
	 * Open dialog for upload of field notes, if any exists.
	 */
	static void uploadFieldNotes(GeocachingLiveApi api) {
		// With no field notes the user only gets a warning and no dialog opens.
		if (FieldNote.getCount() == 0) {
			UtilsNotify.showWarning(R.string.no_field_notes);
		} else {
			api.showDialogFragment(new UploadFieldNotes(), "DIALOG_TAG_UPLOAD_FIELD_NOTES");
		}
	}

	/**
	 * Logout current user and refresh screen.
	 */
	static void logout(GeocachingLiveApi api) {
		// The user is cleared before the screen methods run, so both see the logged-out state.
		GeocachingManager.getInstance().logout();
		api.hasLoadedFragments();
		api.refreshContent();
	}

	/**
	 * Display dialog with list of pocket queries.
	 */
	static void showPocketQueries(GeocachingLiveApi api, ArrayList list) {
		// A null or empty list skips the dialog and falls through to the "no pocket queries"
		// notice at the end.
		if (list != null && list.size() != 0) {
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				PocketQuery pq = (PocketQuery) list.get(i);
				ListItem item = new ListItem(pq.name);
				// The per-query key is built from the id, as in GC_PQ_42_LAST_IMPORTED for id 42.
				// The default 0 means the query was never imported.
				long lastImported = AppSettings2.getLong("GC_PQ_" + pq.id + "_LAST_IMPORTED", 0L);
				StringBuilder builder = new StringBuilder();
				// The description is the query date, its size in bytes formatted with 0 decimals,
				// and its cache count, separated by " | ".
				builder.append(FormatUtils.formatDateTime(pq.date.getTime())).append(" | ")
						.append(FormatUtils.formatBytes(pq.size, 0)).append(" | ").append(pq.cacheCount);
				// The "recently used" line with its bold time is added only when an import time is
				// stored.
				if (lastImported > 0L) {
					builder.append("<br />");
					builder.append(ResourceUtils.getString(R.string.recently_used)).append(": <b>")
							.append(FormatUtils.formatDateTime(lastImported)).append("</b>");
				}
				item.setDescription(builder.toString());
				// mark queries generated after last import
				if (lastImported < pq.date.getTime()) {
					item.setExtraText(Html.fromHtml(DialogUtils.formatColoredText(
							ResourceUtils.getString(R.string.new_pocket_query), R.color.orange_dark, true)));
				}
				items.add(item);
			}
			
			ListView listView = DialogUtils.createListView(api, true, items);
			CustomDialog.Builder builder = new CustomDialog.Builder(api, true);
			builder.setTitle((CharSequence) api.getString(R.string.pocket_queries), (Bitmap) null);
			builder.initialize();
			builder.listView = listView;
			// The import listener gets both the raw PocketQuery list and the ListView, so it can
			// match checked rows to queries by position.
			builder.setPositiveButton(R.string.impor, new ImportClickListener(api, list, listView));
			CustomDialog dialog = builder.create();
			DialogUtils.setWindowSize(dialog.getWindow(), DialogUtils.defaultSize);
			dialog.show();
			// Returning here keeps the "no pocket queries" notice from also showing after the
			// dialog.
			return;
		}
		UtilsNotify.showInfo(R.string.no_pocket_queries);
	}

	/**
	 * Customized Dialog fragment
	 */
	public static class UploadFieldNotes extends DialogFragmentEx {

		/**
		 * Set in onAttach; createDialog and publishNotes both depend on it.
		 */
		GeocachingLiveApi parent;
		ListView lv;
		
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			parent = (GeocachingLiveApi) activity;
		}
		
		@Override
		public final Dialog createDialog(Bundle b) {
			// The same list fills the ListView, so a row index matches an index in notes.
			final ArrayList notes = FieldNote.getAll();
			
			// create upload options, include them before list
			// of field notes to send
			final View v = View.inflate(parent, R.layout.geocaching_live_api_filed_notes_upload_settings, null);
			final RadioGroupHelper rg = new RadioGroupHelper();
			rg.addButton((RadioButton) v.findViewById(R.id.radio_button_upload_as_fn));
			rg.addButton((RadioButton) v.findViewById(R.id.radio_button_upload_as_log));
			// Index 0 selects the first radio button added, upload_as_fn, as the default option.
			rg.setCheckedIndex(0);
			
			// initialize list with items
			lv = DialogUtils.createListView(parent, true, notes);
			// Every note starts checked, so by default all notes are uploaded.
			for (int i = 0; i < notes.size(); i++) {
				lv.setItemChecked(i, true);
			}
			
			CustomDialog.Builder builder = new CustomDialog.Builder(parent, true);
			builder.listView = lv;
			builder.customView = v;
			builder.setPositiveButton(R.string.upload_field_notes, new ToolsClickListener(this, v, rg));
			
			CustomDialog dialog = builder.create();
			ActionBarHelper toolbar = dialog.getToolbar();
			// The dialog toolbar is made visible because it carries the title and the quick switch
			// action.
			toolbar.barView.setVisibility(View.VISIBLE);
			toolbar.setTitleRes(R.string.field_notes);
			toolbar.setTitleIcon(R.drawable.ic_field_notes_alt, false, null);
			// The quick switch action has no label and its handling is left to
			// CheckedChangeListener.
			toolbar.addAction(R.drawable.ic_quick_switch_alt, null, new CheckedChangeListener(this));
			toolbar.bindFragment(this);
			return dialog;
		}

		/**
		 * Get field notes checked in list.
		 */
		static ArrayList<FieldNote> getSelectedNotes(UploadFieldNotes notes) {
			ArrayList<FieldNote> list = new ArrayList<FieldNote>();
			// Rows are read through the adapter, and the data of each checked row is cast to
			// FieldNote. The result keeps list order.
			ListItemAdapter adapter = (ListItemAdapter) notes.lv.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (notes.lv.isItemChecked(i)) {
					list.add((FieldNote) adapter.getListItem(i).data);
				}
			}
			return list;
		}

		/**
		 * Start task that uploads selected field notes.
		 */
		static void publishNotes(UploadFieldNotes notes, ArrayList list, boolean firstOption, boolean secondOption) {
			WorkerTaskDialog dialog = new WorkerTaskDialog();
			// The upload runs inside a WorkerTaskDialog shown on the parent activity, not inside
			// this dialog.
			dialog.setTask(new UploadFieldNotesTask(notes, list, secondOption, firstOption));
			notes.parent.showDialogFragment(dialog, "DIALOG_TAG_PUBLISH_LOGS");
		}
	}
}
