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
}
