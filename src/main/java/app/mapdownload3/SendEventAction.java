/*
 * Deferred callback that, when invoked, puts the view model, key and value captured at
 * construction into a new MeasurementEvent and sends it with the stored ProductsRequest through
 * StoreServerUtils. Each invoke builds a fresh event, so repeated calls send repeated events.
 */
package app.mapdownload3;

import app.auth3.ProductsRequest;
import app.auth3.StoreServerUtils;
import app.measurement.MeasurementEvent;

import kotlin.Unit;

public final class SendEventAction implements kotlin.jvm.functions.Function0 {
    public final ProductsRequest request;
    public final MapDownloadViewModel viewModel;
    public final String key;
    public final long value;

    public SendEventAction(ProductsRequest request, MapDownloadViewModel viewModel, String key, long value) {
        this.request = request;
        this.viewModel = viewModel;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        MeasurementEvent event = new MeasurementEvent();
        event.viewModel = viewModel;
        event.key = key;
        event.value = value;
        StoreServerUtils.sendRequest(request, event);
        return Unit.INSTANCE;
    }
}
