/*
 * Memoizes the measurer's i. After each delegated call it stores the two long arguments, the s5.m
 * object and the result, and it returns that result again for matching input.
 */
package app.textmenu2;

import app.camera7.ResultHandler;

import w5.u_2;

public final class LayoutResultCache implements u_2 {
    public s5.l_2 cachedArg1;
    public s5.m cachedConstraints;
    public s5.l_2 cachedArg2;
    public s5.j_2 cachedResult;
    /**
     * Computes the value on a miss; it is called only when the cached inputs do not match.
     */
    public final ResultHandler measurer;

    public LayoutResultCache(ResultHandler resultHandler) {
        this.measurer = resultHandler;
    }

    // Reuses the previous result while all inputs stay the same.
    @Override
    public final long i(s5.k_2 layoutContext, long arg1, s5.m drawScope, long arg2) {
        boolean z;
        boolean z2;
        s5.j_2 longValue = this.cachedResult;
        // The first call finds no result and always delegates. A hit needs arg1 and arg2 to be
        // equal by s5.l_2.b and drawScope to be the very same object, so an equal but distinct
        // object still misses.
        if (longValue != null) {
            s5.l_2 offsetValue = this.cachedArg1;
            if (offsetValue == null) {
                z = false;
            } else {
                z = s5.l_2.b(offsetValue.a, arg1);
            }
            if (z && this.cachedConstraints == drawScope) {
                s5.l_2 offsetValue2 = this.cachedArg2;
                if (offsetValue2 == null) {
                    z2 = false;
                } else {
                    z2 = s5.l_2.b(offsetValue2.a, arg2);
                }
                if (z2) {
                    return longValue.a;
                }
            }
        }
        long result = measurer.i(layoutContext, arg1, drawScope, arg2);
        this.cachedArg1 = new s5.l_2(arg1);
        this.cachedConstraints = drawScope;
        this.cachedArg2 = new s5.l_2(arg2);
        this.cachedResult = new s5.j_2(result);
        return result;
    }
}
