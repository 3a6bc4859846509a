/*
 * Immutable value holding a layer's opacity, PorterDuff blend mode and alpha-effect flag, with
 * equality, hash and text form each built from all three fields.
 */
package app.map.action;

import android.graphics.PorterDuff;

import text.StringUtils;

public final class LayerStyle {
    public final int opacity;
    public final PorterDuff.Mode mode;
    public final boolean allowAlphaEffect;

    /**
     * Parameter n becomes opacity and useFeedback becomes allowAlphaEffect; mode may be null,
     * which hashCode allows for.
     */
    public LayerStyle(int n, PorterDuff.Mode mode, boolean useFeedback) {
        this.opacity = n;
        this.mode = mode;
        this.allowAlphaEffect = useFeedback;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object)
            return true;
        if(!(object instanceof LayerStyle))
            return false;
        LayerStyle layercurrentstyle = (LayerStyle)object;
        return opacity == layercurrentstyle.opacity && mode == layercurrentstyle.mode && allowAlphaEffect == layercurrentstyle.allowAlphaEffect;
    }

    @Override
    public final int hashCode() {
        int i = opacity;
        // Combines the fields as (31*opacity + modeHash)*31 + flag hash, a null mode counting as
        // 0; e.g. opacity 2, null mode, false gives (62+0)*31 + 1237 = 3159.
        int j = 31 * Integer.hashCode(i);
        PorterDuff.Mode porterduffMode = mode;
        int i1;
        if(porterduffMode == null)
            i1 = 0;
        else
            i1 = porterduffMode.hashCode();
        return Boolean.hashCode(allowAlphaEffect) + (j + i1) * 31;
    }

    @Override
    public final String toString() {
        // The text starts with the LayerCurrentStyle label; the flag and the closing parenthesis
        // are handed to StringUtils.appendAndClose to finish it.
        return StringUtils.appendAndClose(")", (new StringBuilder("LayerCurrentStyle(opacity=")).append(opacity).append(", mode=").append(mode).append(", allowAlphaEffect="), allowAlphaEffect);
    }
}
