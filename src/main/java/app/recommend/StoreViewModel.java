package app.recommend;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.util2.ServerHelper;
import com.dradenia.locus.api.v1.client.ClientItemRequest;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.List;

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
	 * Sends the recommendation to the given e-mails as the store's "recommendTo" request (the
	 * addresses comma-joined in the request's unique id). The answer reaches requestQueue through
	 * the kind 0 ActionCallback: success or the failure's code.
	 */
	public final void sendRecommendation(List<String> emails) {
		ClientItemRequest request = new ClientItemRequest();
		request.uniqueId = android.text.TextUtils.join(",", emails);
		ServerHelper.getInstance().executeRequest("recommendTo", new ActionCallback(this, 0), request, 3);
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
