package app.compose;

import app.style.StrokeStyle;
import app.ui8.ElmeVioBody;
import app.ui8.ElmeVioConfig;
import app.ui8.ElmeVioPanelState;
import app.ui8.ElmeVioScreen;
import app.filemanager2.ElmeVioViewModel;

/**
 * Kinds 2 and 3 of {@link ComposableLambda}, with their constructors: no site in the program builds
 * them (only kind 0, RouteDialogs' restart of showIntSlider, is built). They restart ElmeVio
 * composables whose classes (app.ui8.ElmeVioBody/ElmeVioScreen/ElmeVioPanelState/ElmeVioConfig,
 * app.style.StrokeStyle) are declared nowhere. Moved here unchanged; this file stays out of the
 * build.
 */
final class ComposableLambdaUnresolved {

    public ComposableLambda(TriState triState, Function0 function0, StrokeStyle strokeStyle, StrokeStyle otherStrokeStyle, Modifier modifier2, boolean flag, ElmeVioViewModel elmeVioViewModel, int number) {
        this.kind = 2;
        this.first = triState;
        this.second = function0;
        this.third = strokeStyle;
        this.fourth = otherStrokeStyle;
        this.fifth = modifier2;
        this.flag = flag;
        this.sixth = elmeVioViewModel;
        this.number = number;
    }
    public ComposableLambda(ElmeVioPanelState elmeVioPanelState, Modifier modifier2, boolean flag, ElmeVioConfig elmeVioConfig, MutableInteractionSource providerState, ComposableLambdaImpl composableLambdaImpl, ComposableLambdaImpl otherComposableLambdaImpl, int number) {
        this.kind = 3;
        this.first = elmeVioPanelState;
        this.second = modifier2;
        this.flag = flag;
        this.third = elmeVioConfig;
        this.fourth = providerState;
        this.fifth = composableLambdaImpl;
        this.sixth = otherComposableLambdaImpl;
        this.number = number;
    }

    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 2:
                ElmeVioBody.show((TriState) this.first, (Function0) this.second, (StrokeStyle) this.third, (StrokeStyle) this.fourth, (Modifier) this.fifth, this.flag, (ElmeVioViewModel) this.sixth, (Composer) composerObj, ComposerUtils.updateChangedFlags(this.number | 1));
                return unit2;
            default:
                ElmeVioScreen.show((ElmeVioPanelState) this.first, (Modifier) this.second, this.flag, (ElmeVioConfig) this.third, (MutableInteractionSource) this.fourth, (ComposableLambdaImpl) this.fifth, (ComposableLambdaImpl) this.sixth, (Composer) composerObj, ComposerUtils.updateChangedFlags(this.number | 1));
                return unit2;
        }
    }
}
