/*
 * Runs one of many small actions picked by an integer kind fixed at construction, as a no-argument
 * function whose invoke returns the action's value. Preference kinds build PrefBoolean objects or
 * arrays of existing preferences. Link kinds take the current activity from AppContextHolder and
 * hand it a fixed web or mail address through IntentHelper, then return Unit2.INSTANCE. Other
 * kinds refresh the map state, make a random id or fetch the USB manager. The instance keeps no
 * state besides kind, so each invoke repeats its work and builds new objects wherever its branch
 * constructs any.
 */
package app.premium;

import android.hardware.usb.UsbManager;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar;
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;
import com.dradenia.locus.basic.settings.values.PrefMapSource;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefAutoZoom;
import com.dradenia.locus.settings.values.PrefFunctionsPanel;
import com.dradenia.locus.settings.values.PrefNavigationLineStyle;


import app.values.LazyValue;
import app.values.Unit2;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;

import app.dialog.BaseDrawerActivity;

import app.dispatch3.AbstractPreference;

import app.locus.background.BoolPrefs;

import app.locus.util2.LocusUtils;

import app.prefs.AppPrefs;

import app.ranking.RankBadges;

import app.store.items.ItemRegistry;

import java.util.UUID;

import app.flags2.MeasurementFlag;



import matching.AtSignLinkFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import weltatra.android.locus.R;

import wms.WmsProviderFactory;

import linkify.LinkMatcherSet;

public final class PremiumActions implements kotlin.jvm.functions.Function0 {
    /**
     * Set by the caller and never changed, so one instance always runs the same branch; kinds 7, 9
     * and 10 have no case of their own.
     */
    public final int kind;

