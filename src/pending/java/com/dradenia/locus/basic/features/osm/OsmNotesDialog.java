/*
 * Shows a dialog that either adds an OSM note at a location or comments on an existing note. The
 * "mode" argument, set by show or showForNote, chooses between the two. onCreate reads the mode
 * and note id. onCreateDialog builds the view, wires the listeners and hides the location and
 * visibility parts in comment mode. Pressing the send button calls submitReport, which reads the
 * location and description and hands them to OsmSettings. The two checkboxes write their settings
 * as soon as they are toggled.
 */
package com.dradenia.locus.basic.features.osm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import o.AppContext;
import o.CacheManager;
import locus.api.objects.extra.Location;
import o.CoordinatesView;
import app.activity2.BaseActivity;
import o.DialogShower;
import o.Logger;
import o.LoginPanel;
import o.MaterialDialog;
import o.OsmSettings;
import o.ShTitleView;
import o.EditTextUtils;
import o.StringResolver;
import o.LoginListener;

/**
 * Dialog for handling Osm notes.
 */
public class OsmNotesDialog extends DialogFragmentEx {

	// DIALOG
	private static final int MODE_ADD = 0;
	/**
	 * Mode values are stored under the "mode" key. onCreate falls back to MODE_ADD when the key is
	 * missing.
	 */
	private static final int MODE_COMMENT = 1;

	// VIEW CONTROLS
	private CheckBox showClosedCheckBox;
	/**
	 * Supplies the location for submission. In comment mode it is hidden, but submitReport still
	 * reads it.
	 */
	private CoordinatesView osmLogin;
	private EditText descriptionEdit;

	// ID of note to comment
	private String noteId;

	// MISC STUFF
	/**
	 * dialog mode - [0 = add note, 1 = comment existing note]
	 */
	private int mode;

	/**
	 * Both factory methods show the dialog under the same tag.
	 */
	public static void show(BaseActivity context) {
		OsmNotesDialog dialog = new OsmNotesDialog();
		Bundle b = new Bundle();
		b.putInt("mode", MODE_ADD);
		dialog.setArguments(b);
		DialogShower.show(context, dialog, "DIALOG_TAG_OSM_NOTES");
	}

	public static void showForNote(BaseActivity context, String id) {
		OsmNotesDialog dialog = new OsmNotesDialog();
		Bundle b = new Bundle();
		b.putInt("mode", MODE_COMMENT);
		// onCreate reads this id back, and dismisses the dialog if it is empty.
		b.putString("noteId", id);
		dialog.setArguments(b);

		DialogShower.show(context, dialog, "DIALOG_TAG_OSM_NOTES");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init mode
		mode = getArguments().getInt("mode", MODE_ADD);

		// check note ID for commenting option
		if (mode == MODE_COMMENT) {
			// TextUtils.isEmpty is true for both null and "", so a missing id is handled the same
			// as an empty one.
			noteId = getArguments().getString("noteId");
			if (TextUtils.isEmpty(noteId)) {
				Logger.error("onCreate(), noteId cannot be < 0");
				dismissDialog();
			}
		} else {
			// Add mode keeps an empty string here, never null.
			noteId = "";
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// root view
		View rootView = View.inflate(getActivity(), R.layout.osm_notes_dialog, null);

		{	// init display notes checkbox
			CheckBox cb = (CheckBox) rootView.findViewById(R.id.checkbox_display_notes);
			// The checkbox is set before the listener is attached, so restoring the stored value
			// does not trigger a settings write.
			cb.setChecked(OsmSettings.isDisplayNotes());
			cb.setOnCheckedChangeListener(new DisplayNotesListener(this));

			// init show closed notes checkbox
			this.showClosedCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_show_closed_notes);
			showClosedCheckBox.setChecked(OsmSettings.isShowClosedNotes());
			showClosedCheckBox.setOnCheckedChangeListener(new ShowClosedListener());
			// Show-closed can only be toggled while display-notes is checked.
			// onDisplayNotesChanged keeps the two in step afterwards.
			showClosedCheckBox.setEnabled(cb.isChecked());
		}

		// init log in button
		LoginPanel loginPanel = new LoginPanel(rootView);
		loginPanel.setListener(new LoginListener(this));
		loginPanel.setLabel(R.string.login_optional);
		loginPanel.build();

		// init location
		this.osmLogin = new CoordinatesView((BaseActivity) getActivity(), this, rootView);
		// The initial location comes from CacheManager.instance.getCurrent().
		osmLogin.init(CacheManager.instance.getCurrent(), 10105, 20090);

		// description
		this.descriptionEdit = (EditText) rootView.findViewById(weltatra.android.locus.R.id.edit_text_description);

		// init send button
		Button sendButton = (Button) rootView.findViewById(R.id.button_report_note);
		sendButton.setOnClickListener(new ReportClickListener(this));
		// Comment mode hides the visibility settings and the location view, retitles the section
		// and relabels the send button.
		if (mode == MODE_COMMENT) {
			// disable visibility
			rootView.findViewById(R.id.subheader_visibility).setVisibility(View.GONE);
			rootView.findViewById(R.id.linear_layout_display_notes).setVisibility(View.GONE);

			ShTitleView title = (ShTitleView) rootView.findViewById(R.id.subheader_report_note);
			title.setDrawLine(false);
			title.setText(StringResolver.getString(R.string.comment_note));

			osmLogin.setVisibility(View.GONE);

			sendButton.setText(weltatra.android.locus.R.string.add);
		}

		// return
		MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(getActivity(), true);
		builder.setTitleAndIcon(R.string.osm_notes, weltatra.android.locus.R.drawable.ic_osm_notes);
		AppContext.get().getDialogs().show(builder, 1107);
		builder.setView(rootView, true);
		return builder.build();
	}

