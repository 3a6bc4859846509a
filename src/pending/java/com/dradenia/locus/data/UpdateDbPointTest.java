/*
 * Decides, for each point already present in the database, whether to overwrite it, ignore it or
 * merge it, and asks the user when needed. askUser posts a confirmation dialog through
 * Scheduler.queue and then blocks on lock until one of the dialog's buttons stores a result code
 * and calls notify. The dialog learns about the pending test and its point through the static
 * fields hack and curPoint, so these are only valid while askUser waits. mResult maps the code to
 * one of the three abstract actions that subclasses implement. Once "apply to all" is chosen,
 * later calls reuse the stored result without asking.
 */
package com.dradenia.locus.data;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import o.BooleanPref;
import o.CacheCapability;
import app.activity2.BaseActivity;
import o.DialogShower;
import o.Logger;
import o.MaterialDialog;
import o.Scheduler;
import o.SettingsPrefs;
import o.StringResolver;
import locus.api.objects.geoData.Point;
import kotlin.Unit;
/**
 * Test point if should be replaced, merged or ignored in database.
 */
public abstract class UpdateDbPointTest {

    /**
     * Once true, askUser skips the dialog and reuses result.
     */
    private boolean applyToAll = false;
    /**
     * Result codes: 1 means overwrite, 2 ignore, 0 merge, and -1 unanswered.
     */
    private int result;

	// point
	private static Point curPoint;

    // control object
    private final static Object lock = new Object();
    /**
     * askLock lets only one confirmation run at a time. lock is the monitor that the dialog
     * buttons notify.
     */
    private final static Object askLock = new Object();
    /**
     * The dialog reads the pending test and its point through these statics. Holding askLock in
     * askUser means only one confirmation runs at a time.
     */
    private static UpdateDbPointTest hack;

    /**
     * An import mode of 1 hides the apply-to-all checkbox and makes the merge hint depend on
     * CacheCapability.
     */
    private final int importMode;
	/**
	 * Passed as the neutral button's label argument. setChoice replaces it.
	 */
	private int mergeType;

	/**
	 * Passing applyToAll as true presets result 1, so every askUser call overwrites at once
	 * without showing a dialog.
	 */
	public UpdateDbPointTest(boolean applyToAll, int importMode, int mergeType) {
		this.importMode = importMode;
		this.mergeType = mergeType;
		if (applyToAll) {
			this.applyToAll = true;
			result = 1;
		}
	}

    public void setChoice(int value)
	{
		mergeType = value;
	}
	
    public boolean askUser(BaseActivity context, Point p,
								  String authors) {

        // Fast path with no locking and no dialog.
        if (this.applyToAll) {
            return mResult(this.result, p, authors);
        }

        // should user confirm result
        synchronized (askLock) {
        // lock is held while posting the task. lock.wait() releases it, which lets a button
        // handler enter synchronized(lock) and notify. The caller blocks, so it must not be the
        // thread that runs the Scheduler.queue task.
        synchronized (lock) {
            // set action to unknown
            this.result = -1;

            // set current Waypoint
            hack = this;
            // Both statics are set before the post, because the dialog reads them in
            // onCreateDialog.
            curPoint = p;

            // show confirmation task
            Scheduler.queue.post(
                    () -> requestConfirmation(context));

            try {
                // wait for user's action
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt flag is restored. If no button set a result, it stays at -1, and
                // mResult returns false.
                Thread.currentThread().interrupt();
            }
            Logger.debug("UpdateDbPointTest", "dismiss");
            // Cleared once awake, so the statics only describe the point currently being asked
            // about.
            hack = null;
            curPoint = null;

            return mResult(result, p, authors);
        }
        }
    }

    /**
     * The Unit return value lets the posted lambda return Kotlin's Unit.
     */
    private static Unit requestConfirmation(BaseActivity context)
	{
        // create confirmation dialog
        UpdateConfirmationDialog d = new UpdateConfirmationDialog();
        DialogShower.show(context, d, "DIALOG_TAG_CONFIRMATION");

        // we are done
        return Unit.INSTANCE;
    }

    /**
     * Overwrite existing point.
     */
    public abstract boolean overwrite(Point p, String authors);

    /**
     * Simply ignore existing point (do not overwrite).
     */
    public abstract boolean ignore(Point p, String authors);

    /**
     * Apply changes to point.
     */
     public abstract boolean merge(Point p, String authors);