    public PremiumActions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        // Only the branches that end in break (8 and 11 to 23) set this, and it is returned after
        // the switch; every other branch returns directly.
        Object result;
        switch (n) {
            case 0:
                // No site builds kind 0; its lines stand in PremiumActionsUnresolved.
                throw new IllegalStateException("kind 0 is not built");
            case 1:
                // Builds a new preference object on every call, with true as its default, so two
                // calls give two distinct objects over the same key.
                return new PrefBoolean("KEY_B_TRACK_PREVIEW_SHOW_CHART", true);
            case 2:
                return new PrefBoolean("KEY_B_TRACK_PREVIEW_SHOW_SIDE", true);
            case 3:
                // Refreshes the map state as a side effect; the returned Unit2.INSTANCE carries no
                // data.
                LocusUtils.getMapState().refresh();
                return Unit2.INSTANCE;
            case 4:
                // The cast throws ClassCastException if the preference holds a non-Boolean value.
                // The flag is the map's track highlighting (KEY_B_MAP_ITEMS_TRACK_HIGHLIGHT_ENABLED),
                // which LineStylePainter also reads for a tap-selected track.
                return (Boolean) ((PrefBoolean) com.dradenia.locus.settings.PrefsExpert.INSTANCE.getMapSettingsPref19().getValue()).get();
            case 5:
                // A fresh random UUID string on each call, so a caller that needs a stable id must
                // keep the first result.
                return UUID.randomUUID().toString();
            case 6:
                return new WmsProviderFactory();
            case 8: {
                EnumSet ALL = EnumSet.allOf(linkify.LinkType.class);
                linkify.LinkType type_URL = linkify.LinkType.URL;
                linkify.LinkType type_WWW = linkify.LinkType.WWW;
                linkify.LinkType type_EMAIL = linkify.LinkType.EMAIL;
                // Only URL and WWW are requested, so the set built below gets matchers for those
                // two and null in the third, e-mail slot; the EMAIL type is read but not put in
                // this set.
                EnumSet enumSetOf = EnumSet.of(type_URL, type_WWW);
                if (enumSetOf != null) {
                    // The HashSet serves only for membership tests: each of the three
                    // LinkMatcherSet arguments is its matcher when its type is in the set and null
                    // otherwise.
                    HashSet hashSet = new HashSet(enumSetOf);
                    result = new LinkMatcherSet(
                            hashSet.contains(type_URL) ? new MeasurementFlag(29) : null,
                            hashSet.contains(type_WWW) ? new app.geotagged.GeotaggedMediaModule() : null,
                            hashSet.contains(type_EMAIL) ? new AtSignLinkFactory() : null);
                } else {
                    java.util.Objects.requireNonNull(enumSetOf, "linkTypes must not be null");
                    result = null;
                }
                break;
            }
            case 11: {
                IntentHelper helper = BrowserRegistry.helper;
                // Each link case reads the activity that AppContextHolder reports as current at
                // the moment invoke runs, passes it with a fixed address to IntentHelper, and
                // returns Unit2.INSTANCE.
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "www.maker.example");
                result = Unit2.INSTANCE;
                break;
            }
            case 12: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "http://www.first-contributor.example/");
                result = Unit2.INSTANCE;
                break;
            }
            case 13: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "http://www.geocaching.com/");
                result = Unit2.INSTANCE;
                break;
            }
            case 14: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                // Unlike the web cases, this passes a mail address to sendEmailWithDefaults, and
                // case 16 adds a second string argument to the same call.
                IntentHelper.sendEmailWithDefaults(activity, "author@maker.example");
                result = Unit2.INSTANCE;
                break;
            }
            case 15: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "https://www.second-contributor.example/");
                result = Unit2.INSTANCE;
                break;
            }
            case 16: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.sendEmailWithDefaults(activity, "third-contributor@mail.example", "Locus");
                result = Unit2.INSTANCE;
                break;
            }
            case 17: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "http://fourth-contributor.example/");
                result = Unit2.INSTANCE;
                break;
            }
            case 18: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                // Same address as case 17, so kinds 17 and 18 behave alike.
                IntentHelper.viewUri(activity, "http://fourth-contributor.example/");
                result = Unit2.INSTANCE;
                break;
            }
            case 19: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity,
                        "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_PAYPAL_BUTTON_ID");
                result = Unit2.INSTANCE;
                break;
            }
            case 20: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "http://www.graphics-studio.example");
                result = Unit2.INSTANCE;
                break;
            }
            case 21: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "https://www.linkedin.com/in/fifth-contributor/");
                result = Unit2.INSTANCE;
                break;
            }
            case 22: {
                IntentHelper helper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                IntentHelper.viewUri(activity, "http://www.flickr.com/photos/sixth-contributor");
                result = Unit2.INSTANCE;
                break;
            }
            case 23: {
                // "usb" is the platform's USB service name; a cast of null does not fail, so
                // result is null if the system returns no service.
                Object systemService = AppContextHolder.getApp().getSystemService("usb");
                result = (UsbManager) systemService;
                break;
            }
            case 24: {
                Prefs prefs = Prefs.INSTANCE;
                // Returns a new array of 36 preferences on each call. Entries read through
                // getValue() are cast to PrefList, PrefBoolean or PrefMapSource, so a value of
                // another type throws ClassCastException while the array is being built.
                return new AbstractPreference[]{Prefs.orientationLock, Prefs.screenOnOff, Prefs.alwaysScreenOn, BoolPrefs.getPref(), Prefs.mapShiftCenter, Prefs.mapHoldCenterMethod, Prefs.getAutoZoom(), Prefs.getFunctionsPanel(), AppPrefs.getSecondListPref(), AppPrefs.getFirstListPref(), (PrefList) AppPrefs.delayFirstPref.getValue(), (PrefList) AppPrefs.delaySecondPref.getValue(), AppPrefs.getThirdListPref(), (PrefList) AppPrefs.delayThirdPref.getValue(), (PrefList) AppPrefs.delayFourPref.getValue(), (PrefList) AppPrefs.dashboardPref.getValue(), Prefs.pointTrackSize, Prefs.mapShowTimeRings, Prefs.mapShowDistanceRings, Prefs.mapLineToGps, Prefs.mapCourseBearingLine, Prefs.mapHeadingLine, Prefs.mapResolution, Prefs.mapShading, Prefs.trackRecordLastProfile, Prefs.navigationRecalculate, Prefs.getNavigationLineStyle(), (PrefList) AppPrefs.trafficPref.getValue(), (PrefBoolean) AppPrefs.trafficSoundPref.getValue(), (PrefBoolean) AppPrefs.trafficPopupPref.getValue(), Prefs.orientationSource, Prefs.gpsFlightSwitch, Prefs.recordNearRecording, (PrefMapSource) AppPrefs.cacheMapSourcesPref.getValue(), Prefs.getVectorTheme(), AppPrefs.getDashboardSelection()};
            }
            case 25: {
                Prefs prefs = Prefs.INSTANCE;
                // A six-entry subset of the array in case 24: each preference here also appears
                // there.
                return new AbstractPreference[]{Prefs.mapShiftCenter, Prefs.mapResolution, Prefs.getAutoZoom(), Prefs.navigationRecalculate, Prefs.gpsFlightSwitch, Prefs.recordNearRecording};
            }
            case 26: {
                int stability = InputTextWithIconAndAvatar.$stable;
                return Unit2.INSTANCE;
            }
            case 27:
                return Boolean.TRUE;
            case 28:
                return Unit2.INSTANCE;
            // Any kind without a case, such as 7, 9, 10, a value above 28 or a negative one, ends
            // here and returns Unit2.INSTANCE with no side effect.
            default:
                return Unit2.INSTANCE;
        }
        return result;
    }
}
