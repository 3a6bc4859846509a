/*
 * Wraps another scope of the same interface: each method except d() passes its arguments unchanged
 * to the delegate and returns its result, including getDensity and getLayoutDirection. d() instead
 * returns cachedSize, which is filled during construction by the interface's default d() evaluated
 * on this wrapper. Because cachedSize is public and mutable, holders of the wrapper can change the
 * reported value without touching the delegate.
 */
package chart.theme;

import d4.g_2;
import d4.j_2;
import d4.p_2;
import d4.q0_2;
import d4.u_2;
import d4.y0_2;
import app.util4.b_2;
import f4.d_2;
import f4.e_2;
import app.units2.m;

// Forwards all drawing to another scope but reports the size taken when this one was created.
public final class DelegatingDrawScope implements d_2 {
    /**
     * Target of every forwarded call; set once and never replaced.
     */
    public final d_2 delegate;
    /**
     * Value reported by d(); within this class it is read only there and written only at
     * construction.
     */
    public long cachedSize;

    public DelegatingDrawScope(d_2 src) {
        this.delegate = src;
        // The delegate is assigned first so that any forwarding method the default d() reaches
        // already has its target; d_2.super.d() runs the interface default, not this class's
        // override.
        this.cachedSize = d_2.super.d();
    }

    @Override
    public void H(long j, long j2, long j3, long j4, e_2 paintStyle) {
        this.delegate.H(j, j2, j3, j4, paintStyle);
    }

    @Override
    public void e(long j, long j2, long j3, float f, int i, j_2 pathEffectWrapper) {
        this.delegate.e(j, j2, j3, f, i, pathEffectWrapper);
    }

    @Override
    public void p(long j, float f, long j2, e_2 paintStyle, int i) {
        this.delegate.p(j, f, j2, paintStyle, i);
    }

    @Override
    public void t0(long j, long j2, long j3, float f, e_2 paintStyle, int i) {
        this.delegate.t0(j, j2, j3, f, paintStyle, i);
    }

    @Override
    public void n0(p_2 brushSafe, long j, long j2, float f, e_2 paintStyle) {
        this.delegate.n0(brushSafe, j, j2, f, paintStyle);
    }

    @Override
    public void a0(y0_2 rectangle, long j, long j2, e_2 paintStyle) {
        this.delegate.a0(rectangle, j, j2, paintStyle);
    }

    @Override
    public void m0(q0_2 pathBuilder, p_2 brushSafe, float f, e_2 paintStyle, int i) {
        this.delegate.m0(pathBuilder, brushSafe, f, paintStyle, i);
    }

    @Override
    public void D(q0_2 pathBuilder, long j, e_2 paintStyle) {
        this.delegate.D(pathBuilder, j, paintStyle);
    }

    @Override
    public void d0(g_2 imageBitmap, long j, long j2, long j3, long j4, float f, u_2 colorFilter2, int i) {
        this.delegate.d0(imageBitmap, j, j2, j3, j4, f, colorFilter2, i);
    }

    @Override
    public void R(long j, float f, float f2, boolean z, long j2, long j3, e_2 paintStyle) {
        this.delegate.R(j, f, f2, z, j2, j3, paintStyle);
    }

    @Override
    public b_2 r0() {
        return this.delegate.r0();
    }

    @Override
    public long d() {
        // Returns the stored value, so a later change in the delegate's own d() is not seen here
        // unless cachedSize is reassigned.
        return this.cachedSize;
    }

    @Override
    public float getDensity() {
        // Density and layout direction come live from the delegate on every call, unlike d(),
        // which stays fixed.
        return this.delegate.getDensity();
    }

    @Override
    public m getLayoutDirection() {
        return this.delegate.getLayoutDirection();
    }

    @Override
    public long l(long j) {
        return this.delegate.l(j);
    }

    @Override
    public float J(long j) {
        return this.delegate.J(j);
    }

    @Override
    public float l0() {
        return this.delegate.l0();
    }

    @Override
    public float o0(float f) {
        return this.delegate.o0(f);
    }

    @Override
    public int F(float f) {
        return this.delegate.F(f);
    }

    @Override
    public long r(float f) {
        return this.delegate.r(f);
    }

    @Override
    public long C0(long j) {
        return this.delegate.C0(j);
    }

    @Override
    public float h0(int i) {
        return this.delegate.h0(i);
    }

    @Override
    public float i0(float f) {
        return this.delegate.i0(f);
    }

    @Override
    public int u0(long j) {
        return this.delegate.u0(j);
    }

    @Override
    public long k(float f) {
        return this.delegate.k(f);
    }

    @Override
    public long z0() {
        return this.delegate.z0();
    }

    @Override
    public float m(long j) {
        return this.delegate.m(j);
    }
}
