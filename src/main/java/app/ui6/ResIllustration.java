/*
 * Holds an int id as ContentHolder content. The super call receives a ComposeSectionLambda built
 * from resId with tag 5, DefaultStyle.INSTANCE and ThemeValueProvider.OnPrimaryColor. getEnd
 * returns that same color provider, and getParent returns EmptyContent.INSTANCE. Equality, hashing
 * and toString all use resId, the tint and zoom.
 */
package app.ui6;

import app.ui5.ComposeSectionLambda;
import kotlin.jvm.functions.Function2;

public final class ResIllustration extends ContentHolder {
    public final Function2 tintFunction;
    public final ComponentsKt zoom;
    public final int resId;

    public ResIllustration(int resId) {
        super(new ComposeSectionLambda(resId, 5), DefaultStyle.INSTANCE, ThemeValueProvider.OnPrimaryColor);
        this.resId = resId;
        this.tintFunction = ThemeValueProvider.OnPrimaryColor;
        this.zoom = EmptyContent.INSTANCE;
    }

    @Override
    public final Function2 getEnd() {
        return this.tintFunction;
    }

    @Override
    public final ComponentsKt getParent() {
        return this.zoom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResIllustration)) {
            return false;
        }
        ResIllustration that = (ResIllustration) other;
        return this.resId == that.resId && this.tintFunction.equals(that.tintFunction) && this.zoom.equals(that.zoom);
    }

    @Override
    public final int hashCode() {
        // Example: resId 7 with tint hash t and zoom hash z gives (7 * 31 + t) * 31 + z, computed
        // in int arithmetic that may wrap.
        return this.zoom.hashCode() + ((this.tintFunction.hashCode() + Integer.hashCode(this.resId) * 31) * 31);
    }

    @Override
    public final String toString() {
        return "ResIllustration(id=" + this.resId + ", tint=" + this.tintFunction + ", zoom=" + this.zoom + ")";
    }
}
