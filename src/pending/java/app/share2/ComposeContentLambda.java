/*
 * Each instance is a Compose content callback that takes a Composer and an Integer of changed
 * flags, and its kind picks what it draws. Kinds 0 and 5 delegate to the host's button
 * composables. Kinds 1 and 3 draw the primary and secondary share text as labels. Kinds 2, 4 and
 * the default draw icon buttons whose click actions are ScreenActionLambda instances remembered in
 * the composition.
 */
package app.share2;

import runtime.ComposerUtils;
import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content pieces of ShareTextMessageFragment, selected by kind.
public final class ComposeContentLambda implements Function2 {
    public final int kind;
    public final ShareTextMessageFragment host;

    public ComposeContentLambda(ShareTextMessageFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * The middle int is not stored, so an instance built here behaves like one built with the
     * two-argument constructor of the same kind.
     */
    public ComposeContentLambda(ShareTextMessageFragment host, int unused, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        // Composer's empty sentinel, which rememberedValue returns for a slot never written; the
        // remember steps below compare it by identity.
        Object empty = Composer.Companion.getEmpty();
        boolean flag = false;
        Unit unit = Unit.INSTANCE;
        ShareTextMessageFragment host = this.host;
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // The cast and getClass only force the second argument to be a non-null
                    // Integer; its value is ignored, and the host always receives
                    // updateChangedFlags(1).
                    host.shareButtons(composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // valid is false only when the two low bits equal 2. For example, flags 6
                    // gives 6 & 3 = 2, so valid is false, while flags 7 gives 3 and valid is true.
                    // key keeps only the lowest bit.
                    boolean valid = (intValue & 3) != 2 ? true : flag;
                    int key = intValue & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    // When shouldExecute says no, skipToGroupEnd keeps this group's earlier output
                    // instead of drawing it again.
                    if (ComposerUtils.shouldExecute(impl, key, valid)) {
                        // The primary share text is read through host.createViewModel() on each
                        // execution and shown as a styled label; the trailing numeric arguments
                        // are passed as given.
                        ComponentsKt.StyledLabel(new AnnotatedText(host.createViewModel().primaryShareText(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                                0L, 2, false, 1, 0, null, null, false, null, impl, 8, 3120, 514046);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    boolean valid = (intValue & 3) != 2 ? true : flag;
                    int key = intValue & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, key, valid)) {
                        // Kind 2 shows the share icon, and its click runs ScreenActionLambda kind
                        // 1, which shares the primary text.
                        ResourceImage resourceImage = new ResourceImage(R.drawable.ic_share, 6, null);
                        boolean changed = impl.changedInstance(host);
                        Object cached = impl.rememberedValue();
                        // The click lambda is rebuilt and stored only when the host instance
                        // changed or the slot is still empty, so later recompositions hand
                        // iconButton the same callback object.
                        if (changed || cached == empty) {
                            cached = new ScreenActionLambda(host, 1);
                            impl.updateRememberedValue(cached);
                        }
                        ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) cached, impl, 0, 62);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    boolean valid = (intValue & 3) != 2 ? true : flag;
                    int key = intValue & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, key, valid)) {
                        // Same as kind 1, but for the secondary share text.
                        ComponentsKt.StyledLabel(new AnnotatedText(host.createViewModel().secondaryShareText(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                                0L, 2, false, 1, 0, null, null, false, null, impl, 8, 3120, 514046);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    boolean valid = (intValue & 3) != 2 ? true : flag;
                    int key = 1 & intValue;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, key, valid)) {
                        ResourceImage resourceImage = new ResourceImage(R.drawable.ic_share, 6, null);
                        boolean changed = impl.changedInstance(host);
                        Object cached = impl.rememberedValue();
                        if (changed || cached == empty) {
                            // Kind 4 shares the secondary text on click through ScreenActionLambda
                            // kind 2, using the same remember pattern as kind 2.
                            cached = new ScreenActionLambda(host, 2);
                            impl.updateRememberedValue(cached);
                        }
                        ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) cached, impl, 0, 62);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // Like kind 0, this ignores the incoming flags and delegates to the host's
                    // share-link buttons.
                    host.shareLinkButtons(composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Written without flag, but gives the same result as the other branches.
                    boolean valid = (intValue & 3) != 2;
                    int key = intValue & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, key, valid)) {
                        // Every other kind value draws a cross icon whose click clears the custom
                        // text through ScreenActionLambda kind 0.
                        ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross, 6, null);
                        boolean changed = impl.changedInstance(host);
                        Object cached = impl.rememberedValue();
                        if (changed || cached == empty) {
                            cached = new ScreenActionLambda(host, 0);
                            impl.updateRememberedValue(cached);
                        }
                        ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) cached, impl, 0, 62);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
