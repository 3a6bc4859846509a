package app.recommend;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import kotlinx.coroutines.Job;

import java.util.ArrayList;

/**
 * requestQueue receives kind 0 ActionCallback results: Unit2 on success and ErrorInfo on failure.
 */
public final class StoreViewModel extends EventViewModel {

	public final UiStateHolder requestQueue = new UiStateHolder();
	public Job pendingJob;
	public ArrayList items = new ArrayList<>();
	/** Recipients of the running send of the recommendations. */
	public ArrayList<RecommendItem> contacts = new ArrayList<>();
	/** Shows and hides the sending progress through the screen's state. */
	public final Progress progress = new Progress();

	public StoreViewModel() {
		super();
	}

	/** The screen's state as the activity reads it: the request queue's current result. */
	public final UiStateHolder getState() {
		return requestQueue;
	}

	/** The running send of the recommendations (null when none was started). */
	public final Job getSendJob() {
		return pendingJob;
	}

	public final void setSendJob(Job job) {
		pendingJob = job;
	}

	/**
	 * Sending progress of the screen: show puts the state into loading (the default loading text),
	 * hide returns it to idle, so the screen shows the e-mail rows again.
	 */
	public final class Progress {
		public final void show() {
			UiStateHolder.showLoading(requestQueue, 0, null, null, null, 15);
		}

		public final void hide() {
			requestQueue.reset();
		}
	}
}