	/**
	 * Handle state change of display notes check box.
	 */
	private void onDisplayNotesChanged(CompoundButton buttonView, boolean isChecked) {
		// Persisted right away, and the show-closed checkbox follows the new state.
		OsmSettings.setDisplayNotes(isChecked);
		showClosedCheckBox.setEnabled(isChecked);
	}

	/**
	 * Handle state change of show closed notes check box.
	 */
	private static void onShowClosedNotesChanged(CompoundButton buttonView, boolean isChecked) {
		OsmSettings.setShowClosedNotes(isChecked);
	}

	/**
	 * Invoked when user click on report button.
	 */
	private void submitReport(View view) {
		// get and check location
		Location coo = osmLogin.getCoo(true);

		// check comment
		String description = EditTextUtils.getText(descriptionEdit);
		// Nothing is sent unless there is a non-null location and a non-empty description, and
		// otherwise the dialog stays as it is. The location is required even in comment mode,
		// where it is not passed on.
		if (coo != null && !TextUtils.isEmpty(description)) {
			if (mode == MODE_COMMENT) {
				OsmSettings.addNoteComment((BaseActivity) getActivity(), noteId, description);
			} else {
				OsmSettings.addNote((BaseActivity) getActivity(), coo, description);
			}
			finishSubmit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The coordinates view gets the first chance at activity results. If it consumes one, the
		// superclass is skipped. The null check covers results that arrive before onCreateDialog
		// has run.
		if (osmLogin != null && osmLogin.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Needs no dialog reference because its handler is static and only writes a setting.
	 */
	private static class ShowClosedListener
			implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			OsmNotesDialog.onShowClosedNotesChanged(compoundButton, isChecked);
		}
	}

	private static class ReportClickListener
			implements View.OnClickListener {
		/**
		 * Held so that clicks can reach the private submitReport.
		 */
		private final OsmNotesDialog dialog;

		ReportClickListener(OsmNotesDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			dialog.submitReport(view);
		}
	}

	private static class DisplayNotesListener
			implements CompoundButton.OnCheckedChangeListener {
		private final OsmNotesDialog dialog;

		DisplayNotesListener(OsmNotesDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			dialog.onDisplayNotesChanged(compoundButton, isChecked);
		}
	}

}
