/*
 * View model holding a purchase repository built with this view model's scope and a new UI state
 * holder. scope comes from EventViewModel, whose constructor runs before these initializers.
 */
package app.state;

import app.billing.PurchaseRepository;
import app.dialog.EventViewModel;
import app.form.UiStateHolder;

public final class StateViewModel extends EventViewModel {
    public final PurchaseRepository settings = new app.geotagged.GeotaggedMediaModule().getPurchaseRepository(this.scope);
    public final UiStateHolder analytics = new UiStateHolder();
}
