/*
 * Builds and sends test requests to a server whose base URL is typed in. The section spinner picks
 * "tools" or "store", and the selected action position is mapped to fixed action names by
 * generateUrl or handed to ToolsRequestTask by sendRequest. Both first set the server in
 * ServerUrls from the typed URL, and onStop saves the URL and spinner positions to AppSettings2
 * and then clears that server again.
 */
package com.dradenia.locus.api.server;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.net.URL;
import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.ListItem;

public class ServerTestActivity extends CustomActivity {

	EditText baseUrlEdit;
	Spinner sectionSpinner;
	Spinner actionSpinner;
	Button generateButton;
	Button sendButton;
	
	/**
	 * List positions are the indexes that generateUrl and sendRequest compare against; e.g. tools
	 * position 2 is getHgtFile.
	 */
	ArrayList sections;	
	ArrayList actions;
	ArrayList storeActions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout._server_test_activity);
		
		baseUrlEdit = (EditText) findViewById(R.id.edit_text_base_url);
		
		sectionSpinner = (Spinner) findViewById(R.id.spinner_section);
		actionSpinner = (Spinner) findViewById(R.id.spinner_action_value);

		generateButton = (Button) findViewById(R.id.button_generate_url);
		sendButton = (Button) findViewById(R.id.button_send);
		
		sections = new ArrayList();
		sections.add(new ListItem(0, "tools"));
		sections.add(new ListItem(1, "store"));

		actions = new ArrayList();
		actions.add(new ListItem(0, "getTime"));
		actions.add(new ListItem(1, "shTimeDiff"));
		actions.add(new ListItem(2, "getHgtFile"));
		actions.add(new ListItem(3, "getPQFile"));

		storeActions = new ArrayList();
		storeActions.add(new ListItem(0, "getStoreUserProfile"));
		storeActions.add(new ListItem(1, "getStoreFolderData"));
		
		sectionSpinner.setOnItemSelectedListener(new SectionSelectListener(this));

		ExtendedListAdapter sectionAdapter = new ExtendedListAdapter(this, sections, sectionSpinner);
		sectionSpinner.setAdapter(sectionAdapter);
		
		generateButton.setOnClickListener(new GenerateUrlListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		
		baseUrlEdit.setText(AppSettings2.getString("KEY_S_BASE_URL", ""));
		// A saved section index is applied only if it fits the adapter, so a stale larger value
		// keeps the default selection; the saved action index is not restored here.
		int val = AppSettings2.getInt("KEY_I_SECTION_INDEX", 0);
		if (val < sectionSpinner.getAdapter().getCount()) {
			sectionSpinner.setSelection(val);
		}
	}
	
	/**
	 * Only the tools section yields a URL: positions 0, 1 and 3 become action URLs and position 2
	 * calls getHgtUrl with an empty string and true. Any other combination, including the whole
	 * store section, shows "Not ready ..." and returns null.
	 */
	static URL generateUrl(ServerTestActivity activity) {
		ServerUrls.setServer("http", activity.baseUrlEdit.getText().toString());
		int section = activity.sectionSpinner.getSelectedItemPosition();
		int action = activity.actionSpinner.getSelectedItemPosition();
		if (section == 0) {
			if (action == 0) {
				return ServerUrls.getActionUrl("getTime");
			}
			if (action == 1) {
				return ServerUrls.getActionUrl("shTimeDiff");
			}
			if (action == 2) {
				return ServerUrls.getHgtUrl("", true);
			}
			if (action == 3) {
				return ServerUrls.getActionUrl("getPQFile");
			}
		}
		UtilsNotify.showMessage("Not ready ...");
		return null;
	}
	
	/**
	 * A tools request runs as ToolsRequestTask with the action position inside a progress dialog;
	 * the store section does nothing here, and any other section shows "Not ready ...".
	 */
	static void sendRequest(ServerTestActivity activity) {
		ServerUrls.setServer("http", activity.baseUrlEdit.getText().toString());
		int section = activity.sectionSpinner.getSelectedItemPosition();
		int action = activity.actionSpinner.getSelectedItemPosition();
		if (section == 0) {
			WorkerTaskDialog dialog = new WorkerTaskDialog();
			dialog.setTask(new ToolsRequestTask(activity, action));
			activity.showDialogFragment(dialog, "DIALOG_TAG_HTTP_LOADER");
		} else if (section != 1) {
			UtilsNotify.showMessage("Not ready ...");
		}
	}
	
	static void requestUserProfile(ServerTestActivity activity) {
		ServerRequests.send(new UserProfileRequest(activity));
	}
	
	static void requestFolderData(ServerTestActivity activity) {
		ServerRequests.send(new FolderDataRequest(activity));
	}
	
	/**
	 * Posts the text through the activity's handler to ShowResultRunnable instead of touching
	 * views directly.
	 */
	static void postResult(ServerTestActivity activity, String text) {
		activity.handler.post(new ShowResultRunnable(activity, text));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		AppSettings2.putString("KEY_S_BASE_URL",  baseUrlEdit.getText().toString());
		AppSettings2.putInt("KEY_I_SECTION_INDEX", sectionSpinner.getSelectedItemPosition());
		AppSettings2.putInt("KEY_I_ACTION_VALUE_INDEX", actionSpinner.getSelectedItemPosition());
		
		// Clears the server so ServerUrls no longer holds this screen's test address once it
		// stops.
		ServerUrls.setServer(null, null);
	}
}
