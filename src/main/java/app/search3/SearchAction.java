package app.search3;

import kotlin.jvm.functions.Function0;

/**
 * The click actions of the geocache searches' buttons, chosen by kind. Kinds 1 to 3 are the
 * buttons of the GC-code search (SearchCacheGcCodeFragment): 1 searches the typed code, 2 closes
 * the dialog, 3 leaves a running or finished search and returns to the code entry. Kinds 10 to 12
 * are the styled buttons' clicks: they run the click handed in.
 */
public final class SearchAction implements Function0<Object> {
    private final int kind;
    private final Object target;

    /** A styled button's click (kinds 10 to 12) running [onClick]. */
    public SearchAction(int kind, Function0<?> onClick) {
        this.kind = kind;
        this.target = onClick;
    }

    /** A button of the GC-code search [fragment] (kinds 1 to 3). */
    public SearchAction(SearchCacheGcCodeFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                ((SearchCacheGcCodeFragment) target).getViewModel().search();
                break;
            case 2:
                ((SearchCacheGcCodeFragment) target).requestClose();
                break;
            case 3:
                ((SearchCacheGcCodeFragment) target).getViewModel().reset();
                break;
            case 10:
            case 11:
            case 12:
                ((Function0<?>) target).invoke();
                break;
            default:
                throw new IllegalStateException("SearchAction: case " + kind + " not written");
        }
        return kotlin.Unit.INSTANCE;
    }
}
