package app.searchpager;

import app.context.AppContextHolder;
import app.locus.util2.LocusUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click actions of the search pager's items, one class for several: kind picks the action and
 * value is what it acts on.
 * Kind 4: the "user guide" item (ManualLinks.createManualItem) opens manual page value.
 */
public final class SearchPagerAction implements Function0<Object> {

    public final int value;
    public final int kind;

    public SearchPagerAction(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 4:
                LocusUtils.getDataStore().getDataSource().openManualFor(AppContextHolder.getContext(), value);
                return Unit.INSTANCE;
            default:
                // no other kind is built by any site of the program
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
