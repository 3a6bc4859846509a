package j4;

import androidx.compose.runtime.Composer;

import app.ui6.ResIllustration;
import app.ui6.ResourceImage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

/**
 * Code the compiled app shares between many call sites (each method is one piece of it, the
 * same at every caller). Only the pieces whose work can be read from their callers are here.
 */
public final class SharedCode {

    private SharedCode() {
    }

    /**
     * The unmatched branch of a {@code when} inside a composable: opens and closes the replace
     * group the branch would have used (so the composer stays balanced) and returns the exception
     * the caller throws. The flag is false at every caller.
     */
    public static NoWhenBranchMatchedException noWhenBranchMatched(Composer composer, int key, boolean flag) {
        composer.startReplaceGroup(key);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }

    /**
     * The icon of drawable {@code resId} for a menu row being filled in ({@code row}, not read):
     * a ResourceImage with the given tint, or the default tint when (mask & 2) != 0 or the tint
     * is null (every caller passes null and 6).
     */
    public static ResourceImage menuIcon(Object row, int resId, Function2 tint, int mask) {
        return new ResourceImage(resId, mask, tint);
    }

    /**
     * Opens the replace group {@code key} of a branch that shows an illustration and returns the
     * illustration of drawable {@code resId} (as the other ContentScaffold callers build it); the
     * caller closes the group after using it.
     */
    public static ResIllustration startIllustrationGroup(Composer composer, int key, int resId) {
        composer.startReplaceGroup(key);
        return new ResIllustration(resId);
    }

    /**
     * Stores a layout node's new compound key hash: remembers it and applies it to the node with
     * {@code block} (ComposeUiNode's SetCompositeKeyHash). Callers test first that the composer is
     * inserting or that the remembered hash differs.
     */
    public static void setCompositeKeyHash(int rememberedHash, Composer composer, int hash, Function2 block) {
        composer.updateRememberedValue(Integer.valueOf(rememberedHash));
        composer.apply(Integer.valueOf(hash), block);
    }

    /**
     * Appends a number and then three strings, in this order, to {@code builder} (a toString()
     * field: the value, the next label, its value, the label after it).
     */
    public static void appendField(int value, String label, String text, String nextLabel, StringBuilder builder) {
        builder.append(value);
        builder.append(label);
        builder.append(text);
        builder.append(nextLabel);
    }

    /**
     * {@code remember { FocusRequester() }} on its first pass, where the caller found the slot
     * empty: a new focus requester, stored in that slot so that every recomposition reads it back.
     */
    public static androidx.compose.ui.focus.FocusRequester rememberFocusRequester(Composer composer) {
        androidx.compose.ui.focus.FocusRequester requester = new androidx.compose.ui.focus.FocusRequester();
        composer.updateRememberedValue(requester);
        return requester;
    }
}
