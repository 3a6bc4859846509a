/*
 * Presents a login dialog and, on OK, runs a GruppoSyncTask inside a WorkerTaskDialog with the
 * entered username and password. Credentials come from stored settings on first creation and from
 * the saved instance state after recreation; both paths go through saveCredentials, so onCreate
 * reads the same pair of keys either way.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.utils.FileUtils;

public class GruppoActivity extends CustomActivity {
	
	static String syncFilePath = FileUtils.rootDir + "cache/gruppo/sync.kmz";
	
	public static void start(MainActivity mainActivity) {
		Intent intent = new Intent(mainActivity, GruppoActivity.class);
		mainActivity.startActivity(intent);
	}
	
	EditText usernameField, passwordField;
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.custom_dialog);
		
		// On a fresh start a Bundle is built from settings so the field filling below need not
		// tell the two cases apart; missing settings give empty strings.
		if (state == null) {
			state = new Bundle();
			saveCredentials(state, 
					AppSettings2.getString("KEY_S_GRUPPO_USERNAME", ""), 
					AppSettings2.getString("KEY_S_GRUPPO_PASSWORD", ""));
		} 

		View gruppoView = View.inflate(this, R.layout.gruppo_login_screen, null);
		usernameField = (EditText) gruppoView.findViewById(R.id.edit_text_username);
		passwordField = (EditText) gruppoView.findViewById(R.id.edit_text_password);
		
		CustomDialog.newCancelDialog(this, "Gruppo", null);
		CustomDialog.setContent(this, gruppoView);
		CustomDialog.setButtons(this, getString(R.string.ok), new OnClickListener() {
			public void onClick(View v) {
				startSync(GruppoActivity.this,
						usernameField.getText().toString(),
						passwordField.getText().toString());
			}
		}, getString(R.string.cancel), new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Filled from whichever Bundle was chosen above, after the content view is in place.
		usernameField.setText(state.getString("name"));
		passwordField.setText(state.getString("pass"));
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		saveCredentials(state, 
				usernameField.getText().toString(),
				passwordField.getText().toString());
	}

	private static void saveCredentials(Bundle state, String un, String pw) {
		state.putString("name", un);
		state.putString("pass", pw);
	}
	
	/**
	 * The fields are read at click time, so edits made up to the press are used; this activity
	 * does not finish and stays behind the task dialog.
	 */
	static void startSync(GruppoActivity activity, String username, String password) {
		WorkerTaskDialog dialog = new WorkerTaskDialog();
		dialog.setTask(new GruppoSyncTask(activity, username, password));
		activity.showDialogFragment(dialog, "DIALOG_TAG_GRUPPO_SYNC");
	}
}
