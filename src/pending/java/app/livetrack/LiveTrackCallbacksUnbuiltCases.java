package app.livetrack;

/*
 * Stays out of the build (README): LiveTrackCallbacks' other constructors and its ViewHolderCallback
 * members (accepts, isActive, bindView, bindGroup), lines unchanged. No site builds them: the one
 * construction (app/livetracking/TrackingNotifyRunnable.java) is LiveTrackCallbacks(boolean), used as the
 * room-list listener only.
 */
final class LiveTrackCallbacksUnbuiltCases {
/*
import android.view.View;
import android.view.ViewGroup;
import app.sizing.Size2;
import app.ui4.ViewHolderCallback;
    /**
     * The marker value is ignored. It only selects this overload, which leaves lengthAware false.
     */
    public LiveTrackCallbacks(byte marker) {
        this.lengthAware = false;
    }

    /**
     * The label is not stored. Only lengthAware is kept.
     */
    public LiveTrackCallbacks(boolean lengthAware, String label) {
        this.lengthAware = lengthAware;
    }

    @Override
    public final boolean accepts(Size2 rect) {
        return this.lengthAware;
    }

    @Override
    public final boolean isActive() {
        return this.lengthAware;
    }

        @Override
        public void bindView(View view) {
            // invalidate() must run on the UI thread. postInvalidate() can be called from any
            // thread.
            if (this.lengthAware) {
                view.invalidate();
            } else {
                view.postInvalidate();
            }
        }

        @Override
        public void bindGroup(ViewGroup view) {
        }

    public LiveTrackCallbacks() {
    }
*/
}
