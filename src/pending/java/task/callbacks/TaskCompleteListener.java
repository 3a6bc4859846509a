/*
 * Listens for Google Play services Task completion in one of two modes chosen by classId. In mode
 * 0 the outcome goes to an n_2 continuation: an exception is wrapped in k_2 and passed to
 * resumeWith, a cancelled task calls a(null), and otherwise the result goes to resumeWith. Any
 * other classId treats callback as a CountDownLatch and counts it down once.
 */
package task.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.values.k_2;

import java.util.concurrent.CountDownLatch;

import un0.n_2;

public final class TaskCompleteListener implements OnCompleteListener {

    public final int classId;
    public final Object callback;

    public TaskCompleteListener(Object callback, int classId) {

        this.classId = classId;
        this.callback = callback;

    }

    @Override
    public final void onComplete(Task task) {

        switch (classId) {
            case 0:
                n_2 continuation = (n_2) this.callback;

                // The exception is checked first, and isCanceled is consulted only when there is
                // no exception.
                Exception error = task.getException();

                if (error == null) {
                    if (task.isCanceled()) {
                        continuation.a(null);
                    } else {
                        continuation.resumeWith(task.getResult());
                    }
                } else {
                    continuation.resumeWith(new k_2(error));
                }
                return;

            default:

                // Here callback must be a CountDownLatch, and it is released whatever the task's
                // outcome.
                CountDownLatch latch = (CountDownLatch) this.callback;
                latch.countDown();

        }

    }

}
