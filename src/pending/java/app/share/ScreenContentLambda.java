/*
 * Supplies the column bodies of TrackShareUrlLinkFragment as one three-argument composable
 * function of scope, composer and flags, with the body picked by kind. Kinds 0, 2, 5 and 7
 * delegate to the fragment's renderShareUrlLink. Kinds 1 and 3 draw a two-button segmented row
 * from ShareMenuLambda kinds 3 and 4, or 1 and 2. Kind 6 and any other kind draw a one-button row
 * from ShareMenuLambda 5 or 0. Kind 4 lays out a row with the view model's shareUrl and a
 * clipboard button. Each body checks its flags first and skips its group when
 * ComposerUtils.shouldExecute declines.
 */
package app.share;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.modifier.VerticalAlignment;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

public final class ScreenContentLambda implements Function3 {
    /**
     * Values 0 to 7 select bodies; any other value takes the default one-button row.
     */
    public final int kind;
    /**
     * Every body renders through this fragment or builds its callbacks for it.
     */
    public final TrackShareUrlLinkFragment owner;

    public ScreenContentLambda(TrackShareUrlLinkFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object intFlags) {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        TrackShareUrlLinkFragment frag = this.owner;
        boolean skip = false;
        switch (i) {
            case 0: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                // The scope is only null-checked; no body uses it further.
                cs.getClass();
                // execute is false only when the 16 bit is set and the 1 bit is clear. Flags 16
                // give 16 & 17 = 16, so false; flags 17 or 0 give true. shouldExecute combines
                // this with the 1 bit, and when it declines, skipToGroupEnd keeps the group's
                // earlier output.
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // Kinds 0, 2, 5 and 7 are identical; each delegates here with no changed
                    // flags.
                    frag.renderShareUrlLink(comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // The left slot is the enable-sharing action from ShareMenuLambda 3 and the
                    // right slot a bare close button from ShareMenuLambda 4;
                    // rememberComposableLambda keeps each wrapper across recompositions.
                    ComposableLambda f1 = ComposableLambdaFactory.rememberComposableLambda(-252358390, new ShareMenuLambda(frag, 3, (byte) 0), comp);
                    ComposableLambda f2 = ComposableLambdaFactory.rememberComposableLambda(-2011718261, new ShareMenuLambda(frag, 4, (byte) 0), comp);
                    ComponentsKt.drawSegmentedRow(f1, f2, null, null, false, null, comp, 54, 60);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    frag.renderShareUrlLink(comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // Same row, with the share action from ShareMenuLambda 1 and the
                    // disable-sharing button from ShareMenuLambda 2.
                    ComposableLambda f1 = ComposableLambdaFactory.rememberComposableLambda(458629667, new ShareMenuLambda(frag, 1, (byte) 0), comp);
                    ComposableLambda f2 = ComposableLambdaFactory.rememberComposableLambda(1930908260, new ShareMenuLambda(frag, 2, (byte) 0), comp);
                    ComponentsKt.drawSegmentedRow(f1, f2, null, null, false, null, comp, 54, 60);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                // The ternary falls back to skip, which is false, so this test equals the plain
                // test of the other kinds.
                boolean execute = (flags & 17) != 16 ? true : skip;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // row with the shared URL and a clipboard button
                    VerticalAlignment alignment = Alignment.Companion.getCenterVertically();
                    // The row modifier applies weight 1 plus ComposeTheme padding, and the measure
                    // policy centers the row's children vertically.
                    Modifier mod = ComposeTheme.padding(SizeModifiers.weight(Modifier.Companion, 1.0f), 12.0f, 0.0f, 2);
                    MeasurePolicy painter = RowKt.rowMeasurePolicy(ComposeTheme.DEFAULT_MODIFIER, alignment, comp, 48);
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts, then written into it below.
                    int keyHash = Long.hashCode(comp.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap locals = comp.getCurrentCompositionLocalMap();
                    Modifier content = ComposedModifierKt.materializeModifier(comp, mod);
                    ComposeUiNode.Companion.getClass();
                    // A new node is created only while the composer is inserting, on first
                    // composition; otherwise the existing node is reused. startReusableNode must
                    // stay matched by the endNode at the end of this branch.
                    comp.startReusableNode();
                    if (comp.getInserting()) {
                        comp.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        comp.useNode();
                    }
                    // Writes the measure policy, locals and key hash into the node, then the
                    // modifier after applyNodeAssertion.
                    ComposerUtils.set(comp, painter, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(comp, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(comp, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(comp);
                    ComposerUtils.set(comp, content, ComposeUiNode.Companion.getSetModifier());
                    // The label shows the view model's current shareUrl and takes weight 1 with
                    // fill, so it gets the row width left after the icon.
                    AnnotatedText text = new AnnotatedText(frag.getViewModel().shareUrl, null, 0L, 0L, null, 254);
                    Modifier m = ComposeTheme.paddingWithWeight(new LayoutWeightElement(1.0f, true), 0.0f, 0.0f, 16.0f, 0.0f, 11);
                    ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, m, comp, 8, 0, 262142);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                    // The click handler is remembered: it is rebuilt only on first composition,
                    // when rememberedValue is Empty, or when the fragment changes, so
                    // recompositions pass iconButton the same ShareActionInvoker.
                    boolean changed = comp.changed(frag);
                    Object currentValue = comp.rememberedValue();
                    if (changed || currentValue == Composer.Companion.getEmpty()) {
                        currentValue = new ShareActionInvoker(frag, 2);
                        comp.updateRememberedValue(currentValue);
                    }
                    ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) currentValue, comp, 0, 62);
                    // Closes the node opened by startReusableNode; the label and icon button
                    // between the two calls become its children.
                    comp.endNode();
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    frag.renderShareUrlLink(comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // Only the second slot gets content, a bare close button from ShareMenuLambda
                    // 5; the first slot is null.
                    ComposableLambda f = ComposableLambdaFactory.rememberComposableLambda(10312036, new ShareMenuLambda(frag, 5, (byte) 0), comp);
                    ComponentsKt.drawSegmentedRow(null, f, null, null, false, null, comp, 48, 61);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    frag.renderShareUrlLink(comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope cs = (ColumnScope) scope;
                Composer cmp = (Composer) composer;
                int flags = (Integer) intFlags;
                cs.getClass();
                boolean execute = (flags & 17) != 16;
                int bit = flags & 1;
                ComposerImpl comp = (ComposerImpl) cmp;
                if (ComposerUtils.shouldExecute(comp, bit, execute)) {
                    // Same one-button row as kind 6, using ShareMenuLambda 0, which also draws a
                    // bare close button.
                    ComposableLambda f = ComposableLambdaFactory.rememberComposableLambda(1904645922, new ShareMenuLambda(frag, 0, (byte) 0), comp);
                    ComponentsKt.drawSegmentedRow(null, f, null, null, false, null, comp, 48, 61);
                } else {
                    comp.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
