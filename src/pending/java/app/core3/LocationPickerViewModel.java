package app.core3;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.x0_2;

import app.ui.helpers.AppUtils;
import app.dialog.EventViewModel;
import routeplanner.PresenceSourceSuspend;
import routeplanner.RoutePlannerFlowCollector;

import app.locus.core.x_2;

import app.camera4.z0_2;

import xn0.p0_2;
import xn0.s_2;
import xn0.v1_2;
import xn0.y0_2;

public final class LocationPickerViewModel extends EventViewModel {
    public final v1_2 uiState = s_2.c(x_2.a);
    public final v1_2 selectedLocation = s_2.c(null);
    public final v1_2 isLoading;
    public final v1_2 isSaving;
    public final String sessionId;
    public final v1_2 searchQuery;
    public final String requestKey;

    public LocationPickerViewModel(x0_2 handle) {
        super();
        Boolean flag = Boolean.FALSE;
        isLoading = s_2.c(flag);
        isSaving = s_2.c(flag);
        // A new id is created for each view model instance; LocationPickLambda registers its
        // result handler under it.
        sessionId = AppUtils.createId().toString();
        searchQuery = s_2.c("");
        // request_key must be present in the handle. A missing value throws NullPointerException,
        // and a non-String value throws ClassCastException.
        Object requestKeyValue = handle.b("request_key");
        requestKeyValue.getClass();
        requestKey = (String) requestKeyValue;
        PresenceSourceSuspend presence = new PresenceSourceSuspend(3, 3, null);
        y0_2 combined = new y0_2(selectedLocation, searchQuery, presence);
        RoutePlannerFlowCollector collector = new RoutePlannerFlowCollector(combined, 2);
        yn0.k_2 flow = p0_2.a(new z0_2(this, null, 26), collector);
        co0.e_2 dispatcher = un0.p0_2.a;
        // Collection is set up in the constructor, once per instance.
        s_2.y(s_2.v(flow, co0.d_2.c), a1_2.k(this));
    }
}
