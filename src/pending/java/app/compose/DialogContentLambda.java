package app.compose;

import app.about.GeoDataComposables;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui8.CallbackComposables;

import com.dradenia.locus.settings.values.PrefKeyCapture;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import java.util.Map;

import weltatra.android.locus.R;

/**
 * Composable lambda for dialog content and dialog buttons; {@code kind} selects
 * which body runs for the captured callback.
 */
public final class DialogContentLambda implements uk0.n_2 {

    /**
     * kind picks the branch in invoke. Values 0 through 23 have their own case, and every other
     * value, negative ones included, falls through to the default branch.
     */
    public final int kind;
    /**
     * This is the single callback every branch hands on. It goes to a button directly or wrapped
     * in a CallbackAction, and it is passed unchanged into any nested DialogContentLambda.
     */
    public final uk0.a_2 content;

    /**
     * Both constructors fill the same two fields. The int between content and kind is not stored.
     */
    public DialogContentLambda(uk0.a_2 content, int unused, int kind) {
        this.kind = kind;
        this.content = content;
    }

    public DialogContentLambda(int kind, uk0.a_2 content) {
        this.kind = kind;
        this.content = content;
    }

    /**
     * Every branch returns z_2.a. Most branches cast a to i0_2 and b to Integer. Case 20 and the
     * default instead cast a to g3.l_2 and never read b. A caller must pass the types the chosen
     * kind expects, or the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        // This marker is compared by identity with what O() returns. It tells a slot with nothing
        // stored yet apart from one holding an earlier CallbackAction.
        g3.d_2 empty = g3.k_2.a;
        switch (kind) {
            case 0: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                // Nothing is emitted unless R returns true; otherwise U() is called instead. R
                // receives bit 0 of the mask and whether the low two bits differ from 2. For
                // $changed = 2 that is (0, false), for 3 it is (1, true), and for 0 it is (0,
                // true).
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 1: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 2: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 3: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    // The row content is a nested lambda of kind 4 over the same cb, registered
                    // through q3.e_2.e under a fixed int key. Each outer kind (3, 8, 10, 12, 14,
                    // 16) uses its own key and pairs with the inner kind one above it.
                    ComponentsKt.ButtonRow(null, q3.e_2.e(91839755, new DialogContentLambda(4, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 4: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    // Kinds 4, 9, 11, 13, 15 and 17 share this shape: a text-styled close button.
                    // They differ only in the CallbackAction kind used for the click handler: 2
                    // here, then 6, 7, 8, 11 and 12.
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    // A new CallbackAction is built and stored with m0 only when g(cb) returns
                    // true or the slot still holds the empty marker. Otherwise the object O()
                    // returned is reused as the handler.
                    if (invalid || next == empty) {
                        next = new CallbackAction(2, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 5: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 6: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    // The icon label is emitted before the titled content in the same pass. Its
                    // arguments are fixed and do not depend on cb.
                    ComponentsKt.IconLabel(0, 1, 0, $composer);
                    ResourceImage image = new ResourceImage(R.drawable.ic_edit, 6, null);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        // This branch wraps cb in CallbackAction kind 3, a kind no close-button
                        // branch uses.
                        next = new CallbackAction(3, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ComponentsKt.showTitledContent(image,null,null,false,null,null,onClick, $composer,0, 62);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 7: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    // cb goes in as the sixth argument, and every other argument is null, false or
                    // zero. The callback is not wrapped here.
                    ComponentsKt.AppButton(null,null,false,null,null,cb,false,null,null,false,null,null,null, $composer,0, 0,16351);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 8: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                Map keyNames = PrefKeyCapture.keyNames;                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.ButtonRow(null, q3.e_2.e(1845384356, new DialogContentLambda(9, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 9: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                Map keyNames = PrefKeyCapture.keyNames;                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        next = new CallbackAction(6, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 10: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.ButtonRow(null, q3.e_2.e(-1858026167, new DialogContentLambda(11, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 11: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        next = new CallbackAction(7, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 12: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.ButtonRow(null, q3.e_2.e(-1306172034, new DialogContentLambda(13, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 13: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        next = new CallbackAction(8, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 14: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.ButtonRow(null, q3.e_2.e(1588657694, new DialogContentLambda(15, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 15: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        next = new CallbackAction(11, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 16: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.ButtonRow(null, q3.e_2.e(-1298700482, new DialogContentLambda(17, cb), $composer),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 17: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.g(cb);
                    Object next = $composer.O();
                    if (invalid || next == empty) {
                        next = new CallbackAction(12, cb);
                        $composer.m0(next);
                    }
                    uk0.a_2 onClick = (uk0.a_2) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 18: {
                uk0.a_2 onDismiss = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    // The close label is built inline on each pass rather than kept in a composer
                    // slot. onDismiss is passed straight through, with no CallbackAction around
                    // it.
                    ComponentsKt.LabeledButton(null,null,null,false,null,null, new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252),
                            onDismiss,false,null,null,null,false,null,null,null, $composer,2097152, 0, 130879);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 19: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.AddIconButton(null,0L,0L,null, cb, $composer,0, 31);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 20: {
                uk0.a_2 onBack = content; g3.l_2 $composer = (g3.l_2) a;
                // There is no skip check here, so the composable is always called. It receives
                // r_2.G(1) rather than a value taken from b.
                GeoDataComposables.CenterToButton(onBack, $composer,r_2.G(1));
                return z_2.a;
            }
            case 21: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 22: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            case 23: {
                uk0.a_2 cb = content; i0_2 $composer = (i0_2) a;
                int $changed = (Integer) b;
                if (($composer.R($changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.U();
                }
                return z_2.a;
            }
            // This branch catches every kind without a case of its own. Like case 20, it always
            // calls through and passes r_2.G(1).
            default: {
                uk0.a_2 onResume = content; g3.l_2 $composer = (g3.l_2) a;
                CallbackComposables.CallbackContent(onResume, $composer,r_2.G(1));
                return z_2.a;
            }
        }
    }
}
