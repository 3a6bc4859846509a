/*
 * Bundles several small Compose callbacks into one Function2 and picks the behavior from caseId on
 * every invoke. Cases 0 to 2 run an optional child composable inside a replace group. Case 3 emits
 * a top-start box layout node and composes the child inside it. Case 4 runs the child directly.
 * Case 5 validates the child's list result with the scope's save registry and returns a copy.
 * Every other value renders the child through ThemedContent. Each composable case skips to the
 * group end when ComposerUtils.shouldExecute declines to run the body.
 */
package app.ui6;

import java.util.ArrayList;
import java.util.List;

import androidx.compose.foundation.layout.BoxKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.locus.ui.ComposeSlotLambda;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import app.saveable.SaveableScope;
import layout.measure.LayoutModifiers;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.values.Unit2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.ui8.ThemedContent;

public final class BackupScheduler implements Function2 {
    /**
     * Selects the branch taken in invoke and never changes after construction.
     */
    public final int caseId;
    public final Function2 block;

    /**
     * The int argument is ignored, and caseId is fixed at 6, which reaches the default branch.
     */
    public BackupScheduler(int unused, Function2 block) {
        this.caseId = 6;
        this.block = block;
    }

    /**
     * The marker byte only distinguishes this overload from the other constructor and is not
     * stored.
     */
    public BackupScheduler(Function2 block, int caseId, byte marker) {
        this.caseId = caseId;
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.caseId;
        int index = 0;
        Unit2 unit = Unit2.INSTANCE;
        Function2 function = this.block;
        switch (id) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    // The body is wanted unless the low two bits of changed equal 2. Bit 0 is
                    // passed on so shouldExecute can force it. For example, changed 2 gives
                    // shouldCompose false with bit 0 clear, which allows skipping.
                    boolean shouldCompose = (changed & 3) != 2;
                    int bit = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, bit, shouldCompose)) {
                        // A null child still opens and closes a replace group, under its own key,
                        // so both paths leave the group structure balanced and distinguishable.
                        if (function == null) {
                            impl.startReplaceGroup(-55625033);
                        } else {
                            impl.startReplaceGroup(2076415626);
                            function.invoke(impl, 0);
                        }
                        impl.endReplaceGroup();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            // Same shape as case 0, with its own pair of group keys.
            case 1:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    boolean shouldCompose = (changed & 3) != 2;
                    int bit = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, bit, shouldCompose)) {
                        if (function == null) {
                            impl.startReplaceGroup(-767322628);
                        } else {
                            impl.startReplaceGroup(-163299675);
                            function.invoke(impl, 0);
                        }
                        impl.endReplaceGroup();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            // Same shape as case 0 again, with a third pair of group keys.
            case 2:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    boolean shouldCompose = (changed & 3) != 2;
                    int bit = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, bit, shouldCompose)) {
                        if (function == null) {
                            impl.startReplaceGroup(-1250561751);
                        } else {
                            impl.startReplaceGroup(1760774616);
                            function.invoke(impl, 0);
                        }
                        impl.endReplaceGroup();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    boolean shouldCompose = (changed & 3) != 2;
                    int bit = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, bit, shouldCompose)) {
                        // The box is wrapped in a layout modifier driven by a ComposeSlotLambda.
                        ComposeSlotLambda slot = new ComposeSlotLambda(28);
                        Modifier modifier = LayoutModifiers.layout(Modifier.Companion, slot);
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                        int hashCode = Long.hashCode(impl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap map = impl.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(impl, modifier);
                        ComposeUiNode.Companion.getClass();
                        impl.startReusableNode();
                        // A node is created only while inserting; on recomposition the existing
                        // node is reused.
                        if (impl.getInserting()) {
                            impl.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            impl.useNode();
                        }
                        // Node properties are applied after the node is started: measure policy,
                        // composition locals, key hash, then the materialized modifier.
                        ComposerUtils.set(impl, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(impl, map, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(impl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(impl);
                        ComposerUtils.set(impl, materialized, ComposeUiNode.Companion.getSetModifier());
                        // Unlike cases 0 to 2, the child is invoked with no null check, so this
                        // case requires a non-null block.
                        function.invoke(impl, 0);
                        impl.endNode();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            // Runs the child with no group of its own and no null check.
            case 4:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    boolean shouldCompose = (changed & 3) != 2;
                    int bit = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, bit, shouldCompose)) {
                        function.invoke(impl, 0);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            // Save path: obj is the saveable scope, and the child maps it and obj2 to the list to
            // save.
            case 5:
                {
                    SaveableScope saveable = (SaveableScope) obj;
                    List list = (List) function.invoke(saveable, obj2);
                    int size = list.size();
                    for (; index < size; index++) {
                        Object item = list.get(index);
                        // Null items are never checked. When the scope has no registry, every item
                        // passes.
                        if (item != null) {
                            SaveableStateRegistry validator = saveable.registry;
                            // A non-null item the registry rejects aborts the save. For example, a
                            // rejected item at index 2 throws IllegalArgumentException with "item
                            // at index 2 can't be saved: " followed by the item.
                            if (validator != null && !validator.canBeSaved(item)) {
                                String message = "item at index " + index + " can't be saved: " + item;
                                throw new IllegalArgumentException(message.toString());
                            }
                        }
                    }
                    // An empty list saves as null; otherwise a new ArrayList copy is returned, so
                    // later changes to the child's list do not alter it.
                    return !list.isEmpty() ? new ArrayList<>(list) : null;
                }
            // Covers every caseId above 5, including the 6 set by the first constructor.
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // obj2 is only cast, which also rejects null; the render call uses changed
                    // flags derived from 1 instead.
                    ThemedContent.render(function, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
        }
    }
}
