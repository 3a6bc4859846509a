/*
 * Composes one row of a lazy point list from the item scope, row index, composer and changed
 * flags. It first decides whether to run, then emits a column whose background comes from the
 * color scheme. Inside, it draws the point with a remembered PointClickHandler as its click action
 * and ends with a divider or, on the last row, a spacer. The two kinds follow the same steps and
 * differ only in one group key and the handler kind: 0 for kind 0 and 2 otherwise. Every
 * startReplaceGroup and startReusableNode is closed in reverse order before returning.
 */
package app.flow3;

import runtime.ComposerUtils;
import java.util.List;

import androidx.compose.ui.graphics.Shape;
import locus.api.objects.geoData.Point;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.util14.AppHelpers;

public final class PointListItemComposable implements kotlin.jvm.functions.Function4 {
    public final int kind;

    /**
     * Rows are read from here by index, so the index must be below its size.
     */
    public final List points;

    public final kotlin.jvm.functions.Function1 onResult;

    /**
     * Used only for the last-index test that picks a divider or a spacer.
     */
    public final List items;

    public final ResourceImage image;

    public PointListItemComposable(List list, ResourceImage resourceImage, kotlin.jvm.functions.Function1 onResult, List list2, int i) {
        this.kind = i;
        this.points = list;
        this.image = resourceImage;
        this.onResult = onResult;
        this.items = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        List items = this.items;
        // The sentinel that rememberedValue returns while nothing has been stored in the slot yet.
        Object emptyValue = androidx.compose.runtime.Composer.Companion.getEmpty();
        // The setters and the node constructor are fetched on every call but used only when the
        // row is emitted.
        tt.b_2 modifierSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
        tt.b_2 hashSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
        tt.b_2 localsSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        tt.b_2 policySetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
        un.a_2 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
        // The background is drawn with this rectangle shape.
        Shape shape = d4.ColorFormat.RECTANGLE;
        List points = this.points;
        kotlin.jvm.functions.Function1 onResult = this.onResult;
        switch (this.kind) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                int index = ((Number) obj2).intValue();
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
                int changed = ((Number) obj4).intValue();
                int dirty;
                // When (changed & 6) is 0, the scope is compared here, adding 4 if it changed and
                // 2 if not; with changed 0 and the same scope, dirty becomes 2.
                if ((changed & 6) == 0) {
                    dirty = changed | (!((androidx.compose.runtime.ComposerImpl) composer).changed(scope) ? 2 : 4);
                } else {
                    dirty = changed;
                }
                if ((changed & 48) == 0) {
                    // The index is handled the same way with 32 and 16: changed 0 and an unchanged
                    // index give 2 | 16 = 18.
                    dirty |= ((androidx.compose.runtime.ComposerImpl) composer).changed(index) ? 32 : 16;
                }
                // Work is skipped only when bits 2, 16 and 128 are all set; for dirty 18, 18 & 146
                // is 18, not 146, so the row composes.
                boolean shouldCompose = (dirty & 146) != 146;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // ComposerUtils.shouldExecute also receives the low bit of dirty; when it refuses,
                // the whole group is skipped below.
                if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldCompose)) {
                    // Throws IndexOutOfBoundsException if the index is past the list, and later
                    // ClassCastException if the element is not a Point.
                    Object item = points.get(index);
                    composerImpl.startReplaceGroup(-1769070815);
                    composerImpl.startReplaceGroup(962902064);
                    // Reads field i of the current color scheme inside its own small group, while
                    // the outer group stays open until the row ends.
                    long color = ((androidx.compose.material3.ColorScheme) composerImpl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i;
                    composerImpl.endReplaceGroup();
                    androidx.compose.ui.Modifier baseModifier = androidx.compose.ui.Modifier.Companion;
                    // The background modifier goes through f2.c_2.a with the item scope before it
                    // is materialized.
                    androidx.compose.ui.Modifier itemModifier = f2.c_2.a(scope, foundation.ModifierExtensions.background(baseModifier, color, shape));
                    // Children stack from the top and align to the start.
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, itemModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    // On first composition a new node is created; on recomposition the existing
                    // node is reused, and the setters below update it.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, locals and key hash are applied before
                    // applyNodeAssertion, and the materialized modifier after it.
                    ComposerUtils.set(composerImpl, measurePolicy, policySetter);
                    ComposerUtils.set(composerImpl, locals, localsSetter);
                    ComposerUtils.set(composerImpl, hashCode, hashSetter);
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materialized, modifierSetter);
                    Point point = (Point) item;
                    composerImpl.startReplaceGroup(-1528323132);
                    // The non-short-circuit | makes both checks run each time, so the composer
                    // records both the callback and the point on every pass.
                    boolean inputsChanged = composerImpl.changed(onResult) | composerImpl.changedInstance(point);
                    Object cached = composerImpl.rememberedValue();
                    // A new handler is built only when the callback or the point changed or
                    // nothing is stored yet; otherwise the stored one is reused and the click
                    // action stays the same object.
                    if (inputsChanged || cached == emptyValue) {
                        cached = new PointClickHandler(onResult, point, 0);
                        composerImpl.updateRememberedValue(cached);
                    }
                    kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) cached;
                    // The image comes from the constructor; the two nulls, 0 and 30 are passed as
                    // they stand.
                    AppHelpers.drawPointItem(point, this.image, null, null, onClick, composerImpl, 0, 30);
                    composerImpl.endReplaceGroup();
                    // getLastIndex is the size minus one, so with three items rows 0 and 1 get a
                    // divider and row 2 gets the spacer.
                    if (index < kotlin.collections.CollectionsKt.getLastIndex(items)) {
                        composerImpl.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(baseModifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the node opened by startReusableNode, then the row's outer group.
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    // Skipping keeps the previously composed row and its remembered handler
                    // unchanged.
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                f2.c_2 scope2 = (f2.c_2) obj;
                int index2 = ((Number) obj2).intValue();
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj3;
                int changed2 = ((Number) obj4).intValue();
                int dirty2;
                if ((changed2 & 6) == 0) {
                    dirty2 = changed2 | (!((androidx.compose.runtime.ComposerImpl) composer2).changed(scope2) ? 2 : 4);
                } else {
                    dirty2 = changed2;
                }
                if ((changed2 & 48) == 0) {
                    dirty2 |= ((androidx.compose.runtime.ComposerImpl) composer2).changed(index2) ? 32 : 16;
                }
                boolean shouldCompose2 = (dirty2 & 146) != 146;
                // The default branch repeats case 0 step for step; only the remember group key and
                // the handler kind differ.
                int forceFlag = dirty2 & 1;
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, forceFlag, shouldCompose2)) {
                    Object item2 = points.get(index2);
                    composerImpl2.startReplaceGroup(-1769070815);
                    composerImpl2.startReplaceGroup(962902064);
                    long color2 = ((androidx.compose.material3.ColorScheme) composerImpl2.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i;
                    composerImpl2.endReplaceGroup();
                    androidx.compose.ui.Modifier baseModifier2 = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier itemModifier2 = f2.c_2.a(scope2, foundation.ModifierExtensions.background(baseModifier2, color2, shape));
                    d2.w_2 measurePolicy2 = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl2, 0);
                    int hashCode2 = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    q3.i_2 locals2 = composerImpl2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialized2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl2, itemModifier2);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(nodeFactory);
                    } else {
                        composerImpl2.useNode();
                    }
                    ComposerUtils.set(composerImpl2, measurePolicy2, policySetter);
                    ComposerUtils.set(composerImpl2, locals2, localsSetter);
                    ComposerUtils.set(composerImpl2, hashCode2, hashSetter);
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, materialized2, modifierSetter);
                    Point point2 = (Point) item2;
                    // This group key differs from the one in the case 0 remember group.
                    composerImpl2.startReplaceGroup(1061162824);
                    boolean inputsChanged2 = composerImpl2.changed(onResult) | composerImpl2.changedInstance(point2);
                    Object cached2 = composerImpl2.rememberedValue();
                    if (inputsChanged2 || cached2 == emptyValue) {
                        // Kind 2 reports results tagged WIKIPEDIA.
                        cached2 = new PointClickHandler(onResult, point2, 2);
                        composerImpl2.updateRememberedValue(cached2);
                    }
                    kotlin.jvm.functions.Function1 onClick2 = (kotlin.jvm.functions.Function1) cached2;
                    AppHelpers.drawPointItem(point2, this.image, null, null, onClick2, composerImpl2, 0, 30);
                    composerImpl2.endReplaceGroup();
                    if (index2 < kotlin.collections.CollectionsKt.getLastIndex(items)) {
                        composerImpl2.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(baseModifier2, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl2, 0, 2);
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl2);
                        composerImpl2.endReplaceGroup();
                    }
                    composerImpl2.endNode();
                    composerImpl2.endReplaceGroup();
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
