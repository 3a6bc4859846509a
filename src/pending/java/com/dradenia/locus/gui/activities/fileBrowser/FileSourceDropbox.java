/*
 * Dropbox source for the file browser. A DropboxSession tracks linking, and the layout shows
 * either an auth button or the file list depending on link state. Opening a folder starts a
 * DropboxLoadTask behind a loading indicator, and createAdapter turns the loaded entry into a
 * FileAdapter. Chosen folders return their paths to the browser, while chosen files pass through a
 * confirm dialog to a download task run in a worker dialog. The options menu is rebuilt whenever
 * link state changes; it offers directory selection, directory creation through a name dialog
 * whose result arrives in onActivityResult, and logout.
 */
package com.dradenia.locus.gui.activities.fileBrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradenia.locus.gui.activities.fileBrowser.FileAdapter.FileItem;
import com.dradenia.locus.gui.activities.fileBrowser.FileAdapter.FileType;
import com.dradenia.locus.gui.custom.ListLoadingSwitcher;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;
import com.dropbox.client2.DropboxAPI;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;

public class FileSourceDropbox extends AFileSource {

	@SuppressWarnings("unused")
	static final String TAG = FileSourceDropbox.class.getSimpleName();
	
    ListLoadingSwitcher progressHolder;
    private Button authButton;
    private LinearLayout dataLayout;

    /**
     * Created in onCreate, before onCreateView and the menu read it.
     */
    DropboxSession session;

    @Override
	protected final String getPreferenceKey() {
		return "KEY_S_FILE_BROWSER_DROPBOX_LAST_DIRECTORY";
	}

    @Override
	final boolean canOpenDirectory(String folder) {
    	// Only a linked session loads, so addToHistory records a path only while linked. The load
    	// runs asynchronously, and this method returns before it finishes.
    	if (session.isLinked()) {
    		AsyncTask task = new DropboxLoadTask(this, folder);
            progressHolder.showLoading();
            task.execute(new Void[0]);
            return true;
    		
    	} else {
    		return false;
    	}
    }

