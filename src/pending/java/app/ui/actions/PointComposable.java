/*
 * Renders one of four point-related Compose pieces for a drawer activity, chosen by kind. The
 * pieces are the alternate reviews section, an edit icon button, a column holding the content
 * section, or that column wrapped in themed content. Each branch reads the changed flags from the
 * second argument and lets `ComposerUtils.shouldExecute` decide between running its body and
 * `skipToGroupEnd`, which keeps the output from the previous composition. The default branch
 * builds a nested `PointComposable` with kind 2, so both paths share the one column layout.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.dialog.BaseDrawerActivity;
import theme.ThemeSelector;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

public final class PointComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Kinds 0, 1 and 2 have explicit branches; any other value takes the default one.
     */
    public final int kind;

    public final BaseDrawerActivity group;
    public final Point point;

    public PointComposable(BaseDrawerActivity baseDrawerActivity, Point point, int i) {
        this.kind = i;
        this.group = baseDrawerActivity;
        this.point = point;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Point point = this.point;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        BaseDrawerActivity group = this.group;
        // Each branch sets `z` itself and returns, so no branch sees a value left by another.
        boolean z = false;
        switch (i) {
            case 0:
                int iIntValue = ((Integer) p2).intValue();
                // `z` is true unless the low two bits of the flags are exactly 2. For example,
                // flags 6 give 6 & 3 = 2 and `z` false, while flags 5 give 1 and `z` true. Bit 0
                // goes to `shouldExecute` together with `z`.
                if ((iIntValue & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImplN, iIntValue & 1, z)) {
                    // This uses `ALTERNATE_INSTANCE`, not the `INSTANCE` that kind 2 uses, and
                    // passes fixed flags 384 rather than flags derived from the input.
                    PointDetailsUi.ALTERNATE_INSTANCE.ReviewsSection(group, point, composerImplN, 384);
                } else {
                    composerImplN.skipToGroupEnd();
                }
                return unit2;
            case 1:
                int iIntValue2 = ((Integer) p2).intValue();
                if ((iIntValue2 & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN2 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImplN2, iIntValue2 & 1, z)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_edit, 6, null);
                    // The non-short-circuit `|` evaluates both `changedInstance` calls on every
                    // pass, so the composer reads both slots each time.
                    boolean zI = composerImplN2.changedInstance(group) | composerImplN2.changedInstance(point);
                    Object objO = composerImplN2.rememberedValue();
                    // A new FixSoundTimer is built and passed to m0 only when either check is true
                    // or O() returned androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the object from O() is reused.
                    if (zI || objO == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        objO = new FixSoundTimer(group, point, 0);
                        composerImplN2.updateRememberedValue(objO);
                    }
                    // The cached object becomes the button's click action after a cast to
                    // `Function0`. A click therefore reaches the `FixSoundTimer` built for the
                    // current group and point.
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (kotlin.jvm.functions.Function0) objO, composerImplN2, 0, 62);
                } else {
                    composerImplN2.skipToGroupEnd();
                }
                return unit2;
            case 2:
                int iIntValue3 = ((Integer) p2).intValue();
                if ((iIntValue3 & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN3 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImplN3, iIntValue3 & 1, z)) {
                    // Emits a layout node that hosts the content section.
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImplN3, 0);
                    // The key hash, composition locals and modifier are read before the node
                    // starts, then written onto it together with the measure policy.
                    int hashCode = Long.hashCode(composerImplN3.getCompoundKeyHash());
                    q3.i_2 localMap = composerImplN3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImplN3, androidx.compose.ui.Modifier.Companion);
                    composerImplN3.startReusableNode();
                    // On the first composition at this position a new UI node is created; on
                    // recomposition the existing node is reused.
                    if (composerImplN3.getInserting()) {
                        composerImplN3.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImplN3.useNode();
                    }
                    ComposerUtils.set(composerImplN3, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImplN3, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImplN3, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImplN3);
                    ComposerUtils.set(composerImplN3, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // `ContentSection` runs after the node is set up and before `endNode`, so its
                    // output becomes the children of this column.
                    PointDetailsUi.INSTANCE.ContentSection(group, point, composerImplN3, 384);
                    composerImplN3.endNode();
                } else {
                    composerImplN3.skipToGroupEnd();
                }
                return unit2;
            default:
                int iIntValue4 = ((Integer) p2).intValue();
                if ((iIntValue4 & 3) != 2) {
                    z = true;
                }
                androidx.compose.runtime.ComposerImpl composerImplN4 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImplN4, iIntValue4 & 1, z)) {
                    // The remembered lambda wraps `PointComposable` kind 2 on the same group and
                    // point, so the themed content is the column branch above.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-172703197, true, new PointComposable(group, point, 2), composerImplN4, 54), composerImplN4, 48, 1);
                } else {
                    composerImplN4.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
