/*
 * Bundles many small dialog composables behind one Function2. kind is fixed at construction and
 * picks the body, and content holds the one callback that every body uses. The Compose runtime
 * calls invoke with a composer and a changed mask. Most bodies ask ComposerUtils.shouldExecute
 * whether to emit, and call skipToGroupEnd when it says no. Outer row kinds build a second
 * instance of this class with the next kind up and hand it to drawSegmentedRow, so the inner body
 * runs later, when the row composes that slot. Button bodies wrap the callback in a remembered
 * CallbackAction.
 */
package app.compose;

import runtime.ComposerUtils;
import app.about.GeoDataComposables;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import com.dradenia.locus.settings.values.PrefKeyCapture;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;

import java.util.Map;

import weltatra.android.locus.R;

/**
 * Composable lambda for dialog content and dialog buttons; {@code kind} selects
 * which body runs for the captured callback.
 */
public final class DialogContentLambda implements Function2 {

    /**
     * Chooses the branch of invoke. Kinds 0 to 23 have branches, apart from 18. Each outer row
     * kind creates its inner lambda with its own kind plus one, so 3 creates 4 and 16 creates 17.
     */
    public final int kind;
    /**
     * The only captured value, read once into a local by every branch. The close-button,
     * dialogButtons, AddIconButton and CenterToButton branches pass it straight on. The button
     * branches wrap it in a CallbackAction, and the row branches hand the same reference to the
     * nested lambda.
     */
    public final Function0 content;

    /**
     * Fills the same two fields as the other constructor. The middle int is accepted but not kept,
     * so it has no effect on invoke.
     */
    public DialogContentLambda(Function0 content, int unused, int kind) {
        this.kind = kind;
        this.content = content;
    }

    /**
     * The argument order used by the row branches, as in new DialogContentLambda(4, cb) inside
     * kind 3.
     */
    public DialogContentLambda(int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
    }