    @Override
	protected final void onFilesChosen(final FileItem[] files) {
    	String[] paths = new String[files.length];
    	for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].path;
		}

    	// The first item's type decides the action for the whole array, so files must hold at
    	// least one item.
    	if (files[0].type == FileType.DIRECTORY) {
			// return directory link as result
    		this.browser.returnPaths(1, paths);
    		
    	} else if (files[0].type == FileType.FILE) {
    		/* DOWNLOAD SELECTED */
    		String title;
    		if (files.length > 1) {
    			// For three files the confirm title is the files string followed by ": 3"; a
    			// single file shows its own name.
    			title = getString(R.string.files) + ": " + files.length;
    		} else {
    			title = files[0].name;
    		}
    		DialogUtils.showConfirm(this.browser,
    				getString(R.string.download_and_import_selected_files),
    				title, new DownloadFilesAction(this, files));
    	}
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.session = new DropboxSession();
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	/* INIT ROOT VIEW */
        View v = inflater.inflate(R.layout.file_browser_fragment_dropbox, container, false);
        progressHolder = new ListLoadingSwitcher(v, R.id.linear_layout_container);
        authButton = (Button) v.findViewById(R.id.auth_button);
        dataLayout = (LinearLayout) v.findViewById(R.id.linear_layout_data_container);

        initViews(v);
        
    	/* FILL CONTENT */
        authButton.setOnClickListener(new DropboxAuthListener(this));
		progressHolder.showContent(null, false);
		// The last folder is read from preferences, defaulting to "/", and loading starts only if
		// the session is already linked.
		updateLinkState(session.isLinked(), getLastDirectory("/"));
        
    	/* !!! RETURN IT IN THE END !!! */
        return v;
    }

    /**
     * Download selected files in a worker dialog.
     */
    void downloadFiles(FileItem[] files) {
    	WorkerTaskDialog dialog = new WorkerTaskDialog();
    	dialog.setTask(new DownloadFilesTask(this, files));
    	browser.showDialogFragment(dialog, "DIALOG_TAG_DROPBOX_DOWNLOAD");
    }
    
    @Override
	public void onResume() {
		super.onResume();
		
        // A new DropboxResumeCallback is set on every resume.
        session.setResumeCallback(new DropboxResumeCallback(this));
	}

    /**
     * Create adapter with content of given Dropbox directory.
     */
    FileAdapter createAdapter(DropboxAPI.d entry) {
    	String path = entry.g;
    	String title = entry.b();
    	ArrayList items = new ArrayList();
    	List contents = entry.n;
    	// A directory with no content list gives an empty adapter instead of failing.
    	if (contents == null) {
    		contents = new ArrayList();
    	}
    	int size = contents.size();
    	for (int i = 0; i < size; i++) {
    		items.add(new FileItem((DropboxAPI.d) contents.get(i)));
    	}
    	DropboxItemListener listener = new DropboxItemListener(this);
    	FileAdapter adapter = new FileAdapter(browser, items, true, listener);
    	// setCurrent runs after the constructor's sort, so a non-empty title puts a ".." row
    	// first.
    	adapter.setCurrent(path, title, entry);
    	return adapter;
    }

    /**
     * Show popup menu for a single item.
     */
    void showItemMenu(View view, FileItem item) {
    	android.support.v7.internal.view.menu.t popup =
    			new android.support.v7.internal.view.menu.t(browser, view, true);
    	// The Select entry appears only for items the browser accepts.
    	if (browser.isSelectable(item)) {
    		popup.a(1, 0, getString(R.string.select), R.drawable.ic_ok);
    	}
    	popup.a(new ItemMenuClickListener(this, item));
    	popup.b();
    }

    void logout() {
    	session.unlink();
    	// The empty folder is not used on the unlinked branch; this call hides the list and shows
    	// the auth button again.
    	updateLinkState(false, "");
    }
    
    void updateLinkState(boolean isLinked, final String folder) {
    	if (isLinked) {
    		// Through canOpenDirectory this starts loading folder as well as recording the current
    		// path.
    		addToHistory(folder, true);
	        authButton.setVisibility(View.GONE);
	        dataLayout.setVisibility(View.VISIBLE);

        } else {
        	authButton.setText(R.string.link_with_dropbox);
        	authButton.setVisibility(View.VISIBLE);
	        dataLayout.setVisibility(View.GONE);
        }
		// Rebuilds the menu so its items match the new link state.
		browser.supportInvalidateOptionsMenu();
    }
    
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// While unlinked the menu stays empty, without even the base multi-select item.
		if (session.isLinked()) {
			super.onCreateOptionsMenu(menu, inflater);

			// Directory selection and creation are offered only when the browser config asks for a
			// directory.
			if (browser.config.selectDirectory) {
				// select directory
				MenuItem item = menu.add(Menu.NONE, 1001, Menu.NONE,  R.string.select_directory);
				item.setIcon(R.drawable.ic_ok);
				MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

				// new directory
				item = menu.add(Menu.NONE, 1002, Menu.NONE, R.string.add_new_directory);
				item.setIcon(R.drawable.ic_add_directory);
				MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
			}
			
			// logout
			MenuItem item = menu.add(Menu.NONE, 1003, Menu.NONE, R.string.logout);
			item.setIcon(R.drawable.ic_open_door);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		}
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	
	    	/**
	    	 * Directory selected as final
	    	 */
	    	case 1001:
	    		// The current folder's entry is wrapped as a FileItem, so onFilesChosen returns it
	    		// as a single-path directory result.
	    		DropboxAPI.d entry = (DropboxAPI.d) getCurrentData();
	    		onFilesChosen(new FileItem[] {
		        		new FileItem(entry)});
	    		return true;

    		/**
    		 * Navigate to request directory creation
    		 */
	    	case 1002:
				// Request code 12035 matches the case in onActivityResult that reads the entered
				// name.
				GetStringDialog.Options options = new GetStringDialog.Options(12035);
				options.title = getString(R.string.add_new_directory);
				options.titleIcon = R.drawable.ic_add_directory_alt;
				options.hint = getString(R.string.name);
				GetStringDialog.show(this, options);
	    		return true;
	    	
	    	/**
	    	 * Navigate to show confirm for logout
	    	 */
	    	case 1003:
				DialogUtils.showConfirm(this.browser, R.string.do_you_really_want_to_logout,
						new LogoutConfirmListener(this));
	    		return true;
	    		
	    	/**
	    	 * Use super for menu
	    	 */
	    	default:
	    		// Id 2001, the multi-select toggle, reaches AFileSource through this call.
	    		return super.onOptionsItemSelected(item);
    	}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		/**
		 * Called when user want's to create new directory
		 */
		case 12035:
			if (resultCode == Activity.RESULT_OK) {
				String name = GetStringDialog.parseResult(resultCode, data);
				// A null parsed name, like a result code other than OK, creates nothing.
				if (name != null) {
					AsyncTask task = new DirectoryCreateTask(this, name);
		            progressHolder.showLoading();
		            task.execute(new Void[0]);
				}
			}
			break;
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
				
	}
}
