package ipc.computetrack;

import android.os.Binder;

/**
 * Server-side binder base for the compute-track interface.
 */
public abstract class ComputeTrackStub extends Binder implements ComputeTrackService {
    public static final int FIRST_TRANSACTION = 0;

    /** Transaction code of computeTrack, as ComputeTrackProxy sends it. */
    public static final int TRANSACTION_COMPUTE_TRACK = 4;
}
