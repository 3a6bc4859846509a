package app.browse;

import app.map.state.ElmeVioViewModel;
import app.map.state.MapStateHolder;
import app.merge.MergeableValue;
import wikipedia.WikiLanguage;

/**
 * Kinds 6, 9, 26 and 27 of {@link ComposableContent}: no site in the program builds them (the program
 * builds 5, 7, 8, 10, 20, 22 and the default). They name app.merge.MergeableValue (a semantics
 * merge policy), wikipedia.WikiLanguage and app.map.state.MapStateHolder and
 * app.map.state.ElmeVioViewModel (rememberSaveable savers), declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class ComposableContentUnresolved {
    public final int kind = 6;

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 6:
                MergeableValue obj3 = (MergeableValue) obj;
                MergeableValue other = (MergeableValue) obj2;
                return obj3.merge(other);
            case 9:
                ((Number) obj).intValue();
                WikiLanguage it = (WikiLanguage) obj2;
                return it.name();
            case 26:
                SaverScope rememberSaveable = (SaverScope) obj;
                MapStateHolder it4 = (MapStateHolder) obj2;
                Float progress = it4.progress.currentValue();
                Boolean visible = it4.visible;
                return new Pair2(progress, visible);
            case 27:
                SaverScope rememberSaveable2 = (SaverScope) obj;
                ElmeVioViewModel it5 = (ElmeVioViewModel) obj2;
                Float progress2 = it5.progress.currentValue();
                Boolean visible2 = it5.visible;
                return new Pair2(progress2, visible2);
        }
        return null;
    }
}