    /**
     * Every branch returns Unit.INSTANCE. Most branches cast a to ComposerImpl and b to Integer.
     * Case 20 and the default instead cast a to Composer and never read b. A caller must pass the
     * types the chosen kind expects, or the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        // Fetched on every call, even by branches that never remember anything. The button
        // branches compare the slot value to it by identity, which separates a slot that was never
        // written from one that holds an earlier CallbackAction.
        Object empty = Composer.Companion.getEmpty();
        // Each case returns from inside its own block, so no case falls through into the next.
        switch (kind) {
            case 0: {
                // b is unboxed from Integer, so a null b fails with NullPointerException before
                // shouldExecute is reached.
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                // Nothing is emitted unless shouldExecute returns true; otherwise skipToGroupEnd()
                // is called instead. shouldExecute receives bit 0 of the mask and whether the low
                // two bits differ from 2. For $changed = 2 that is (0, false), for 3 it is (1,
                // true), and for 0 it is (0, true).
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // A changed mask of 0 is passed to CloseButton instead of forwarding $changed,
                    // and every close-button kind does the same.
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    // When the check fails this is the only call, so the group keeps what it
                    // emitted on the previous pass and CloseButton is not invoked.
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Kinds 1, 2, 5, 21, 22 and 23 repeat kind 0 line for line; only the kind value that
            // selects them differs.
            case 1: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                // shouldExecute is checked before the nested lambda is built, so a skipped pass
                // never calls rememberComposableLambda or drawSegmentedRow.
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // The row content is a nested lambda of kind 4 over the same cb, registered
                    // through q3.ComposableLambdas.rememberComposableLambda under a fixed int key. Each outer kind (3, 8, 10, 12, 14,
                    // 16) uses its own key and pairs with the inner kind one above it.
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(91839755, true, new DialogContentLambda(4, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Within this class only kind 3 creates a kind-4 instance, so on that path this
                // body runs when drawSegmentedRow invokes the remembered lambda.
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // The label is R.string.close with an empty AnnotatedText array, and every
                    // text-button kind builds this same AnnotatedText.
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    // changed(cb) is called on every pass, even when the slot is empty anyway, so
                    // the composer sees the same sequence of calls whether or not the value is
                    // rebuilt.
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    // A new CallbackAction is built and stored with updateRememberedValue only when
                    // changed(cb) returns true or the slot still holds the empty marker. Otherwise
                    // the object rememberedValue() returned is reused as the handler.
                    if (invalid || next == empty) {
                        // The first CallbackAction argument differs by branch: 2 here, 6, 7, 8, 11
                        // and 12 in kinds 9, 11, 13, 15 and 17, and 3 in kind 6. The wrapped
                        // callback is always cb.
                        next = new CallbackAction(2, cb);
                        // After this write, a later pass with an unchanged cb gets this same
                        // instance back from rememberedValue and passes it to styledButton again.
                        $composer.updateRememberedValue(next);
                    }
                    // The cast assumes the slot holds a Function0; a value of any other type
                    // stored at this position would throw ClassCastException.
                    Function0 onClick = (Function0) next;
                    // The trailing ints are 518, 0 and 1018. 1018 is binary 1111111010: bits 1 and
                    // 3 to 9, the positions of the null, false and zero arguments, are set. Bit 0
                    // (style) and bit 2 (text) are clear, and onClick at position 10 lies above
                    // the mask.
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // The divider and the icon button sit in the same branch, so both are emitted
                    // together and both are skipped together when shouldExecute is false.
                    ComponentsKt.Divider(0, 1, 0L, $composer);
                    ResourceImage image = new ResourceImage(R.drawable.ic_edit, 6, null);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(3, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    // 62 is binary 111110. It is set at bits 1 to 5, where null or false is
                    // passed, and clear at bit 0 for image, with onClick at position 6 above it.
                    ComponentsKt.iconButton(image,null,null,false,null,null,onClick, $composer,0, 62);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // 16351 equals 16383 with bit 5 cleared. Position 5 holds cb, the only
                    // argument that is not null or false, and every other position has its bit
                    // set.
                    ComponentsKt.dialogButtons(null,null,false,null,null,cb,false,null,null,false,null,null,null, $composer,0, 0,16351);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same shape as kind 3. The rememberComposableLambda flag 54 and the drawSegmentedRow
            // ints 0x30 and 61 are shared by every outer row kind, so only the key and the inner
            // kind change.
            case 8: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                Map keyNames = PrefKeyCapture.keyNames;                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // 61 is binary 111101. Bits 0 and 2 to 5 match the null and false arguments,
                    // and bit 1, the position of the nested lambda, is clear.
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(1845384356, true, new DialogContentLambda(9, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                Map keyNames = PrefKeyCapture.keyNames;                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(6, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(-1858026167, true, new DialogContentLambda(11, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(7, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(-1306172034, true, new DialogContentLambda(13, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(8, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(1588657694, true, new DialogContentLambda(15, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(11, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.drawSegmentedRow(null, ComposableLambdaKt.rememberComposableLambda(-1298700482, true, new DialogContentLambda(17, cb), $composer, 54),null,null,false,null, $composer,0x30, 61);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    AnnotatedText text = new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252);
                    boolean invalid = $composer.changed(cb);
                    Object next = $composer.rememberedValue();
                    if (invalid || next == empty) {
                        next = new CallbackAction(12, cb);
                        $composer.updateRememberedValue(next);
                    }
                    Function0 onClick = (Function0) next;
                    ButtonStyle style = ButtonStyle.TEXT;                    ComponentsKt.styledButton(style,null,text,null,false,false,null,0.0f,0, null,onClick, $composer,518, 0,1018);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Kind 18 (a close button, ComponentsKt.LabeledButton) is built by no site; it stands in
            // DialogContentLambdaUnresolved.
            case 19: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // Same skip check as the close-button kinds; here cb is the fifth argument of
                    // AddIconButton.
                    ComponentsKt.AddIconButton(null,0L,0L,null, cb, $composer,0, 31);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                // Because a is cast to the Composer interface here rather than ComposerImpl, this
                // is the one kind that accepts a Composer of another implementation.
                Function0 onBack = content; Composer $composer = (Composer) a;
                // There is no skip check here, so the composable is always called. It receives
                // updateChangedFlags(1) rather than a value taken from b.
                GeoDataComposables.CenterToButton(onBack, $composer,ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 21: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Function0 cb = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    ComponentsKt.CloseButton(cb, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // This branch catches every kind without a case of its own. Like case 20, it always
            // calls through and passes updateChangedFlags(1).
            default: {
                // No site builds a kind above 23; the body stands in DialogContentLambdaUnresolved.
                throw new IllegalStateException("case " + kind + " not written");
            }
        }
    }
}
