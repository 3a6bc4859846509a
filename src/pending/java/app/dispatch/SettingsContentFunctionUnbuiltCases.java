package app.dispatch;

import android.net.Uri;
import app.weather.ui.WeatherFragment;
import app.actions2.MapContentFragment;
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;
import com.dradenia.android.library.androidCore.settings.values.PrefCustom;
import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.android.library.weather.api.domain.model.Event;
import com.dradenia.locus.basic.settings.values.PrefHardwareControl;
import com.dradenia.locus.basic.settings.values.PrefMapGrid;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefMapItemsMyLibraryVisible;
import com.dradenia.locus.settings.values.PrefKeyCapture;
import com.dradenia.locus.settings.values.PrefMapDrariNoSize;
import com.dradenia.locus.settings.dialogs.PrefNavigationSource;
import com.dradenia.locus.settings.values.PrefRouteWarnings;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.PaddingValues;
import app.values.Pair2;
import app.values.Unit2;
import routeplanner.RoutePlannerMenuFragment;
import androidx.compose.runtime.State;
import app.compose.GeoPointState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;
import app.ui.scroll.ScreenState;
import app.ui.scroll.ScreenStateContent;
import app.ui.scroll.ViewModelOwner;
import app.profile.UserProfileFragment;
import ntrip.ui.NtripEditParamsFragment;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingLog;
import androidx.compose.foundation.ScrollState;
import app.ui8.SettingsHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.dialog.BaseViewModelFragment;
import app.dashboard3.VariableDef;
import app.mapoverlay.MapOffsetFragment;
import app.hilt.ReportPhotoFragment;
import app.routeplanner.ui.SetupDirectionsProfileFragment;
import app.callback3.DirectionsSource;
import androidx.compose.runtime.internal.ComposableLambda;
import app.calendar.SettingsRenderer;
import app.review.ReviewsFragment;
import app.error.ErrorInfo;
import app.filter.SetFilterFragment;
import bridemex.BrideMexFragment;
import app.bravalio.UploadBravaLioPhotoFragment;
import app.ui.content.CallbackMutableState;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyListState;
import app.auth4.LocusWorldUser;
import app.geocache3.GeocachingLogsFragment;
import app.chart.track.TrackChartFragment;
import app.dispatch4.TrackRecordFragment;

// Case 13 of SettingsContentFunction: the options dialog of RoutePlannerMenuFragment
// (another version's route-planner menu, which stays out: nothing in this version opens it).
// Only that fragment builds it; the lines stand here unchanged and stay out of the build.
final class SettingsContentFunctionUnbuiltCases {
    public final Object receiver;
    public final Object arg1, arg2;
    public final int flags;
    public final int kind;

    SettingsContentFunctionUnbuiltCases(Object receiver, Object arg1, Object arg2, int flags, int kind) {
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
        this.kind = kind;
    }

    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        switch (kind) {
            case 13: {
                RoutePlannerMenuFragment receiver1 = (RoutePlannerMenuFragment)this.receiver;
                // The scope from arg2 is passed first and the GeoPointState from arg1 second.
                receiver1.showOptionsDialog((PaddingValues)this.arg2, (GeoPointState)this.arg1, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            default:
                throw new IllegalStateException("no case " + kind);
        }
    }
}
