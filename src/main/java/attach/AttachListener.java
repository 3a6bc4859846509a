package attach;

import android.view.View;

import kotlinx.coroutines.Job;

/**
 * Ties a running job to a view's time in the window (BaseSheetController, kind 4: the sheet
 * container and the job that keeps its peek height in step with the insets): once the attached
 * view is detached, the listener removes itself from the view and cancels the job. A caller whose
 * view is not attached at all cancels the job at once instead of adding the listener.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {

    public final View view;
    public final Job job;

    /** Variant of the caller; 4 is the sheet controller's, the only one. */
    public final int kind;

    public AttachListener(View view, Job job, int kind) {
        this.view = view;
        this.job = job;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // One-shot: the job is not restarted on a later attach, so the listener goes with it.
        view.removeOnAttachStateChangeListener(this);
        job.cancel(null);
    }
}
