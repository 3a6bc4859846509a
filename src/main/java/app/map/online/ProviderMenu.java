/*
 * Shows a popup for one map provider with a single Details item; selecting it is handled by a
 * CallbackDispatcher that holds this component and the provider.
 */
package app.map.online;

import android.view.View;

import app.data.CallbackDispatcher;
import app.notify4.TouchHandler;
import app.popup.PopupMenuHelper;

import com.dradenia.locus.features.mapManager.MapManagerActivity;
import com.dradenia.locus.maps.services.ProviderSimple;

import weltatra.android.locus.R;

public final class ProviderMenu extends MapManagerComponent {

    public ProviderMenu(MapManagerActivity activity) {
        super(activity);
    }


    public final void showProviderMenu(
            final View anchorView,
            final ProviderSimple provider,
            final TouchHandler touchHandler
    ) {
        PopupMenuHelper pu = new PopupMenuHelper(activity, anchorView, 0, 0);
        PopupMenuHelper.addItemWithDefaults(pu, 0, R.string.details, R.drawable.ic_info, null, 8);

        pu.host = new CallbackDispatcher(12, this, provider);
        pu.show(false);
    }
}
