/*
 * Composable content lambda that takes a Composer and an Integer of changed flags and uses its
 * constructor-chosen selector to pick what to draw. Selectors 0 to 9, and any value outside 0 to
 * 10, forward straight to one ActionHandler method with a newly built changed mask. Only selector
 * 10, set by the one-argument constructor, draws content here: a divider and an icon button whose
 * click lambda is remembered in the composition and reused across recompositions.
 */
package app.actions2;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

public final class MapToolbarContent implements kotlin.jvm.functions.Function2 {
    public final int selector;
    public final ActionHandler owner;

    /**
     * The third argument becomes the branch selector: 0 to 9 reach the forwarding branches, 10 the
     * inline toolbar row, and anything else the Header branch.
     */
    public MapToolbarContent(ActionHandler actionHandler, int selector, int selector2) {
        this.selector = selector2;
        this.owner = actionHandler;
    }

    /**
     * Fixes the selector at 10, the one branch that draws its own content instead of calling an
     * owner method.
     */
    public MapToolbarContent(ActionHandler actionHandler) {
        this.selector = 10;
        this.owner = actionHandler;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        switch (this.selector) {
            case 0:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.CountSummary(composer2, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.ActionPanel(composer3, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.FilterPanel(composer4, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                // MapItem is the one forwarding branch given updateChangedFlags(7) rather than 1.
                this.owner.MapItem(composer5, ComposerUtils.updateChangedFlags(7));
                return kotlin.Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.ListContent(composer6, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                // Selectors 5 and 6 both land on CurrentMapPanel.
                this.owner.CurrentMapPanel(composer7, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.CurrentMapPanel(composer8, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.ItemListSection(composer9, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 8:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.MapsSection(composer10, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 9:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                this.owner.SecondaryList(composer11, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 10:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) composer;
                int changed = ((Integer) num).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer12;
                // shouldExecute receives bit 0 of the flags and whether the two low bits differ
                // from 2. For example, flags 3 give 1 and true, while flags 2 give 0 and false.
                // When it answers no, skipToGroupEnd keeps this group's earlier output, and the
                // divider and button are not emitted again.
                if (!ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                } else {
                    ComponentsKt.Divider(0, 1, 0L, composerImpl);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_map_items, 6, null);
                    d2.i0_2 modifier = d2.h2_2.b;
                    // Reuse the remembered click action unless the owner changed
                    boolean ownerChanged = composerImpl.changedInstance(this.owner);
                    Object onClick = composerImpl.rememberedValue();
                    // On first composition the slot holds Composer.Empty, so the lambda is created
                    // then. After that it is rebuilt only for a different owner instance, which
                    // gives iconButton the same onClick object between recompositions.
                    if (ownerChanged || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClick = new ToolbarActionLambda(this.owner, 2);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(icon, null, null, false, null, modifier, (kotlin.jvm.functions.Function0) onClick, composerImpl, 196608, 30);
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) composer;
                ((Integer) num).intValue();
                // Any selector outside 0 to 10, negatives included, ends here and forwards to
                // Header.
                this.owner.Header(composer13, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
