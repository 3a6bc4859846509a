/*
 * Replays a composable call from a stored receiver, one stored argument and stored changed bits,
 * with the receiver's type and the target chosen by caseIndex. A caller builds an instance once
 * and hands it out as a two-argument callback; each invoke casts the receiver and argument to the
 * case's types, takes the composer from the first parameter and calls the target. Most cases call
 * a fragment's setupContent with a Function0, and the rest call other screen or drawing functions.
 * Case 10 instead places a marker on a chart scope.
 */
package app.dispatch;

import app.actions2.MapContentFragment;
import app.ar.ArMarkerViewModel;
import app.ar.compass.ArScreen;
import app.ar.compass.MarkerDrawing;
import app.ar.compass.RadarStyle;
import app.chart.track.TrackChartFragment;
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker;
import app.dialog.EventViewModel;
import app.dispatch4.TrackRecordFragment;
import app.fragment.DeleteBravaLioPhotoFragment;
import app.geocaching2.GeocachingUtils;
import app.hilt.ReportPhotoFragment;
import app.map3.MapLayer;
import com.patrykandpatrick.vico.core.cartesian.CartesianChart.PersistentMarkerScope;
import app.mapoverlay.MapOffsetFragment;
import app.notification.NotificationsFragment;
import app.rateus.RateUsFragment;
import app.routeplanner.ui.SetupDirectionsProfileFragment;
import app.sensor.dialog.ConnectSensorFragment;
import app.settings.SettingsFragment;
import app.settings2.CategorySettingsFragment;
import app.share.TrackShareUrlLinkFragment;
import app.ui2.GeotaggedMediaOverlayFoldersFragment;
import app.ui2.GeotaggedMediaOverlayFragment;
import app.ui3.ComposableFragment;
import app.weather.ui.WeatherFragment;

import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.android.library.arView.domain.model.ArUiState;
import com.dradenia.android.library.weather.api.domain.model.Event;
import com.dradenia.locus.data.directions.sources.ComputeType;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

// Re-invokes a composable with its captured arguments; caseIndex selects which one.
final class ActionDispatcherUnbuiltCases implements Function2 {

    /**
     * Any index outside 0 to 28, negatives included, takes the default branch and so must carry a
     * CategorySettingsFragment receiver.
     */
    public final int caseIndex;
    /**
     * Cast to a different type in each case, so a receiver that does not match its index fails
     * with ClassCastException when invoke runs, not at construction.
     */
    public final Object receiver;
    /**
     * The single argument forwarded to the target, such as the content Function0, a PaddingValues,
     * a MapLayer, a String, a ComputeType or an Event array, depending on the case.
     */
    public final Object argValue;
    /**
     * In most cases a changed mask that gets its lowest bit set before being passed through
     * updateChangedFlags; in cases 9 and 10 it is instead passed on as an ordinary int argument.
     */
    public final int changedBits;

    /**
     * Parameters arrive in a different order from the fields: receiver, argument, bits, then case
     * index.
     */
    public ActionDispatcherUnbuiltCases(Object receiver, Object argValue, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argValue = argValue;
        this.changedBits = changedBits;
    }

    /**
     * Fixes caseIndex at 9 so the events array always reaches DayEvents on the given
     * WeatherFragment, with changedBits used there as a plain value.
     */
    public ActionDispatcherUnbuiltCases(WeatherFragment fragment, int changedBits, Event[] events, int tag) {
        this.caseIndex = 9;
        this.receiver = fragment;
        this.changedBits = changedBits;
        this.argValue = events;
    }

