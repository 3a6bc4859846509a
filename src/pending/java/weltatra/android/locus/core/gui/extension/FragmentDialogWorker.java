/*
 * Shows a non-cancelable progress dialog while a ProgressWorker runs on an AsyncTask. The
 * constructor starts the task and then shows the fragment. Later, createDialog2 builds the dialog
 * from the worker's custom dialog or a default progress layout, and caches the progress views that
 * onProgressUpdate writes to. When the task finishes, the worker is notified and the dialog is
 * dismissed unless the task was cancelled, which onCancelled records on the worker.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;

public class FragmentDialogWorker extends FragmentDialog {

	private AsyncTask task;
	private ProgressWorker worker;
	private String title;
	private TextView progressText;
	private ProgressBar progressBar;

	/**
	 * With this constructor, task, worker and title stay null.
	 */
	public FragmentDialogWorker() {
    }
	
	public FragmentDialogWorker(CustomActivity activity, String title, ProgressWorker worker) {
		this.title = title;
		this.worker = worker;
		
		setCancelable(false);
		
        // The task starts before the dialog exists, so early progress updates can arrive while
        // progressText and progressBar are still null; those updates are skipped.
        task = new WorkerTask().execute();
        activity.showDialogFragment(this, "DIALOG_TAG_FRAGMENT_DIALOG_WORKER");
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null)
			task.cancel(false);
	}

	@Override
	public final Dialog createDialog2() {
		// get custom dialog if any
		CustomDialog cd = worker != null ? worker.getCustomDialog() : null;
		if (cd == null) {
			View content = View.inflate(getActivity(),
					R.layout.layout_dialog_progress, null);
			cd = new CustomDialog.CustomDialogBuilder(getActivity(), false)
					.setCustomView(content, false).create();
		}
		
		// set correct title
		TextView view = (TextView) cd.getContentView().findViewById(R.id.text_view_title);
		if (view != null)
			view.setText(title);

		// get views for future change
		progressText = (TextView) cd.getContentView().findViewById(R.id.text_view_progress);
		progressBar = (ProgressBar) cd.getContentView().findViewById(R.id.progress_bar);

		// Without a worker only the percentage text is hidden; the bar keeps the settings from its
		// layout.
		if (worker == null) {
			progressText.setVisibility(View.GONE);
		} else {
			progressBar.setIndeterminate(worker.isIndeterminate());

			if (worker.getMaxProgress() > 0)
				progressBar.setMax(worker.getMaxProgress());
		}

		return cd;
	}

	public final class WorkerTask extends
			AsyncTask<Void, Integer, Void> {
		private int max;

		public WorkerTask() {
			max = worker.getMaxProgress();
		}

		@Override
		protected final Void doInBackground(Void... notUsed) {
			worker.process(this);
			return (null);
		}

		@Override
		protected final void onPostExecute(Void unused) {
			try {
				worker.onFinished();
				if (!worker.isCanceled)
					dismissAllowingStateLoss();
			} catch (Exception e) {
				Logger.logE("FragmentDialogWorker", "onPostExecute()", e);
			}
		}

		@Override
		protected final void onProgressUpdate(Integer... item) {
			int cItem = (item == null || item.length == 0) ? 0
					: item[0].intValue();

			if (progressText != null && progressBar != null) {
				// The percentage is relative to the maximum captured when the task was built. For
				// example, max 200 and progress 50 give 25%, while the bar itself gets the raw 50.
				int perc = (int) (((double) cItem * 100) / (double) max);
				String text = perc + "%";
				progressText.setText(text);
				progressText.invalidate();
				progressBar.setProgress(cItem);
			}
		}

		public final void reportProgress(int progress) {
			publishProgress(progress);
		}

		@Override
		protected final void onCancelled() {
			worker.isCanceled = true;
		}
	}
}
