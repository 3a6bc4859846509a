/*
 * Provides two four-argument Compose lambdas tied to a TrackRecordFragment. Mode 0 passes a
 * remembered handler and a modifier built from FILL_MAX_SIZE and the given padding to a content
 * call. Any other mode renders one pager page: it emits a centered, full-width Box node and
 * composes the profile selector, the start hint or the interval selector, depending on the page
 * index. Both modes compute changed flags, skip their body when the composer allows it, and return
 * Unit.
 */
package app.dispatch4;

import runtime.ComposerUtils;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

public final class SectionContent implements kotlin.jvm.functions.Function4 {
    /**
     * 0 selects the padded content branch, and every other value selects the pager page branch.
     */
    public final int mode;
    public final TrackRecordFragment owner;

    public SectionContent(TrackRecordFragment owner, int n) {
        int n2 = n;
        this.mode = n2;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit unit;
        Composer composer;
        int changed;
        switch (this.mode) {

            case 0: {

                PaddingValues scope = (PaddingValues) obj;
                PaddingValues padding = (PaddingValues) obj2;
                composer = (Composer) obj3;

                changed = x7.d_2.j((Integer) obj4, scope, padding);
                // If the padding's two flag bits (0x30) are still clear, they are filled in from
                // the composer: 32 when the padding changed, 16 when it did not.
                if ((changed & 0x30) == 0) {
                    changed |= ((ComposerImpl) composer).changed(padding) ? 32 : 16;
                }
                boolean z;
                // 0x91 covers bit 0 and bits 0x80 and 0x10, and the body may be skipped only when
                // they read 144. For example, changed 0x80 with unchanged padding becomes 0x90 =
                // 144, so z is false, whereas setting bit 0 gives 145 and z is true.
                if ((changed & 0x91) != 144) {
                    z = true;
                } else {
                    z = false;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, z)) {
                    boolean ownerChanged = composerImpl.changedInstance(this.owner);

                    Object obj5 = composerImpl.rememberedValue();
                    // The handler for this branch is app.dispatch3.ActionHandler with id 16, not
                    // this package's class, and it is kept in the composer's remembered slot
                    // between recompositions.
                    if (ownerChanged || obj5 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        obj5 = new app.dispatch3.ActionHandler(this.owner, 16);
                        composerImpl.updateRememberedValue(obj5);
                    }
                    v5.f_2.a((kotlin.jvm.functions.Function1) obj5, d2.d_2.A(SizeModifiers.FILL_MAX_SIZE, padding), null, composerImpl, 0, 4);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            }
            default: {

                u1.k_2 itemScope = (u1.k_2) obj;
                int page = (Integer) obj2;
                composer = (Composer) obj3;

                changed = ((Integer) obj4);
                // getClass() throws NullPointerException if the item scope is null.
                itemScope.getClass();
                if ((changed & 0x30) == 0) {
                    // The page index's bits are filled the same way: 32 if the page changed since
                    // the last composition, 16 if not.
                    changed |= (((ComposerImpl) composer).changed(page) ? 32 : 16);
                }
                boolean z = (changed & 0x91) != 144;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, (changed & 1), z)) {

                    androidx.compose.ui.Alignment alignment = androidx.compose.ui.Alignment.Companion.getCenter();
                    androidx.compose.ui.Modifier modifier = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // When inserting, a new ComposeUiNode is created for the Box; on recomposition
                    // the existing node is reused. In both cases its properties are set below,
                    // before the page content runs.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, the composition locals and the key hash are set before
                    // the modifier, with applyNodeAssertion between them. The modifier was
                    // materialized earlier from the same composer.
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Page 1 shows the start hint, page 2 the interval selector, and page 0 or any
                    // other index the profile selector. Each uses its own replace-group key, so
                    // the pages do not share slots.
                    switch (page) {

                        case 1: {

                            composerImpl.startReplaceGroup(-1728396627);
                            TrackRecordFragment recordFragment2 = this.owner;
                            recordFragment2.ComposeStartHint(composerImpl, 0);
                            composerImpl.endReplaceGroup();
                            break;
                        }
                        case 2: {

                            composerImpl.startReplaceGroup(-1728394679);
                            TrackRecordFragment recordFragment3 = this.owner;
                            recordFragment3.ComposeIntervalSelector(composerImpl, 0);
                            composerImpl.endReplaceGroup();
                            break;
                        }
                        default: {

                            composerImpl.startReplaceGroup(-1728393271);
                            TrackRecordFragment recordFragment = this.owner;
                            recordFragment.ComposeProfileSelector(composerImpl, 0);
                            composerImpl.endReplaceGroup();
                        }
                    }
                    // endNode closes the Box after its content, matching startReusableNode above.
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
            }
        }
        return unit;
    }
}
