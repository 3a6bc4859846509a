// Library copy (Compose foundation LazyItemScopeImpl: maxWidthState/maxHeightState, animateItem's default specs, ParentSizeElement), lines unchanged; out of the build. ScrollAnimations.java keeps the item-modifier helpers on Compose's own LazyItemScope.
package app.searchpager;

import animation.SpringAnimationSpec;
import animation.Springs;
import animation.Thresholds;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.MutableIntState;
import scroll.ImageTint;
import app.units2.LongValue;

import java.util.Map;

public final class ScrollAnimations {
    public MutableIntState startScroll;
    public MutableIntState endScroll;

    /**
     * All three springs use the same 0 and 400 values. Only the placement spec gets the extra
     * LongValue argument.
     */
    public static Modifier withFadeAnimation(ScrollAnimations animations, Modifier modifier) {
        SpringAnimationSpec fadeInSpec = Springs.spring(0.0f, 400.0f, null, 5);
        Map map = Thresholds.DEFAULTS;
        SpringAnimationSpec placementSpec = Springs.spring(0.0f, 400.0f, new LongValue(4294967297L), 1);
        SpringAnimationSpec fadeOutSpec = Springs.spring(0.0f, 400.0f, null, 5);
        animations.getClass();
        return modifier.then(new ImageTint(fadeInSpec, placementSpec, fadeOutSpec));
    }

    /**
     * Only startScroll is used here. endScroll plays no part in this modifier.
     */
    public static Modifier asModifier(ScrollAnimations animations) {
        MutableIntState startScroll = animations.startScroll;
        return new ActionHandler(startScroll);
    }
}
