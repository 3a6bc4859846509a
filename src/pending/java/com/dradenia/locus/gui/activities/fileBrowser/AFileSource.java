/*
 * Base fragment for one file browser source. It owns a list view whose FileAdapter holds the
 * current path and data, draws that path as a row of clickable crumbs, and switches the list
 * between single choice and a multi-select action mode. Subclasses supply the preference key,
 * decide whether a folder opens, and handle the chosen files. initViews must run before any method
 * that touches listView. The current path is saved on stop under the subclass key and read back
 * through getLastDirectory.
 */
package com.dradenia.locus.gui.activities.fileBrowser;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenia.locus.gui.activities.fileBrowser.FileAdapter.FileItem;
import com.dradenia.locus.settings.AppSettings2;

import java.util.ArrayList;
import java.util.StringTokenizer;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;

/**
 * Abstract file source
 *      
 */
public abstract class AFileSource extends Fragment {

	/**
	 * Set in onAttach by casting the host activity, so hosting this fragment in an activity that
	 * is not a FileBrowser throws ClassCastException.
	 */
	FileBrowser browser;

    private HorizontalScrollView pathScroll;
    private LinearLayout pathLayout;
    /**
     * Holds earlier paths. Only addToHistory appends to it, and it skips a path equal to the last
     * stored one.
     */
    private ArrayList history;
    ListView listView;
    
    /**
     * Time at which startSelection last entered multi-select mode.
     */
    long selectStartTime;
    /**
     * Non-null exactly while multi-select mode is active; isActionMode tests it and
     * finishSelection clears it.
     */
    androidx.appcompat.view.ActionMode actionMode;
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		browser = (FileBrowser) activity;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.history = new ArrayList();

