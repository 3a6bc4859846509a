/*
 * Calls one of two TrackDetailScreens composables again with the arguments captured at
 * construction, so the sheet can be composed again with the same inputs. invoke takes the
 * Composer, ignores its second argument, and calls TrackDetailSheetEntry for kind 0 or
 * TrackDetailSheet for any other kind. Both paths pass the same function, view model and
 * composable lambda.
 */
package app.dashboard.items;

import runtime.ComposerUtils;

public final class TrackInfoCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final TrackDetailScreens actions;
    public final kotlin.jvm.functions.Function0 onAction;
    public final TrackViewModel state;
    public final androidx.compose.runtime.internal.ComposableLambda modifier;
    /**
     * Holds the fifth constructor argument; each invoke passes it to updateChangedFlags after
     * setting its low bit.
     */
    public final int this_variant;

    /**
     * The last int becomes kind and the one before it becomes this_variant.
     */
    public TrackInfoCallback(TrackDetailScreens trackDetailScreens, kotlin.jvm.functions.Function0 function0, TrackViewModel trackViewModel, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i, int i2) {
        this.kind = i2;
        this.actions = trackDetailScreens;
        this.onAction = function0;
        this.state = trackViewModel;
        this.modifier = composableLambda;
        this.this_variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        int i2 = this.this_variant;
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer p0 = (androidx.compose.runtime.Composer) obj;
                TrackDetailScreens trackDetailScreens = this.actions;
                kotlin.jvm.functions.Function0 function0 = this.onAction;
                TrackViewModel trackViewModel = this.state;
                androidx.compose.runtime.internal.ComposableLambda composableLambda = this.modifier;
                // i2 | 1 sets the lowest bit; e.g. a stored 6 becomes 7 before updateChangedFlags.
                int changed = ComposerUtils.updateChangedFlags(i2 | 1);
                trackDetailScreens.TrackDetailSheetEntry(function0, trackViewModel, composableLambda, p0, changed);
                return unit2;
            default:
                androidx.compose.runtime.Composer p02 = (androidx.compose.runtime.Composer) obj;
                TrackDetailScreens trackDetailScreens2 = this.actions;
                kotlin.jvm.functions.Function0 function02 = this.onAction;
                TrackViewModel trackViewModel2 = this.state;
                androidx.compose.runtime.internal.ComposableLambda composableLambda2 = this.modifier;
                int changed2 = ComposerUtils.updateChangedFlags(i2 | 1);
                trackDetailScreens2.TrackDetailSheet(function02, trackViewModel2, composableLambda2, p02, changed2);
                return unit2;
        }
    }
}
