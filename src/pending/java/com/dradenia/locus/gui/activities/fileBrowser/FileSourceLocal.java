/*
 * Browses the device file system directly: a directory path becomes a FileAdapter listing its
 * entries, and the user can pick files, pick the directory being shown or create a subdirectory in
 * it. Opening a directory goes through canOpenDirectory, which falls back to FileUtils.rootDir
 * when the path no longer exists and builds a fresh adapter for each directory. Chosen items end
 * up as absolute path strings handed to browser.setResultPaths. Creating a folder spans two calls:
 * option 1002 opens a name dialog under request code 12034, and onActivityResult creates the
 * folder when that code comes back.
 */
package com.dradenia.locus.gui.activities.fileBrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.support.v7.internal.view.menu.t;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.locus.core.utils.FileUtils;

/**
 * File browser with direct access to device files
 */
public class FileSourceLocal extends AFileSource {

	// CONSTANTS
	private static final String TAG = FileSourceLocal.class.getSimpleName();

	@Override
	protected final String getPreferenceKey() {
		return "KEY_S_FILE_BROWSER_LOCAL_LAST_DIRECTORY";
	}

	/**
	 * Sets the path to adapter.
	 */
	@Override
	final boolean canOpenDirectory(String path) {
		// check if is file or directory
		File targetFile = new File(path);
		// A path that no longer exists is not treated as an error; it falls back to
		// FileUtils.rootDir, so a deleted last directory opens the root instead.
		if (!targetFile.exists()) {
			targetFile = new File(FileUtils.rootDir);
		}
		// Only directories get an adapter; a path that exists but is a regular file reaches the
		// branch below.
		if (targetFile.isDirectory()) {
			FileAdapter newAdapter = createAdapter(targetFile);
			setAdapterAndPath(newAdapter);
			return true;
		}
		Logger.d(TAG, "browseTo(" + targetFile + "), should not happen");
		// For an existing regular file, the root is requested through addToHistory instead, and
		// false tells the caller that this path was not opened.
		addToHistory(FileUtils.rootDir, true);
		return false;
	}

	@Override
	protected final void onFilesChosen(FileAdapter.FileItem[] filesItems) {
		// Flattens the chosen items to their path strings in the same order; an empty selection
		// yields an empty array.
		String[] files = new String[filesItems.length];
		for (int i = 0; i < filesItems.length; i++)
			files[i] = filesItems[i].path;
		browser.setResultPaths(0, files);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate layout
		View v = inflater.inflate(R.layout.file_browser_fragment_local, container, false);
		initViews(v);

		// browse to path
		if (savedInstanceState == null && browser.state.currentFile != null) {
			// On a fresh start with a file already in the browser state, that file's absolute path
			// is opened. After recreation, or when there is no such file, the stored last
			// directory is used, defaulting to FileUtils.rootDir.
			addToHistory(browser.state.currentFile.getAbsolutePath(), true);
		} else {
			final String lastBrowsedDir = getLastDirectory(FileUtils.rootDir);
			addToHistory(lastBrowsedDir, true);
		}

		return v;
	}

	/**
	 * Creates an adapter from specified directory
	 * @param directory Directory parsed from
	 * @return FileAdapter
	 */
	private FileAdapter createAdapter(File directory) {
		// create simple list of files
		String currentPath = directory.getAbsolutePath();
		// Stays empty for a filesystem root, whose getParentFile() is null.
		String parentPath = "";
		if (directory.getParentFile() != null) {
			parentPath = directory.getParentFile().getAbsolutePath();
		}
		ArrayList<FileAdapter.FileItem> listData = new ArrayList<>();
		File[] files = directory.listFiles();
		// listFiles() returns null when the directory cannot be listed, so such a directory shows
		// as empty instead of failing.
		if (files == null) {
			files = new File[]{};
		}
		// Entries keep the order listFiles() returns them in; no sorting happens here.
		for (File f : files) {
			listData.add(new FileAdapter.FileItem(f));
		}

		// add item click listener for folder swap
		IkiMapSession listener = new IkiMapSession(this);
		// One IkiMapSession instance, built with this source, is shared by every item of this
		// adapter.
		FileAdapter newAdapter = new FileAdapter(browser, listData, true, listener);
		newAdapter.setCurrent(currentPath, parentPath, directory);
		return newAdapter;
	}

	/**
	 * Shows popup menu with actions for a single file item.
	 */
	void showItemMenu(FileAdapter adapter, View view, FileAdapter.FileItem item) {
		t popup = new t(browser, view, true);
		// The select entry appears only for items the browser accepts, and delete only for plain
		// files, never for folders.
		if (browser.canBeSelected(item)) {
			popup.a(1, 0, getString(R.string.select), R.drawable.ic_ok);
		}
		if (item.type == FileAdapter.FileType.FILE) {
			popup.a(2, 0, getString(R.string.delete), R.drawable.ic_delete);
		}
		popup.a(new FileMenuListener(this, item, adapter));
		popup.b();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both actions exist only when the browser is in selectable mode; their ids 1001 and 1002
		// are matched in onOptionsItemSelected.
		if (browser.state.selectable) {
			MenuItem selectItem = menu.add(Menu.NONE, 1001,
					Menu.NONE, R.string.select_directory).setIcon(R.drawable.ic_ok);
			// Adding the flags equals OR-ing them because each one is a distinct bit.
			MenuItemCompat.setShowAsAction(selectItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS + MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

			MenuItem addItem = menu.add(Menu.NONE, 1002, Menu.NONE, R.string.add_new_directory)
					.setIcon(R.drawable.ic_add_directory);
			MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM + MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case 1002:
				// Request code 12034 must match the case in onActivityResult, which receives the
				// typed name.
				GetStringDialog.Options option = new GetStringDialog.Options(12034);
				option.title = getString(R.string.add_new_directory);
				option.titleIcon = R.drawable.ic_add_directory_alt;
				option.hint = getString(R.string.name);
				GetStringDialog.show(this, option);
				break;

			case 1001:
				// Selects the directory being shown; getCurrentData() is cast to File, so the
				// current data must be the opened directory.
				File file = (File) getCurrentData();
				onFilesChosen(new FileAdapter.FileItem[]{
						new FileAdapter.FileItem(file)
				});
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case 12034:
				if (resultCode == Activity.RESULT_OK) {
					String name = GetStringDialog.parseResult(resultCode, data);
					if (name != null) {
						File currentDir = (File) getCurrentData();
						// The name is trimmed and resolved inside the shown directory. mkdir
						// creates one level only and returns false if the folder already exists or
						// its parent is missing.
						File newDir = new File(currentDir, name.trim());
						if (newDir.mkdir()) {
							// After a successful mkdir, the current path is passed to addToHistory
							// again, the same call used elsewhere to open a directory.
							addToHistory(getCurrentPath(), false);
							UtilsNotify.showSuccess();
						} else {
							UtilsNotify.showFailure();
						}
					}
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

}
