/*
 * Immutable scroll settings made of a direction, a speed multiplier, a provider for the maximum
 * scroll distance and an onScroll callback, with value-style equals, hashCode and toString.
 * DEFAULT scrolls FORWARD at multiplier 0, and its onScroll is a ScrollEffectCoroutine that only
 * passes its input to AppUtils.throwIfError.
 */
package app.glance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import v1.HashUtils;

public final class ScrollInfo {
    public final Function0 maxScrollDistanceProvider;
    public final ScrollDirection direction;
    public final Function1 onScroll;
    public final float speedMultiplier;
    /**
     * Shared default instance; the callback passed in is built with a null completion.
     */
    public static final ScrollInfo DEFAULT = new ScrollInfo(ScrollDirection.FORWARD, 0.0f, DefaultProvider.Companion.getTwo(), new ScrollEffectCoroutine(1, null));

    public ScrollInfo(ScrollDirection scrollDirection, float f, Function0 function0, Function1 lambda) {
        this.direction = scrollDirection;
        this.speedMultiplier = f;
        this.maxScrollDistanceProvider = function0;
        this.onScroll = lambda;
    }

    /**
     * All four fields must be non-null, since equals dereferences them. The two function fields
     * use their own equals, so lambda objects that do not override it match only when they are the
     * same instance.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ScrollInfo)) {
                return false;
            }
            ScrollInfo info = (ScrollInfo) other;
            if (this.direction != info.direction) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
            if (Float.compare(this.speedMultiplier, info.speedMultiplier) != 0) {
                return false;
            }
            if (!this.maxScrollDistanceProvider.equals(info.maxScrollDistanceProvider)) {
                return false;
            }
            if (!this.onScroll.equals(info.onScroll)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds fields in declaration order of the checks: direction's hash times 31, combined with
     * speedMultiplier, then the provider is added and the sum multiplied by 31, and finally
     * onScroll's hash is added.
     */
    public final int hashCode() {
        int combined = HashUtils.combine(this.direction.hashCode() * 31, this.speedMultiplier, 31);
        int withProvider = (this.maxScrollDistanceProvider.hashCode() + combined) * 31;
        return this.onScroll.hashCode() + withProvider;
    }

    /**
     * The function fields print through their own toString, so lambdas show whatever text their
     * class gives rather than a readable value.
     */
    public final String toString() {
        final ScrollDirection direction = this.direction;
        final float speedMultiplier = this.speedMultiplier;
        final Function0 maxScrollDistanceProvider = this.maxScrollDistanceProvider;
        final Function1 onScroll = this.onScroll;
        StringBuilder sb = new StringBuilder();
        sb.append("ScrollInfo(direction=");
        sb.append(direction);
        sb.append(", speedMultiplier=");
        sb.append(speedMultiplier);
        sb.append(", maxScrollDistanceProvider=");
        sb.append(maxScrollDistanceProvider);
        sb.append(", onScroll=");
        sb.append(onScroll);
        sb.append(')');
        return sb.toString();
    }
}
