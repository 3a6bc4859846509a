/*
 * Composable lambda tied to a MapContentFragment, with switchingField choosing the content.
 * Variant 0 draws HideAllButton with a remembered callback bound to the view model, the model's
 * loading state and the My Library visibility preference; variants 1 and 2 draw Divider and
 * EmptyState. In variant 0, changedField goes to HideAllButton as its first argument; in the other
 * two it is merged into the changed flags.
 */
package app.actions2;

import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefMapItemsMyLibraryVisible;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.dispatch.SwitchInvoker;

import kotlin.reflect.KFunction;

import app.values.Unit2;

public final class MyLibraryVisibilityLambda implements Function2 {

    public final int switchingField;
    public final int changedField;
    public final MapContentFragment mapContentFragment;

    public MyLibraryVisibilityLambda(MapContentFragment mapContentFragment, int changed, int variant) {
        this.switchingField = variant;
        this.mapContentFragment = mapContentFragment;
        this.changedField = changed;
    }

    @Override
    public final Object invoke(@NotNull Object p1, Object p2) {
        switch (switchingField){
            case 0:
                Composer $composer = ((Composer) p1);
                int i = (Integer) p2;
                // When the low two bits equal 2, shouldRun is false: i of 2 gives false, 3 gives
                // true; the lowest bit goes in as force.
                boolean shouldRun = (i & 3) != 2;
                int force = i & 1;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, force, shouldRun)) {
                    MapContentFragment fragment = this.mapContentFragment;
                    MapSettingsViewModel viewModel = fragment.createViewModel();
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object obj = composer.rememberedValue();
                    // The invoker is rebuilt only on first composition, when the remembered slot
                    // is empty, or when the view model instance changes; otherwise the stored one
                    // is reused, so HideAllButton gets the same callback across recompositions.
                    if (changedInstance || obj == Composer.Companion.getEmpty()) {
                        SwitchInvoker switchInvoker = new SwitchInvoker(0, viewModel, MapSettingsViewModel.class, "hideMyLibraryAllVisible", "hideMyLibraryAllVisible()V", 0, 6);
                        composer.updateRememberedValue(switchInvoker);
                        obj = switchInvoker;
                    }
                    // The remembered object must implement both KFunction and Function0 for this
                    // cast.
                    Function0 hide = (Function0) (KFunction) obj;
                    MutableState hidden = fragment.createViewModel().loadingState;
                    PrefMapItemsMyLibraryVisible my_library_visible = Prefs.mapItemsMyLibraryVisible;
                    fragment.HideAllButton(this.changedField, hide, hidden, my_library_visible, composer, 32768);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 1:
                Composer $composer2 = ((Composer) p1);
                ((Integer) p2).intValue();
                // OR with 1 sets the lowest flag bit before conversion: changedField 4 becomes 5.
                mapContentFragment.Divider($composer2, ComposerUtils.updateChangedFlags(changedField | 1));
                return Unit2.INSTANCE;
            default:
                Composer $composer3 = (Composer) p1;
                ((Integer) p2).intValue();
                mapContentFragment.EmptyState($composer3, ComposerUtils.updateChangedFlags(changedField | 1));
                return Unit2.INSTANCE;
        }

    }
}
