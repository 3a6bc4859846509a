/*
 * Drive source that only switches views by link state: it gets a DriveHelper in onCreate, reuses
 * the Dropbox fragment layout, and shows either the auth button or the data area depending on
 * whether the helper reports a link. canOpenDirectory always returns false, so addToHistory never
 * records a path here, and onFilesChosen ignores chosen files.
 */
package com.dradenia.locus.gui.activities.fileBrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradenia.locus.gui.activities.fileBrowser.FileAdapter.FileItem;
import com.dradenia.locus.gui.custom.ListLoadingSwitcher;

import weltatra.android.locus.core.R;

public class FileSourceGoogleDrive extends AFileSource {
	
    private ListLoadingSwitcher progressHolder;
    private Button authButton;
    private LinearLayout dataLayout;

    DriveHelper driveHelper;

    @Override
	protected final String getPreferenceKey() {
		return "KEY_S_FILE_BROWSER_GOOGLE_DRIVE_LAST_DIRECTORY";
	}

    @Override
	final boolean canOpenDirectory(String folder) {
		// do nothing
		return false;
    }

    @Override
	protected final void onFilesChosen(final FileItem[] files) {
		// do nothing
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before onCreateView asks it for the link state.
		this.driveHelper = DriveHelper.getInstance();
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
        authButton.setOnClickListener(new DriveAuthListener(this));
		progressHolder.showContent(null, false);
		// Since no folder is loaded, a linked state only swaps the visible views; the last folder
		// is passed on, but addToHistory records nothing.
		updateLinkState(driveHelper.isLinked(), getLastDirectory("/"));
        
    	/* !!! RETURN IT IN THE END !!! */
        return v;
    }

    void updateLinkState(boolean isLinked, final String folder) {
    	if (isLinked) {
    		addToHistory(folder, true);
	        authButton.setVisibility(View.GONE);
	        dataLayout.setVisibility(View.VISIBLE);

        } else {
        	authButton.setText(R.string.link_with_google_drive);
        	authButton.setVisibility(View.VISIBLE);
	        dataLayout.setVisibility(View.GONE);
        }
		// Rebuilds the options menu after the link state changes.
		browser.supportInvalidateOptionsMenu();
    }
}