    /**
     * For every case except 10, p1 is the composer and p2 a boxed Integer. In case 10 they are a
     * PersistentMarkerScope and an ExtraStore. The return value is always z_2.a; the target call's
     * result is not passed back.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Taken once so every branch returns the same Unit singleton whatever the target itself
        // returns.
        Unit unit = Unit.INSTANCE;
        int bits = this.changedBits;
        Object arg = this.argValue;
        switch (this.caseIndex) {
            // Case 0 hands the stored PaddingValues to the receiver's PaddedContent. The boxed
            // Integer in p2 is only checked for null here and in every composer case; its value is
            // dropped and the flags come from changedBits instead.
            case 0:
                AddEditReviewFragment fragment = (AddEditReviewFragment) this.receiver;
                PaddingValues scope = (PaddingValues) arg;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Example: changedBits 6 becomes 6 | 1 = 7 before updateChangedFlags, while an
                // already odd value such as 5 stays 5.
                fragment.PaddedContent(scope, composer, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 1 differs from case 0 only in calling Content with a Function0 on the same
            // fragment type.
            case 1:
                AddEditReviewFragment fragment2 = (AddEditReviewFragment) this.receiver;
                Function0 content = (Function0) arg;
                Composer composer2 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment2.Content(content, composer2, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Cases 2 to 8, 13, 14, 19 to 21, 23, 25, 27, 28 and the default all share this shape:
            // a fragment's setupContent gets the stored Function0 and the composer, and only the
            // receiver class changes.
            case 2:
                SettingsFragment fragment3 = (SettingsFragment) this.receiver;
                Function0 content2 = (Function0) arg;
                Composer composer3 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment3.setupContent(content2, composer3, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 3:
                MapOffsetFragment fragment4 = (MapOffsetFragment) this.receiver;
                Function0 content3 = (Function0) arg;
                Composer composer4 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment4.setupContent(content3, composer4, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 4:
                GeotaggedMediaOverlayFoldersFragment fragment5 = (GeotaggedMediaOverlayFoldersFragment) this.receiver;
                Function0 content4 = (Function0) arg;
                Composer composer5 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment5.setupContent(content4, composer5, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 5:
                GeotaggedMediaOverlayFragment fragment6 = (GeotaggedMediaOverlayFragment) this.receiver;
                Function0 content5 = (Function0) arg;
                Composer composer6 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment6.setupContent(content5, composer6, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 6:
                DeleteBravaLioPhotoFragment fragment7 = (DeleteBravaLioPhotoFragment) this.receiver;
                Function0 content6 = (Function0) arg;
                Composer composer7 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment7.setupContent(content6, composer7, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 7:
                NotificationsFragment fragment8 = (NotificationsFragment) this.receiver;
                Function0 content7 = (Function0) arg;
                Composer composer8 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment8.setupContent(content7, composer8, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 8:
                WeatherFragment fragment9 = (WeatherFragment) this.receiver;
                Function0 content8 = (Function0) arg;
                Composer composer9 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment9.setupContent(content8, composer9, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // The stored bits go in as DayEvents' first argument and the flags are the constant
            // updateChangedFlags(1), so changedBits is data here rather than a mask; with bits 3,
            // DayEvents receives 3 followed by the events array.
            case 9:
                WeatherFragment fragment10 = (WeatherFragment) this.receiver;
                Event[] events = (Event[]) arg;
                Composer composer10 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment10.DayEvents(bits, events, composer10, ComposerUtils.updateChangedFlags(1));
                return unit;
            // The only case without a composer: p1 must be a PersistentMarkerScope and p2 an
            // ExtraStore, both checked for null, and only the scope is used further. The marker is
            // placed at the offset WeatherFragment.getHourOffset computes from the stored Event
            // and changedBits.
            case 10:
                DefaultCartesianMarker layer = (DefaultCartesianMarker) this.receiver;
                Event event = (Event) arg;
                PersistentMarkerScope mapState = (PersistentMarkerScope) p1;
                com.patrykandpatrick.vico.core.common.data.ExtraStore attrs = (com.patrykandpatrick.vico.core.common.data.ExtraStore) p2;
                mapState.getClass();
                attrs.getClass();
                mapState.at(layer, WeatherFragment.getHourOffset(event, bits));
                return unit;
            // Cases 11 and 12 render parts of a MapContentFragment: a MapLayer goes to
            // MapThemesPanel and a String to LegendSection.
            case 11:
                MapContentFragment fragment11 = (MapContentFragment) this.receiver;
                MapLayer params = (MapLayer) arg;
                Composer composer11 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment11.MapThemesPanel(params, composer11, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 12:
                MapContentFragment fragment12 = (MapContentFragment) this.receiver;
                String section = (String) arg;
                Composer composer12 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment12.LegendSection(section, composer12, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 13:
                MapContentFragment fragment13 = (MapContentFragment) this.receiver;
                Function0 content9 = (Function0) arg;
                Composer composer13 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment13.setupContent(content9, composer13, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 14:
                TrackChartFragment fragment14 = (TrackChartFragment) this.receiver;
                Function0 content10 = (Function0) arg;
                Composer composer14 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment14.setupContent(content10, composer14, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // The receiver here is a PrefList, not a fragment, and its showList receives the
            // stored content.
            case 15:
                PrefList pref = (PrefList) this.receiver;
                Function0 content11 = (Function0) arg;
                Composer composer15 = (Composer) p1;
                ((Integer) p2).getClass();
                pref.showList(content11, composer15, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Cases 16 to 18 call static functions and pass the receiver as their first argument
            // instead of calling a method on it; case 16 also expects a Function1 callback as the
            // argument.
            case 16:
                ArUiState arUiState = (ArUiState) this.receiver;
                Function1 callback = (Function1) arg;
                Composer composer16 = (Composer) p1;
                ((Integer) p2).intValue();
                // p2 is unboxed with intValue here and in cases 22 and 26 instead of getClass, but
                // the effect is the same null check with the value discarded.
                MarkerDrawing.LocationButton(arUiState, callback, composer16, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 17 forwards the stored Modifier alongside the ArUiState to RadarView.
            case 17:
                ArUiState arUiState2 = (ArUiState) this.receiver;
                Modifier modifier = (Modifier) arg;
                Composer composer17 = (Composer) p1;
                ((Integer) p2).getClass();
                RadarStyle.RadarView(arUiState2, modifier, composer17, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 18 takes an ArMarkerViewModel receiver rather than UI state and passes it with
            // the content to ArViewContent.
            case 18:
                ArMarkerViewModel viewModel = (ArMarkerViewModel) this.receiver;
                Function0 content12 = (Function0) arg;
                Composer composer18 = (Composer) p1;
                ((Integer) p2).getClass();
                ArScreen.ArViewContent(viewModel, content12, composer18, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 19:
                ComposableFragment fragment15 = (ComposableFragment) this.receiver;
                Function0 content13 = (Function0) arg;
                Composer composer19 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment15.setupContent(content13, composer19, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 20:
                RateUsFragment fragment16 = (RateUsFragment) this.receiver;
                Function0 content14 = (Function0) arg;
                Composer composer20 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment16.setupContent(content14, composer20, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 21:
                TrackShareUrlLinkFragment fragment17 = (TrackShareUrlLinkFragment) this.receiver;
                Function0 content15 = (Function0) arg;
                Composer composer21 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment17.setupContent(content15, composer21, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 22 is the only one whose argument is a Function2, forwarded with the
            // EventViewModel to ObserveEvents.
            case 22:
                EventViewModel eventViewModel = (EventViewModel) this.receiver;
                Function2 content16 = (Function2) arg;
                Composer composer22 = (Composer) p1;
                ((Integer) p2).intValue();
                app.ui.events.ObserveEventsKt.ObserveEvents(eventViewModel, content16, composer22, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 23:
                ReportPhotoFragment fragment18 = (ReportPhotoFragment) this.receiver;
                Function0 content17 = (Function0) arg;
                Composer composer23 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment18.setupContent(content17, composer23, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 24 has the same ReportPhotoFragment receiver type as case 23 but calls
            // PhotoPreview with PaddingValues instead of setupContent.
            case 24:
                ReportPhotoFragment fragment19 = (ReportPhotoFragment) this.receiver;
                PaddingValues settings = (PaddingValues) arg;
                Composer composer24 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment19.PhotoPreview(settings, composer24, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 25:
                ConnectSensorFragment fragment20 = (ConnectSensorFragment) this.receiver;
                Function0 content18 = (Function0) arg;
                Composer composer25 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment20.setupContent(content18, composer25, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 26 passes a ComputeType to showProfileActions, while case 27 on the same
            // fragment type goes through setupContent.
            case 26:
                SetupDirectionsProfileFragment fragment21 = (SetupDirectionsProfileFragment) this.receiver;
                ComputeType computeType = (ComputeType) arg;
                Composer composer26 = (Composer) p1;
                ((Integer) p2).intValue();
                fragment21.showProfileActions(computeType, composer26, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            case 27:
                SetupDirectionsProfileFragment fragment22 = (SetupDirectionsProfileFragment) this.receiver;
                Function0 content19 = (Function0) arg;
                Composer composer27 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment22.setupContent(content19, composer27, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Case 28 is the last explicit index; anything beyond it goes to default.
            case 28:
                TrackRecordFragment fragment23 = (TrackRecordFragment) this.receiver;
                Function0 content20 = (Function0) arg;
                Composer composer28 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment23.setupContent(content20, composer28, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
            // Catches 29 and every other index, so a mistyped index targets
            // CategorySettingsFragment and, with any other receiver, throws ClassCastException.
            default:
                CategorySettingsFragment fragment24 = (CategorySettingsFragment) this.receiver;
                Function0 content21 = (Function0) arg;
                Composer composer29 = (Composer) p1;
                ((Integer) p2).getClass();
                fragment24.setupContent(content21, composer29, ComposerUtils.updateChangedFlags(bits | 1));
                return unit;
        }
    }
}
