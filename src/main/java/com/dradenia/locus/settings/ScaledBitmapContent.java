/*
 * Draws a fixed bitmap as an avatar image centred in a full-width row of height 72, scaled
 * uniformly by an integer percentage. invoke receives that size, the composer and the change
 * flags. It first decides whether the work can be skipped; if not, it emits one layout node
 * configured as a centre-aligned box whose only child is the scaled avatar. The bitmap is set at
 * construction. Both switch branches run identical steps, so the variant value does not change
 * what is drawn.
 */
package com.dradenia.locus.settings;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.BitmapImage;
import app.values.Unit2;

import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Composable content showing the bitmap in a centered box, scaled by the given percentage.
 */
public final class ScaledBitmapContent implements kotlin.jvm.functions.Function3 {
    /**
     * Only selects between two branches that do the same work.
     */
    public final int variant;
    /**
     * Reused on every invoke; a new BitmapImage wrapper is created around it on each call.
     */
    public final Bitmap bitmap;

    public ScaledBitmapContent(Bitmap bitmap, int variant) {
        this.variant = variant;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object sizeValue, Object composerValue, Object changedValue) {
        switch (this.variant) {
            case 0: {
                int size = (Integer) sizeValue;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
                int changed = (Integer) changedValue;
                // When the two flag bits masked by 6 are both zero, the caller has not said
                // whether size changed. The composer is then asked, and 4 is recorded for changed
                // or 2 for unchanged.
                if ((changed & 6) == 0) {
                    changed |= ((ComposerImpl) composer).changed(size) ? 4 : 2;
                }
                // cond is false only when the bits masked by 0x13 equal 18. For example, incoming
                // flags of 16 with an unchanged size become 18, and 18 & 0x13 is 18, so cond is
                // false. shouldExecute receives cond and the lowest flag bit, and when it returns
                // false the group is skipped.
                boolean cond = (changed & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, cond)) {
                    androidx.compose.ui.Modifier boxModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 72.0F);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                    int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                    // The node must be started before its measure policy, locals, key hash and
                    // modifier are set, and ended only after AvatarImage runs, so that the avatar
                    // becomes the box's child. A new node is created while inserting; otherwise
                    // the existing one is reused.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    BitmapImage image = new BitmapImage(this.bitmap, null, 6);
                    // Dividing the int size by a float avoids integer truncation: 75 gives 0.75
                    // and 150 gives 1.5, and the same factor is applied to both axes.
                    float scale = size / 100.0F;
                    androidx.compose.ui.Modifier scaledModifier = androidx.compose.ui.draw.ScaleKt.scale(androidx.compose.ui.Modifier.Companion, scale, scale);
                    AvatarKt.AvatarImage(image, AvatarSize.BASIC, null, null, scaledModifier, composerImpl, 56, 12);
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
            // Identical to case 0.
            default: {
                int size = (Integer) sizeValue;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
                int changed = (Integer) changedValue;
                if ((changed & 6) == 0) {
                    changed |= ((ComposerImpl) composer).changed(size) ? 4 : 2;
                }
                boolean cond = (changed & 0x13) != 18;
                int skipFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, cond)) {
                    androidx.compose.ui.Modifier boxModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 72.0F);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
                    int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    BitmapImage image = new BitmapImage(this.bitmap, null, 6);
                    float scale = size / 100.0F;
                    androidx.compose.ui.Modifier scaledModifier = androidx.compose.ui.draw.ScaleKt.scale(androidx.compose.ui.Modifier.Companion, scale, scale);
                    AvatarKt.AvatarImage(image, AvatarSize.BASIC, null, null, scaledModifier, composerImpl, 56, 12);
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
        }
        // Every path returns the Unit singleton, whether it drew the content or skipped it.
        return Unit2.INSTANCE;
    }
}
