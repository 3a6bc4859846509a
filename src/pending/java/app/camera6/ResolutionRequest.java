/*
 * A camera request holding a selector and resolution; provideFuture returns the shared
 * FutureUtils.IMMEDIATE_FUTURE, the same object on every call.
 */
package app.camera6;

import android.util.Size;

import app.camera7.StoreViewModel;

import app.futures.FutureUtils;

import com.google.common.util.concurrent.q_2;

public final class ResolutionRequest extends StoreViewModel {
    public ResolutionRequest(int cameraSelector, Size resolution) {
        super(cameraSelector, resolution);
    }

    @Override
    public final q_2 provideFuture() {
        return FutureUtils.IMMEDIATE_FUTURE;
    }
}
