package app.location.ui;

import androidx.lifecycle.a1_2;

import app.flow2.MultiStateCoroutine;
import app.locus.util2.ClipboardHelper;
import app.dialog.EventViewModel;
import app.fragment.SuspendInvoker;
import app.search.SearchParams;
import app.search.SearchScope;
import app.getlocation.LocationPreferences;
import app.dispatch3.AbstractPreference;
import app.flow.SwitchingFlow;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.features.getLocation.GetLocationPreferences$customLocationsPreference$2$1;

import kotlin.collections.EmptyList;

import routeplanner.PresenceSourceSuspend;

import xn0.c_2;
import xn0.f1_2;
import xn0.s1_2;
import xn0.s_2;
import xn0.v1_2;
import xn0.y0_2;

/**
 * Exposes the current search params, the custom locations they allow, a title and a hint flag.
 */
public final class LocationViewModel extends EventViewModel {
    public final v1_2 listState;
    public final v1_2 locationState;
    public final f1_2 locationTitle;
    public final f1_2 customLocations;
    public final f1_2 showHint;

    public LocationViewModel(SearchParams searchParams, SearchScope searchScope) {
        super();
        // Fails with NullPointerException right away when searchScope is null.
        searchScope.getClass();
        // Seeded with the incoming params; every derived flow below reads from this state.
        locationState = s_2.c(searchParams);
        listState = s_2.c(EmptyList.INSTANCE);
        c_2 context = ClipboardHelper.clipLogger;
        PresenceSourceSuspend presenceSource = new PresenceSourceSuspend(3, 1, null);
        locationTitle = s_2.B(new y0_2(locationState, context, presenceSource), a1_2.k(this), new s1_2(0L, Long.MAX_VALUE), null);
        SuspendInvoker invoker = ((GetLocationPreferences$customLocationsPreference$2$1) LocationPreferences.customLocationsPref.getValue()).valueFlow;
        SwitchingFlow switchingFlow = new SwitchingFlow(invoker, 11);
        // Label 1 selects the filtering branch, so custom locations disappear while they are
        // excluded or a query is typed.
        LocationFilterLambda filterLambda = new LocationFilterLambda(3, 1, null);
        // Recomputed whenever either the params or the stored custom locations change.
        customLocations = s_2.B(new y0_2(locationState, switchingFlow, filterLambda), a1_2.k(this), new s1_2(0L, Long.MAX_VALUE), EmptyList.INSTANCE);
        showHint = AbstractPreference.observePreferenceState((PrefBoolean) LocationPreferences.settingsPref.getValue(), a1_2.k(this));
        // MultiStateCoroutine receives the same params and scope that seeded locationState.
        un0.e0_2.v(a1_2.k(this), co0.d_2.c, null, new MultiStateCoroutine(this, searchScope, searchParams, null, 16), 2);
    }
}
