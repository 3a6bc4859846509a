/*
 * Defers one call on a SurfaceCallbackStub with a Bundleable argument. It is packaged as a
 * RemoteUtils.HostCall whose dispatch() makes the call and returns its result.
 */
package androidx.car.app.utils;

import androidx.car.app.serialization.Bundleable;

public final class d_2 implements RemoteUtils.HostCall {
    /** Selects which call {@link #dispatch()} makes. */
    public final int a;
    public final RemoteUtils.SurfaceCallbackStub b;
    public final Bundleable c;

    public d_2(RemoteUtils.SurfaceCallbackStub surfaceCallbackStub, Bundleable bundleable, int kind) {
        this.a = kind;
        this.b = surfaceCallbackStub;
        this.c = bundleable;
    }

    @Override // androidx.car.app.utils.RemoteUtils.HostCall
    public final Object dispatch() {
        int kind = this.a;
        Bundleable bundleable = this.c;
        RemoteUtils.SurfaceCallbackStub surfaceCallbackStub = this.b;
        // Kind 0 calls O; any other kind, not only 1, falls through to w1.
        switch (kind) {
            case 0:
                return RemoteUtils.SurfaceCallbackStub.O(surfaceCallbackStub, bundleable);
            default:
                return RemoteUtils.SurfaceCallbackStub.w1(surfaceCallbackStub, bundleable);
        }
    }
}
