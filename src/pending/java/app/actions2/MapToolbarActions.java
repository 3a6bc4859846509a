/*
 * Dispatches one composable lambda body per kind over a single fragment. Kind 0 emits a layout
 * node measured as a column that holds the fragment's tab row, kinds 1 through 8 call the matching
 * tab content method, and every other value calls NinthTabContent. Each branch runs only when
 * shouldExecute allows it; otherwise skipToGroupEnd keeps the earlier output. The fragment passed
 * at construction is the only shared state.
 */
package app.actions2;

import runtime.ComposerUtils;

/**
 * Every field is final, so one instance serves exactly one kind; each tab body needs its own
 * instance.
 */
public final class MapToolbarActions implements kotlin.jvm.functions.Function3 {
    /**
     * 0 for the tab row, 1 to 8 for the first to eighth tab, anything else for the ninth.
     */
    public final int kind;
    public final MapContentFragment viewModel;

    public MapToolbarActions(MapContentFragment mapContentFragment, int i11) {
        this.kind = i11;
        this.viewModel = mapContentFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MapContentFragment mapContentFragment = this.viewModel;
        // The casts run before the switch, so every kind requires these argument types.
        f2.c_2 scope = (f2.c_2) obj;
        androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj2;
        int intValue = (Integer) obj3;
        switch (this.kind) {
            case 0:
                // The same skip test appears in every branch: (intValue & 17) != 16 is false only
                // when bit 16 is set and bit 1 is clear, as with 16 or 48, and only then may
                // shouldExecute skip.
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    // emits the row layout node inline
                    d2.w_2 rowPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                    q3.i_2 locals = composer.getCurrentCompositionLocalMap();
                    // Modifier.Companion is materialized against this composer and applied as the
                    // node's modifier by the last setter.
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, androidx.compose.ui.Modifier.Companion);
                    // The node is opened, created or reused, given its properties, filled with
                    // children and then closed; the setters must stay between startReusableNode
                    // and endNode.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(composer, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composer, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composer);
                    ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // TabRowContent runs while the node is open, so its output becomes the
                    // column's children.
                    mapContentFragment.TabRowContent(composer, 6);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    // Tab bodies are called directly with no wrapping node, so their layout
                    // depends on the fragment method alone.
                    mapContentFragment.FirstTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 2:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SecondTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 3:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.ThirdTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 4:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FourthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 5:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FifthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 6:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SixthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 7:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SeventhTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 8:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.EighthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            // Covers kind 9 and every value outside 0 to 8, including negative ones.
            default:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.NinthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