		setHasOptionsMenu(true);
	}

    /**
     * Get key for this file source. Key is used for reading/writing last
     * choosed destination.
     * @return unique key for file source preferences
     */
    protected abstract String getPreferenceKey();
    
    /**
     * Returning true lets addToHistory record the current path. An implementation may also start
     * loading the folder here, as the Dropbox source does.
     */
    abstract boolean canOpenDirectory(String path);
    protected abstract void onFilesChosen(final FileItem[] files);

    /**
     * Initialize all relevant views for File browser.
     * @param view source view
     */
    final void initViews(View view) {
    	this.pathScroll = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll_view_path);
        this.pathLayout = (LinearLayout) pathScroll.findViewById(R.id.linear_layout_path);
        this.listView = (ListView) view.findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
    	// The long-click handler is attached only when the browser config allows multiple
    	// selection.
    	if (this.browser.config.multiSelect) {
    		this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    	}
    }

    /**
     * The adapter is set first because getCurrentPath reads the path from whichever adapter the
     * list holds. For "/sdcard/Download" the crumbs are a "/ " label, a button "SDCARD" that opens
     * "/sdcard/", a " / " separator, a button "DOWNLOAD" that opens "/sdcard/Download/", and a
     * trailing separator.
     */
    protected final void setAdapterAndPath(FileAdapter adapter) {
        listView.setAdapter(adapter);
        CustomActivity.unbindViewGroupReferences2(pathLayout);
        // A null or empty path adds no new crumbs.
        if (TextUtils.isEmpty(getCurrentPath())) {
        	return;
        }
    	StringTokenizer st = new StringTokenizer(getCurrentPath(), "/");
    	String path = "/";
        
    	TextView startPath = new TextView(browser);
        startPath.setText("/ ");
        addPathView(startPath);
        
        while (st.hasMoreTokens()) {
        	String name = st.nextToken().trim();
        	path += name + "/";
        	String s = new String(path);	// create new object
        	
            Button textView = new Button(browser);
            textView.setText(name.toUpperCase());
            textView.setOnClickListener(new PathClickListener(this, s));
            addPathView(textView);
            
            TextView separator = new TextView(browser);
            separator.setText(" / ");
            addPathView(separator);
         }            
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (this.browser.config.multiSelect) {
			// Id 2001 is the multi-select toggle handled in onOptionsItemSelected. Subclass menus
			// use other ids, so their handlers can pass 2001 up to this class.
			MenuItem item = menu.add(Menu.NONE, 2001, Menu.NONE, R.string.multi_select);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2001) {
			if (isActionMode()) {
				finishSelection(null);
				
			} else {
				// An index of -1 enters selection mode with no row pre-checked.
				startSelection(-1);
			}
			return true;

		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	private boolean isActionMode() {
		return (this.actionMode != null);
	}
	
	/**
	 * A non-null mode is passed to clearActionMode, and a null one makes the browser call
	 * finishActionMode. In both cases the list goes back to single choice, checkboxes hide, every
	 * row is unchecked and actionMode is set to null. Calls made while no mode is active do
	 * nothing.
	 */
	final void finishSelection(androidx.appcompat.view.ActionMode mode) {
		if (this.actionMode != null) {
			if (mode != null) {
				this.browser.clearActionMode(mode);
			} else {
				this.browser.finishActionMode();
			}
			this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			FileAdapter adapter = (FileAdapter) this.listView.getAdapter();
			adapter.setSelectionMode(false);
			adapter.notifyDataSetChanged();
			
			int count = ((FileAdapter) this.listView.getAdapter()).getCount();
			for (int i = 0; i < count; i++) {
			    this.listView.setItemChecked(i, false);
			}
			this.actionMode = null;
		}
	}
	
	private int countChecked() {
		int result = 0;
		FileAdapter adapter = ((FileAdapter) this.listView.getAdapter());
		
	    int count = adapter.getCount();
	    for (int i = 0; i < count; i++) {
	        if (this.listView.isItemChecked(i)) {
	        	result++;
	        }
	    }
		return result;
	}
	
	/**
	 * If action mode is already active, this only refreshes the title with the checked count, so a
	 * row the caller has just checked is included. Otherwise it records the start time, switches
	 * to multiple choice, checks toCheck when it is zero or more, shows checkboxes and starts the
	 * action mode.
	 */
	void startSelection(int toCheck) {
		if (isActionMode()) {
			actionMode.setTitle(countChecked() + " " + getString(R.string.files));

		} else {
	        this.selectStartTime = System.currentTimeMillis();
			this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			if (toCheck >= 0) {
			    this.listView.setItemChecked(toCheck, true);
			}
			FileAdapter adapter = (FileAdapter) this.listView.getAdapter();
			adapter.setSelectionMode(true);
			adapter.notifyDataSetChanged();

			SelectionCallback callback = new SelectionCallback(this);
			this.actionMode = this.browser.startActionMode(callback);
			// The title is set after setItemChecked so the count includes the pre-checked row: 1
			// when started from a long click, 0 when started from the menu.
			actionMode.setTitle(countChecked() + " " + getString(R.string.files));
		}
	}
    
    /**
     * Returns null until an adapter is set.
     */
    protected final String getCurrentPath() {
    	FileAdapter adapter = (FileAdapter) this.listView.getAdapter();
        return adapter != null ? adapter.currentPath : null;
    }
    
    protected final Object getCurrentData() {
    	FileAdapter adapter = (FileAdapter) this.listView.getAdapter();
        return adapter != null ? adapter.currentData : null;
    }

    /**
     * The recorded path is the current one, read before canOpenDirectory runs, so history holds
     * the folder being left rather than folder. Nothing is recorded when withAddToIt is false,
     * when there is no current path, or when the path repeats the last entry.
     */
    protected final void addToHistory(String folder, boolean withAddToIt) {
    	String current = getCurrentPath();
    	String last = this.history.size() > 0 ? (String) this.history.get(this.history.size() - 1) : "";
    	
    	if (canOpenDirectory(folder)) {
    		if (withAddToIt && current != null) {
    			if (!current.equals(last)) {
    				history.add(current);
    			}
			}
		}
    }
    
    @Override
	public void onStop() {
		super.onStop();		
		// Only a non-null path is saved, so stopping before any adapter is set keeps the stored
		// value.
		String folder = getCurrentPath();
		if (folder != null) {
			AppSettings2.setLastDirectory(this.browser, getPreferenceKey(), folder);
		}
	}
    
    protected final String getLastDirectory(String defaultValue) {
    	return AppSettings2.getLastDirectory(this.browser, getPreferenceKey(), defaultValue);
    }
    
    private void addPathView(TextView textView) {
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(12);
        // Only crumb buttons get the clickable background; labels and separators stay plain.
        if (textView instanceof Button) {
        	textView.setBackgroundResource(R.drawable.item_background_holo_light);
         }
        
        pathLayout.addView(textView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    }
}
