/*
 * Wraps a SurfaceCallbackStub and an x, y float pair as a RemoteUtils.HostCall; dispatch() picks
 * one of three static stub calls by kind and returns what that call returns.
 */
package androidx.car.app.utils;

public final class e_2 implements RemoteUtils.HostCall {
    /** Selects which call {@link #dispatch()} makes. */
    public final int a;
    public final RemoteUtils.SurfaceCallbackStub b;
    public final float c;
    public final float d;

    /**
     * Parameters arrive as x then y and are stored in c and d; dispatch passes them back in that
     * same order.
     */
    public e_2(RemoteUtils.SurfaceCallbackStub surfaceCallbackStub, float x, float y, int kind) {
        this.a = kind;
        this.b = surfaceCallbackStub;
        this.c = x;
        this.d = y;
    }

    @Override // androidx.car.app.utils.RemoteUtils.HostCall
    public final Object dispatch() {
        int kind = this.a;
        float y = this.d;
        float x = this.c;
        RemoteUtils.SurfaceCallbackStub surfaceCallbackStub = this.b;
        // 0 selects L, 1 selects c0, and every other value, such as 2 or -1, goes to z0.
        switch (kind) {
            case 0:
                return RemoteUtils.SurfaceCallbackStub.L(surfaceCallbackStub, x, y);
            case 1:
                return RemoteUtils.SurfaceCallbackStub.c0(surfaceCallbackStub, x, y);
            default:
                return RemoteUtils.SurfaceCallbackStub.z0(surfaceCallbackStub, x, y);
        }
    }
}