    /**
     * For example, a result of 2 runs ignore(p, authors).
     */
    private boolean mResult(int result, Point p, String authors) {
        if (result == 1)
            return overwrite(p, authors);
        else if (result == 2)
            return ignore(p, authors);
		else if (result == 0)
			return merge(p, authors);

        // Reached for -1 or any code other than 0, 1 or 2.
        return false;
    }

    /**
     * Confirmation dialog
     */
    public static class UpdateConfirmationDialog extends DialogFragmentEx {

        // preferences
        private final BooleanPref applyToAllPref = new BooleanPref(
                "KEY_B_UPDATE_DB_POINT_CONFIRM_APPLY_TO_ALL", false);

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// create view
			View rootView = View.inflate(getContext(), R.layout.data_import_duplicate, null);

			// title and info
			((TextView) rootView.findViewById(R.id.text_view_title)).setText(
                    UpdateDbPointTest.curPoint.getName());
            TextView infoTextView = (TextView) rootView.findViewById(R.id.text_view_info);
            String text = StringResolver.getString(R.string.point_already_in_database_overwrite);

            // The merge hint is added only when merging geocaches is enabled and either the import
            // mode is not 1 or the point supports merging. For example, import mode 1 with a point
            // that cannot be merged shows no hint.
            if (SettingsPrefs.instance.getMergeGeocachesPref().getValue() && (UpdateDbPointTest.hack.importMode != 1 || CacheCapability.supportsMerge(UpdateDbPointTest.curPoint))) {
				text += " (" + StringResolver.getString(R.string.import_data_hint_merge_geocaches) + ")";
			}
			infoTextView.setText(text);

            // checkbox
            final CheckBox applyToAll = (CheckBox) rootView.findViewById(R.id.checkbox_apply_to_all);
            // In import mode 1 the checkbox is hidden and the stored preference is not loaded into
            // it.
            if (UpdateDbPointTest.hack.importMode == 1) {
                applyToAll.setVisibility(View.GONE);
            } else {
                applyToAll.setChecked(this.applyToAllPref.getValue());
            }

			// MAIN DIALOG
			MaterialDialog.AlertDialogBuilder b = new MaterialDialog.AlertDialogBuilder(
                    getContext(), false);
			b.setView(rootView, false);

			// Each button may switch the waiting test to apply-to-all and persist the preference.
			// It then sets the result code and notifies lock to wake askUser.
			b.setPositiveButton(R.string.overwrite,
					(dialog, which, v) -> onOverwriteClicked(applyToAll, dialog, which, v));
			b.setNeutralButton(UpdateDbPointTest.hack.mergeType,
					(dialog, which, v) -> onMergeClicked(applyToAll, dialog, which, v));
			b.setNegativeButton(R.string.ignore,
					(dialog, which, v) -> onIgnoreClicked(applyToAll, dialog, which, v));

			return b.build();
		}

		private boolean onOverwriteClicked(CheckBox applyToAll,
										   MaterialDialog dialog,
										   View which,
										   int v) {
            if (applyToAll.isChecked()) {
                UpdateDbPointTest.hack.applyToAll = true;
                this.applyToAllPref.setValue(true);
            }
            // The result is written before notify, so askUser reads it after it takes the lock
            // back.
            UpdateDbPointTest.hack.result = 1;
			synchronized (UpdateDbPointTest.lock) {
				UpdateDbPointTest.lock.notify();
			}
            return true;

        }

        private boolean onIgnoreClicked(CheckBox applyToAll,
										MaterialDialog dialog,
										View which,
										int v) {
            if (applyToAll.isChecked()) {
                UpdateDbPointTest.hack.applyToAll = true;
                this.applyToAllPref.setValue(true);
            }
            UpdateDbPointTest.hack.result = 2;
			synchronized (UpdateDbPointTest.lock) {
				UpdateDbPointTest.lock.notify();
			}
            return true;

        }

		private boolean onMergeClicked(CheckBox applyToAll,
									   MaterialDialog materialDialog,
									   View which,
									   int v) {
			if (applyToAll.isChecked()) {
				UpdateDbPointTest.hack.applyToAll = true;
				this.applyToAllPref.setValue(true);
			}
			// Merge uses code 0, which mResult sends to merge.
			UpdateDbPointTest.hack.result = 0;
			synchronized (UpdateDbPointTest.lock) {
				UpdateDbPointTest.lock.notify();
			}
			return true;

		}

    }

}
