/*
 * Turns a search-fragment action into a no-argument callback chosen by type. Type 0 delivers a
 * null result, type 1 opens the type chooser for offline places, and any other type checks the
 * first listed item.
 */
package app.search;

import kotlin.collections.CollectionsKt;

import app.ui4.EnabledProvider;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ActionLambda implements Function0 {
    public final int type;
    public final SearchFragment owner;

    public ActionLambda(SearchFragment searchDialog2, int i) {
        this.type = i;
        this.owner = searchDialog2;
    }

    /**
     * The item argument is not stored; this constructor only fixes type 1.
     */
    public ActionLambda(SearchFragment searchDialog2, OfflinePlacesItem offlinePlacesItem) {
        this.type = 1;
        this.owner = searchDialog2;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                Unit2 unit = Unit2.INSTANCE;
                this.owner.deliverResult(null);
                return unit;
            case 1:
                this.owner.openTypeChooser("OFFLINE_PLACES");
                return Unit2.INSTANCE;
            default:
                SearchFragment searchDialog2 = this.owner;
                List items = searchDialog2.getController().items.getItems();
                // An empty list gives null here. That case, a first item that is not a provider,
                // and a disabled provider all lead to a null result; an enabled provider leaves
                // everything unchanged.
                Object item = CollectionsKt.firstOrNull(items);
                EnabledProvider provider = item instanceof EnabledProvider ? (EnabledProvider) item : null;
                if (provider == null || !provider.isEnabled()) {
                    searchDialog2.deliverResult(null);
                }
                return Unit2.INSTANCE;
        }
    }
}
