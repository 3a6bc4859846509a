package app.searchpager;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.Modifier;

/**
 * Item modifiers for lazy-list rows. The scope is the LazyItemScope that Compose hands to each
 * item's content; the first commit's copy of Compose's item-scope implementation stands in
 * ScrollAnimationsLibraryCopies.java, out of the build.
 */
public final class ScrollAnimations {

    /**
     * Lets the list animate the row as it appears, moves and disappears: Compose's animateItem with
     * its default springs (stiffness 400 for fading in, placement and fading out).
     */
    public static Modifier withFadeAnimation(LazyItemScope animations, Modifier modifier) {
        return LazyItemAnimationsKt.animateItemWithDefaults(animations, modifier);
    }

    /**
     * The same item animation under the name that Compose gives it.
     */
    public static Modifier animateItem(LazyItemScope animations, Modifier modifier) {
        return withFadeAnimation(animations, modifier);
    }
}
