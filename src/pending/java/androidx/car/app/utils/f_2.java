/*
 * Holds a SurfaceCallbackStub and a Rect as a RemoteUtils.HostCall, so dispatch() can later make
 * one of two static stub calls and return its value.
 */
package androidx.car.app.utils;

import android.graphics.Rect;

public final class f_2 implements RemoteUtils.HostCall {
    /** Selects which call {@link #dispatch()} makes. */
    public final int a;
    public final RemoteUtils.SurfaceCallbackStub b;
    public final Rect c;

    public f_2(RemoteUtils.SurfaceCallbackStub surfaceCallbackStub, Rect rect, int kind) {
        this.a = kind;
        this.b = surfaceCallbackStub;
        this.c = rect;
    }

    @Override // androidx.car.app.utils.RemoteUtils.HostCall
    public final Object dispatch() {
        int kind = this.a;
        Rect rect = this.c;
        RemoteUtils.SurfaceCallbackStub surfaceCallbackStub = this.b;
        // Only 0 selects P1; every other kind goes to l, with the stored Rect as its argument.
        switch (kind) {
            case 0:
                return RemoteUtils.SurfaceCallbackStub.P1(surfaceCallbackStub, rect);
            default:
                return RemoteUtils.SurfaceCallbackStub.l(surfaceCallbackStub, rect);
        }
    }
}
