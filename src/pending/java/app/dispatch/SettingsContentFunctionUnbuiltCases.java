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

// Every kind of SettingsContentFunction that no site of the program builds, its lines unchanged, out of
// the build: case 13, the options dialog of RoutePlannerMenuFragment (another version's route-planner
// menu, which stays out: nothing in this version opens it; only that fragment builds it), and every
// other kind but 8 (ReportPhotoFragment.DetailsContent) and 20 (BrideMexFragment.renderPlacesSection),
// with the constructors that only they use: no file constructs them. Kinds 8 and 20 stand in
// SettingsContentFunction.java.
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

    SettingsContentFunctionUnbuiltCases(WeatherFragment receiver, Event arg1, Event[] arg2, int flags) {
        this.kind = 3;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
    }

    SettingsContentFunctionUnbuiltCases(MapContentFragment receiver, int flags, MutableState arg1, MutableState arg2) {
        this.kind = 4;
        this.receiver = receiver;
        this.flags = flags;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * The scope goes into arg2 and obj into arg1, matching the cases that read the scope from
     * arg2.
     */
    SettingsContentFunctionUnbuiltCases(BaseViewModelFragment receiver, PaddingValues composeSettingsScope, Object obj, int i, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.arg2 = composeSettingsScope;
        this.arg1 = obj;
        this.flags = i;
    }

    /**
     * Kind is always 21 here, and the trailing int is not stored.
     */
    SettingsContentFunctionUnbuiltCases(ScreenState receiver, Object arg1, int flags, Object arg2, int i) {
        this.kind = 21;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.flags = flags;
        this.arg2 = arg2;
    }

    SettingsContentFunctionUnbuiltCases(SettingsHolder receiver, MutableState arg1, ComposableLambda arg2, int flags) {
        this.kind = 12;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
    }

    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                MapSourceAdapter receiver1 = (MapSourceAdapter)this.receiver;
                // Every delegating case ORs bit 0 into the stored flags before passing them on. In
                // a changed mask, bit 0 is the value case 4 hands to shouldExecute as its first
                // argument. For example, stored flags of 4 are passed as updateChangedFlags(5).
                receiver1.ScreenContent((ScrollState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 1: {
                MapOffsetFragment receiver1 = (MapOffsetFragment)this.receiver;
                receiver1.MainContent((ScrollState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 2: {
                WeatherFragment receiver1 = (WeatherFragment)this.receiver;
                // Here arg2 is the first argument and arg1 the second, the reverse of the field
                // order.
                receiver1.EventContent((PaddingValues)this.arg2, (Event)this.arg1, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 3: {
                WeatherFragment receiver1 = (WeatherFragment)this.receiver;
                receiver1.EventsContent((Event)this.arg1, (Event[])this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 4: {
                MapContentFragment receiver1 = (MapContentFragment)this.receiver;
                // Both states must hold a Pair2 whose first component is a Number. Otherwise the
                // casts below throw.
                State visibility = (MutableState)this.arg1;
                State selection = (MutableState)this.arg2;
                Composer composer = (Composer)p1;
                int changes = (Integer)p2;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                // The body runs unless the low two bits are exactly 2. For example, changes = 2
                // gives shouldExecute(0, false), while changes = 3 gives shouldExecute(1, true)
                // and changes = 0 gives shouldExecute(0, true).
                if (ComposerUtils.shouldExecute(composerImpl, changes & 0x1, (changes & 0x3) != 0x2)) {
                    // This is the sum of the two first components. For example, a visibility of
                    // (3, …) and a selection of (2, …) give current = 5.
                    int current = ((Number) ((Pair2) visibility.getValue()).getFirst()).intValue()
                            + ((Number) ((Pair2) selection.getValue()).getFirst()).intValue();
                    // A fresh createViewModel() call is made each time the body executes, not once
                    // per instance.
                    MutableState query = receiver1.createViewModel().query;
                    PrefMapItemsMyLibraryVisible mode = Prefs.mapItemsMyLibraryVisible;
                    // For kind 4, the stored flags are the first argument of DataManagerTile, not
                    // a changed mask. The mask for this call comes from p2.
                    receiver1.DataManagerTile(this.flags, current, query, mode, composerImpl, 0x8000);
                } else {
                    // When shouldExecute returns false, the body is not run and the composer moves
                    // past this group instead.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 5: {
                TrackChartFragment receiver1 = (TrackChartFragment)this.receiver;
                receiver1.drawTrackIcons((Track)this.arg1, (VariableDef[])this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 6: {
                PrefCustom receiver1 = (PrefCustom)this.receiver;
                receiver1.drawContent((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 7: {
                PrefHttpMapServer receiver1 = (PrefHttpMapServer)this.receiver;
                receiver1.showContent((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 9: {
                SetupDirectionsProfileFragment receiver1 = (SetupDirectionsProfileFragment)this.receiver;
                receiver1.showProfileParameters((DirectionsSource)this.arg1, (ComputeType)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 10: {
                SetupDirectionsProfileFragment receiver1 = (SetupDirectionsProfileFragment)this.receiver;
                receiver1.showInternalProfilesDialog((DirectionsSource)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 11: {
                TrackRecordFragment receiver1 = (TrackRecordFragment)this.receiver;
                receiver1.ComposePrefListItem((PrefList)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 12 : {
                // This kind delegates to a static renderer and passes the receiver as its first
                // argument.
                SettingsRenderer.render((SettingsHolder) this.receiver, (MutableState) this.arg1, (ComposableLambda) this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 13: {
                RoutePlannerMenuFragment receiver1 = (RoutePlannerMenuFragment)this.receiver;
                // The scope from arg2 is passed first and the GeoPointState from arg1 second.
                receiver1.showOptionsDialog((PaddingValues)this.arg2, (GeoPointState)this.arg1, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 14: {
                PrefKeyCapture receiver1 = (PrefKeyCapture)this.receiver;
                receiver1.Content((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 15: {
                PrefMapDrariNoSize receiver1 = (PrefMapDrariNoSize)this.receiver;
                receiver1.drawDialogContent((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1,ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 16: {
                PrefNavigationSource receiver1 = (PrefNavigationSource)this.receiver;
                receiver1.drawPreference((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 17: {
                PrefRouteWarnings receiver1 = (PrefRouteWarnings)this.receiver;
                receiver1.drawPreference((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 18: {
                ReviewsFragment receiver1 = (ReviewsFragment)this.receiver;
                // The scope from arg2 is passed first and the ErrorInfo from arg1 second.
                receiver1.ErrorContent((PaddingValues)this.arg2, (ErrorInfo)this.arg1, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 19: {
                SetFilterFragment receiver1 = (SetFilterFragment)this.receiver;
                receiver1.ScreenContent((ScrollState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 21: {
                ScreenState receiver1 = (ScreenState)this.receiver;
                // The stored flags reach render unchanged as an ordinary argument. The changed
                // mask here is built from bit 0 alone, not from the flags.
                ScreenStateContent.render(receiver1, this.arg1, this.flags, this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            }
            case 22: {
                ViewModelOwner receiver1 = (ViewModelOwner)this.receiver;
                // arg1 is passed uncast, so any type the receiver's Content accepts can be stored.
                receiver1.Content(this.arg1, (ComposableLambda)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 23: {
                PrefHardwareControl receiver1 = (PrefHardwareControl)this.receiver;
                receiver1.drawPreference((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 24: {
                PrefMapGrid receiver1 = (PrefMapGrid)this.receiver;
                receiver1.drawPreference((BaseDrawerActivity)this.arg1, (Function0)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 25: {
                UploadBravaLioPhotoFragment receiver1 = (UploadBravaLioPhotoFragment)this.receiver;
                receiver1.PhotoPreview(
                        (Uri) this.arg1,
                        (CallbackMutableState) this.arg2,
                        (Composer) p1,
                        ComposerUtils.updateChangedFlags(this.flags | 1)
                );
                return Unit2.INSTANCE;
            }
            case 26: {
                UploadBravaLioPhotoFragment receiver1 = (UploadBravaLioPhotoFragment)this.receiver;
                receiver1.GalleryContent((ManagedActivityResultLauncher) this.arg1, (ManagedActivityResultLauncher) this.arg2, (Composer) p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 27: {
                UserProfileFragment receiver1 = (UserProfileFragment) this.receiver;
                receiver1.UserContent((RowScope) this.arg1, (LocusWorldUser) this.arg2, (Composer) p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 28: {
                GeocachingLogsFragment receiver1 = (GeocachingLogsFragment) this.receiver;
                receiver1.LogContent((GeocachingLog) this.arg1, (Function0) this.arg2, (Composer) p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            default : {
                // Any kind not listed above lands here, so the receiver must be an
                // NtripEditParamsFragment or the cast throws ClassCastException.
                NtripEditParamsFragment receiver1 = (NtripEditParamsFragment)this.receiver;
                receiver1.ScreenContent((ScrollState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }

        }
    }
}
