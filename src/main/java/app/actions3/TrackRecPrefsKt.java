/*
 * Builds two track-recording settings screens as Compose content: a list of all recording
 * profiles, and a detail page for one profile. ProfilesSection loads every profile and turns each
 * one into a row. It adds an add-profile row, appends the shared global items through
 * buildPrefItems and passes the array to SettingsContentRenderer. ProfileDetails loads one profile
 * by id and remembers one preference object per setting, each rebuilt together when the id
 * changes. It wires two snapshot states so that the folder choice and the limit-points toggle
 * enable other rows, and groups the rows under section headers. Both methods cache their built
 * objects in the composer's remembered slots and register a restart lambda when they finish.
 */
package app.actions3;

import runtime.ComposerUtils;
import app.ads.GeneralUtilsKt;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import app.actions2.ProfileClickHandler;

import app.dispatch3.IntValueRule;
import app.dispatch3.TextValueRule;
import app.dispatch3.AbstractPreference;
import app.dispatch3.UnitValue;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.trackRec.PrefTrackRecActivityType;
import com.dradenia.locus.settings.trackRec.PrefTrackRecAutoExport;
import com.dradenia.locus.settings.trackRec.PrefTrackRecHwDevices;
import com.dradenia.locus.settings.trackRec.PrefTrackRecPreferredFolder;
import com.dradenia.locus.basic.settings.trackRec.PrefsTrackRecMap$getPrefTrackRecMovement$1;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.SettingItem;
import com.dradenia.locus.settings.SettingsContentRenderer;
import com.dradenia.locus.settings.SettingsHeader;
import com.dradenia.locus.settings.SettingsItem;
import com.dradenia.locus.settings.trackRec.PrefTrackRecConditions;
import com.dradenia.locus.settings.trackRec.PrefTrackRecLimitPointCount;
import com.dradenia.locus.settings.trackRec.PrefTrackRecLimitPointsOnMap;
import com.dradenia.locus.settings.trackRec.PrefTrackRecLineStyle;
import com.dradenia.locus.settings.trackRec.PrefTrackRecRemoveProfile;
import com.dradenia.locus.settings.trackRec.PrefTrackRecAddProfile;
import com.dradenia.locus.settings.trackRec.PrefTrackRecProfileRow;
import com.dradenia.locus.settings.values.PrefLineStyle;
import com.dradenia.locus.settings.values.PrefTrackRecNewName;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableLongState;


import app.rating.PrefLazyInitializer;

import app.dialog.BaseDrawerActivity;

import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.filter.Callback2;

import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;

import weltatra.android.locus.core.utils.DrawableUtils;

import app.hash.HashUtils;

import app.settings.ValueSetter;

import app.store.items.ItemRegistry;

import app.track5.TrackRecordProfile;

import app.trackrec.TrackRecGlobalPrefs;
import trackrecord.TrackRecordProfiles;

import app.activity5.ActivityRegistry;
import app.activity5.Activity2;
import app.activity5.RecentActivities;

import app.dashboard.edit.ScreenLambda;

import app.jobs.SourceActionFunction;

import app.playservices.GmsUtils;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.Modifier;

import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

import java.util.List;
import java.util.Objects;

/**
 * Holds only static members: four shared composable lambdas and three functions that assemble
 * settings item arrays for the renderer.
 */
public abstract class TrackRecPrefsKt {

    /**
     * Each of these lambdas is created once, when the class is initialized, from a
     * PrefLazyInitializer with its own integer argument and its own key.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda profilesSectionLambda = app.persistent3.ComposableLambdaFactory.instance(new PrefLazyInitializer(15), false, 1714851217);
    public static final androidx.compose.runtime.internal.ComposableLambda profileItemLambda = app.persistent3.ComposableLambdaFactory.instance(new PrefLazyInitializer(16), false, 441862470);
    public static final androidx.compose.runtime.internal.ComposableLambda trackRecDetailsLambda = app.persistent3.ComposableLambdaFactory.instance(new PrefLazyInitializer(17), false, 203735898);
    public static final androidx.compose.runtime.internal.ComposableLambda trackRecGlobalLambda = app.persistent3.ComposableLambdaFactory.instance(new PrefLazyInitializer(18), false, -556704713);

    /**
     * Renders the profile list page. The caller's changed bits are merged into i, three bits per
     * parameter in argument order: context in bits 1–3 (mask 14), navigateTo in the next three
     * (mask 112), settings next (mask 896), modifier next (mask 7168). For each slot the caller
     * left undecided, 4, 32, 256 or 2048 marks "changed" and 2, 16, 128 or 1024 marks "same".
     */
    public static final void ProfilesSection(BaseDrawerActivity context, Function1 navigateTo, PaddingValues settings, Modifier modifier, Composer composer, int changed) {
        // Checks for null up front, so a null context or navigateTo throws here before any
        // composer group is opened.
        context.getClass();
        navigateTo.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(487411720);
        int i = changed;
        if ((changed & 6) == 0) {
            i |= composerImpl.changedInstance(context) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            i |= composerImpl.changedInstance(navigateTo) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerImpl.changed(settings) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerImpl.changed(modifier) ? 2048 : 1024;
        }
        // 1171 keeps bit 0 plus the "same" bit of all four slots. The second argument is false
        // only when every parameter reports the same and bit 0 is clear. For example, i =
        // 2|16|128|1024 = 1170 gives false, and the result picks between building the content and
        // skipToGroupEnd.
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 1171) != 1170)) {
            Object rememberedValue = composerImpl.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The counter state is created only on the first composition, so it keeps its value
            // across recompositions.
            if (rememberedValue == composerEmpty) {
                rememberedValue = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            MutableIntState geoPointState = (MutableIntState) rememberedValue;
            // changed(int) compares the counter against the value stored in its own slot. The
            // profile list is therefore reloaded only on first composition or after the counter
            // has been given a new value.
            boolean changed2 = composerImpl.changed(geoPointState.getIntValue());
            Object rememberedValue2 = composerImpl.rememberedValue();
            if (changed2 || rememberedValue2 == composerEmpty) {
                // This is the only place the page reads profiles from storage. Between counter
                // changes, the remembered list is reused.
                rememberedValue2 = TrackRecordProfiles.loadAllProfiles();
                composerImpl.updateRememberedValue(rememberedValue2);
            }
            Iterable iterable = (List) rememberedValue2;
            // A second, separate comparison of the same counter. Each changed() call uses its own
            // slot, so the item array is rebuilt in the same recomposition as the list reload.
            boolean changed3 = composerImpl.changed(geoPointState.getIntValue());
            Object rememberedValue3 = composerImpl.rememberedValue();
            if (changed3 || rememberedValue3 == composerEmpty) {
                // One handler, holding the counter state, is shared by every profile row and by
                // the add row. Passing it the state is what lets row actions feed back into the
                // reload check above.
                ProfileClickHandler profileClickHandler = new ProfileClickHandler(geoPointState, 5);
                iterable.getClass();
                List newBuilder = CollectionsKt.createListBuilder();
                // Page order is a profiles header, one row per loaded profile in list order, then
                // the add-profile row. An empty profile list still yields the header and the add
                // row.
                newBuilder.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_track_rec_profiles))));
                // The settings navigation takes a category id: a profile opens its own page,
                // category 41 with the profile id as the extra (see SettingsCategories).
                Function1<TrackRecordProfile, kotlin.Unit> openProfile = p -> {
                    navigateTo.invoke(new com.dradenia.locus.settings.ui.SettingsCategoryId(41L, String.valueOf(p.getId())));
                    return kotlin.Unit.INSTANCE;
                };
                for (TrackRecordProfile profile : (Iterable<TrackRecordProfile>) iterable) {
                    newBuilder.add(new SettingItem(new PrefTrackRecProfileRow(profile, profileClickHandler, openProfile)));
                }
                newBuilder.add(new SettingItem(new PrefTrackRecAddProfile(profileClickHandler, openProfile)));
                // buildPrefItems appends the global section after the profile rows. With two
                // profiles, the 4 entries built here become 12. The result is stored as an array
                // so later recompositions reuse it untouched.
                rememberedValue3 = (SettingsItem[]) buildPrefItems(CollectionsKt.build(newBuilder)).toArray(new SettingsItem[0]);
                composerImpl.updateRememberedValue(rememberedValue3);
            }
            // The shifts move the bits into the renderer's argument layout. Context keeps mask 14;
            // navigateTo, settings and modifier each move up one slot (masks 896, 7168, 57344),
            // because the items array takes the second position in renderContent.
            SettingsContentRenderer.renderContent(context, (SettingsItem[]) rememberedValue3, navigateTo, settings, modifier, composerImpl, (i & 14) | ((i << 3) & 896) | ((i << 3) & 7168) | ((i << 3) & 57344), 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing needs to restart this group. Otherwise the
        // scope gets a ScreenLambda built from the same arguments and the caller's original
        // changed value, not the merged i.
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ScreenLambda(context, navigateTo, settings, modifier, changed));
        }
    }

    /**
     * Renders the settings page of one profile. The bit layout matches ProfilesSection, with
     * profileId in the second slot (mask 112). A value of 32 there means the id changed, and that
     * is the test every remembered slot below uses to decide whether to rebuild.
     */
    public static final void ProfileDetails(BaseDrawerActivity context, int profileId, Function1 navigateTo, PaddingValues settings, Modifier modifier, Composer composer, int changed) {
        context.getClass();
        navigateTo.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1178279954);
        int i = changed;
        if ((changed & 6) == 0) {
            i |= composerImpl.changedInstance(context) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            i |= composerImpl.changed(profileId) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerImpl.changedInstance(navigateTo) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerImpl.changed(settings) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            i |= composerImpl.changed(modifier) ? 16384 : 8192;
        }
        // 9363 keeps bit 0 plus the "same" bit of all five parameter slots (2, 16, 128, 1024,
        // 8192, summing to 9362). The comparison is false only when every parameter is unchanged
        // and bit 0 is clear.
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 9363) != 9362)) {
            Object rememberedValue = composerImpl.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The profile is loaded on first composition or when profileId changes. Every later
            // slot uses the same condition, so a new id rebuilds all preference objects together.
            if ((i & 112) == 32 || rememberedValue == composerEmpty) {
                rememberedValue = TrackRecordProfiles.loadProfile(profileId);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            TrackRecordProfile trackRecordProfile = (TrackRecordProfile) rememberedValue;
            // When no profile exists for the id, nothing is rendered. The group is closed and a
            // restart lambda is registered with last argument 0, then the method returns early;
            // the ordinary end-of-method registration uses 1.
            if (trackRecordProfile == null) {
                ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope(new SettingsRowLambda(context, profileId, navigateTo, settings, modifier, changed, 0));
                    return;
                }
                return;
            }
            // Every per-profile preference key below is built from this id, with a prefix and a
            // suffix, by HashUtils.buildKey.
            int i2 = trackRecordProfile.getId();
            Object rememberedValue2 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue2 == composerEmpty) {
                // Seeded with the profile's preferred folder id. The folder preference receives
                // this state, and during composition its value decides whether the auto-save row
                // is enabled.
                rememberedValue2 = androidx.compose.runtime.SnapshotLongStateKt.mutableLongStateOf(trackRecordProfile.getPreferredFolderId());
                composerImpl.updateRememberedValue(rememberedValue2);
            }
            MutableLongState mutableLongState = (MutableLongState) rememberedValue2;
            Object rememberedValue3 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue3 == composerEmpty) {
                // Seeded with the profile's limit-points-on-map flag. Structural equality means
                // that writing an equal Boolean does not count as a change and triggers no
                // recomposition.
                rememberedValue3 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(trackRecordProfile.isLimitPointsOnMap(), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(rememberedValue3);
            }
            MutableState mutableState = (MutableState) rememberedValue3;
            Object rememberedValue4 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue4 == composerEmpty) {
                // reading the field makes sure the prefs holder class is initialized
                Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                rememberedValue4 = new PrefTrackRecActivityType(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue4);
            }
            PrefOnClick prefOnClick = (PrefOnClick) rememberedValue4;
            Object rememberedValue5 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue5 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                String buildKey = HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_PROF_NAME");
                String defaultName = ResourceUtils.getStringRes(R.string.my_profile);
                // Throws if the string lookup returns null, instead of passing a null default into
                // the name preference.
                defaultName.getClass();
                TextValueRule textValueRule = new TextValueRule(1, 6);
                rememberedValue5 = new PrefString(R.string.name, R.string._empty, buildKey, defaultName, null, null, textValueRule, 48);
                composerImpl.updateRememberedValue(rememberedValue5);
            }
            PrefString prefString2 = (PrefString) rememberedValue5;
            Object rememberedValue6 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue6 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                rememberedValue6 = new PrefTrackRecNewName(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue6);
            }
            PrefTrackRecNewName prefTrackRecNewName2 = (PrefTrackRecNewName) rememberedValue6;
            Object rememberedValue7 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue7 == composerEmpty) {
                Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                // The folder preference gets the long state wrapped in a Callback2. This is the
                // link between choosing a folder and the auto-save row's enabled flag.
                rememberedValue7 = new PrefTrackRecPreferredFolder(trackRecordProfile, new Callback2(mutableLongState, 4));
                composerImpl.updateRememberedValue(rememberedValue7);
            }
            PrefOnClick prefOnClick2 = (PrefOnClick) rememberedValue7;
            Object rememberedValue8 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue8 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                String buildKey = HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_AUTO_SAVE");
                rememberedValue8 = new PrefBoolean(buildKey, R.string.pref_track_rec_auto_save, R.string.pref_track_rec_auto_save_desc, 16, false);
                composerImpl.updateRememberedValue(rememberedValue8);
            }
            AbstractPreference prefBoolean2 = (PrefBoolean) rememberedValue8;
            Object rememberedValue9 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue9 == composerEmpty) {
                Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                rememberedValue9 = new PrefBoolean(HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_VISIBLE_AFTER_SAVE"), R.string.pref_track_rec_visible_after_save, R.string.pref_track_rec_visible_after_save_desc, 16, true);
                composerImpl.updateRememberedValue(rememberedValue9);
            }
            PrefBoolean prefBoolean4 = (PrefBoolean) rememberedValue9;
            Object rememberedValue10 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue10 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                // The remove preference holds the profile and receives navigateTo wrapped in a
                // SettingsCategoryAction, so that it can trigger navigation.
                PrefTrackRecRemoveProfile prefsTrackRecLco$getPrefRemove$1 = new PrefTrackRecRemoveProfile(trackRecordProfile, new SettingsCategoryAction(0, navigateTo));
                composerImpl.updateRememberedValue(prefsTrackRecLco$getPrefRemove$1);
                rememberedValue10 = prefsTrackRecLco$getPrefRemove$1;
            }
            PrefOnClick prefOnClick3 = (PrefOnClick) rememberedValue10;
            Object rememberedValue11 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue11 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                // Numeric settings here are stored as strings with string defaults ("25.0f" here,
                // "5" and "100.0f" below). A UnitValue built from the current length or duration
                // units is attached to each.
                rememberedValue11 = new PrefString(R.string.pref_track_rec_interval_dist, R.string.pref_track_rec_interval_dist_desc, HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_MIN_STEP_DIST"), "25.0f", null, null, new UnitValue(FormatUtils.getLengthUnits(), Double.valueOf(0.0d), Double.valueOf(10.0d), 4), 48);
                composerImpl.updateRememberedValue(rememberedValue11);
            }
            PrefString prefString4 = (PrefString) rememberedValue11;
            Object rememberedValue12 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue12 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                rememberedValue12 = new PrefString(R.string.pref_track_rec_interval_time, R.string.pref_track_rec_interval_time_desc, HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_MIN_STEP_TIME"), "5", null, null, new UnitValue(FormatUtils.getDurationUnits(), Double.valueOf(0.0d), null, 12), 48);
                composerImpl.updateRememberedValue(rememberedValue12);
            }
            PrefString prefString6 = (PrefString) rememberedValue12;
            Object rememberedValue13 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue13 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                // The conditions preference is a list preference with a stored default of "0",
                // keyed per profile like the others.
                rememberedValue13 = new PrefTrackRecConditions(R.string.pref_track_rec_conditions, R.string.pref_track_rec_conditions_desc, HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_CONDITIONS"), "0", null);
                composerImpl.updateRememberedValue(rememberedValue13);
            }
            PrefList prefList2 = (PrefList) rememberedValue13;
            Object rememberedValue14 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue14 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                rememberedValue14 = new PrefString(R.string.pref_track_rec_max_accuracy, R.string.pref_track_rec_max_accuracy_desc, HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_MAX_ACCURACY"), "100.0f", null, null, new UnitValue(FormatUtils.getLengthUnits(), Double.valueOf(5.0d), Double.valueOf(20.0d), 4), 48);
                composerImpl.updateRememberedValue(rememberedValue14);
            }
            PrefString prefString8 = (PrefString) rememberedValue14;
            Object rememberedValue15 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue15 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                String buildKey = HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_CELL_ID_ALSO");
                rememberedValue15 = new PrefBoolean(buildKey, R.string.pref_track_rec_cell_id_also, R.string.pref_track_rec_cell_id_also_desc, 16, false);
                composerImpl.updateRememberedValue(rememberedValue15);
            }
            PrefBoolean prefBoolean6 = (PrefBoolean) rememberedValue15;
            Object rememberedValue16 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue16 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                rememberedValue16 = new PrefBoolean(HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_NOTIFY_DETECTED_INVALID_PAUSE"), R.string.pref_track_rec_invalid_pause_detected, R.string.pref_track_rec_invalid_pause_detected_desc, 16, false);
                composerImpl.updateRememberedValue(rememberedValue16);
            }
            PrefBoolean prefBoolean8 = (PrefBoolean) rememberedValue16;
            Object rememberedValue17 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue17 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                rememberedValue17 = new PrefBoolean(HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_NOTIFY_DETECTED_PENDING_REC"), R.string.pref_track_rec_pending_rec_detected, R.string.pref_track_rec_pending_rec_detected_desc, 16, false);
                composerImpl.updateRememberedValue(rememberedValue17);
            }
            PrefBoolean prefBoolean10 = (PrefBoolean) rememberedValue17;
            Object rememberedValue18 = composerImpl.rememberedValue();
            // Play Services availability is checked only when this slot is built. If availability
            // changes later, the choice stays as it is until the profile id changes or the slot is
            // recreated.
            if ((i & 112) == 32 || rememberedValue18 == composerEmpty) {
                if (GmsUtils.isPlayServicesAvailable(context)) {
                    Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                    String buildKey = HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_MOVEMENT");
                    String autoPauseMode = TrackRecPrefs.getAutoPauseMode(trackRecordProfile);
                    PrefsTrackRecMap$getPrefTrackRecMovement$1 prefsTrackRecMap$getPrefTrackRecMovement$1 = new PrefsTrackRecMap$getPrefTrackRecMovement$1(trackRecordProfile, buildKey, autoPauseMode);
                    // The movement preference is given the profile's auto-pause mode as its value
                    // through setValueWithDefaults. The mode is read once for the constructor and
                    // again here.
                    AbstractPreference.setValueWithDefaults(prefsTrackRecMap$getPrefTrackRecMovement$1, TrackRecPrefs.getAutoPauseMode(trackRecordProfile), false, false, 8);
                    rememberedValue18 = prefsTrackRecMap$getPrefTrackRecMovement$1;
                } else {
                    // Without Play Services, a plain moving-only switch, default false, fills the
                    // same slot. That is why the slot is held as AbstractPreference.
                    Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                    String buildKey = HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_MOVING_ONLY");
                    rememberedValue18 = new PrefBoolean(buildKey, R.string.pref_track_rec_move_only, R.string.pref_track_rec_move_only_desc, 16, false);
                }
                composerImpl.updateRememberedValue(rememberedValue18);
            }
            AbstractPreference abstractPreference = (AbstractPreference) rememberedValue18;
            Object rememberedValue19 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue19 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                String buildKey9 = HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_LINE_STYLE");
                LineStyle lineStyle = trackRecordProfile.getLineStyle().getLineStyle();
                // A profile without its own line style gets a freshly constructed LineStyle, so
                // the style preference never receives null.
                LineStyle style = lineStyle == null ? new LineStyle() : lineStyle;
                PrefTrackRecLineStyle prefsTrackRecLco$getPrefLineStyle$1 = new PrefTrackRecLineStyle(trackRecordProfile, buildKey9, style);
                composerImpl.updateRememberedValue(prefsTrackRecLco$getPrefLineStyle$1);
                rememberedValue19 = prefsTrackRecLco$getPrefLineStyle$1;
            }
            PrefLineStyle prefLineStyle = (PrefLineStyle) rememberedValue19;
            Object rememberedValue20 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue20 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                // The toggle preference writes through a ValueSetter that holds the boolean state.
                // The count row's enabled flag reads that same state during composition.
                ValueSetter valueSetter = new ValueSetter(25, mutableState);
                String buildKey = HashUtils.buildKey(i2, "KEY_B_TRACK_REC_", "_LIMIT_POINTS_ON_MAP");
                rememberedValue20 = new PrefTrackRecLimitPointsOnMap(valueSetter, buildKey);
                composerImpl.updateRememberedValue(rememberedValue20);
            }
            PrefBoolean prefsTrackRecLco$getPrefLimitPointsOnMap$22 = (PrefBoolean) rememberedValue20;
            Object rememberedValue21 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue21 == composerEmpty) {
                Lazy prefsHolder = TrackRecGlobalPrefs.controlPanelSideFlow;
                String buildKey10 = HashUtils.buildKey(i2, "KEY_S_TRACK_REC_", "_LIMIT_POINTS_COUNT");
                IntValueRule intValueRule = new IntValueRule(1, 0, 6);
                PrefTrackRecLimitPointCount prefsTrackRecLco$getPrefLimitPointCount$1 = new PrefTrackRecLimitPointCount(R.string.pref_track_rec_limit_point_count, R.string.pref_track_rec_limit_point_count_desc, buildKey10, "100", null, null, intValueRule, 48);
                rememberedValue21 = prefsTrackRecLco$getPrefLimitPointCount$1;
                // The count preference gets its prefs callback right after construction and before
                // it is remembered, so the cached instance always has it.
                prefsTrackRecLco$getPrefLimitPointCount$1.setPrefsCallback(new SourceActionFunction(2));
                composerImpl.updateRememberedValue(rememberedValue21);
            }
            AbstractPreference prefsTrackRecLco$getPrefLimitPointCount$12 = (PrefString) rememberedValue21;
            Object rememberedValue22 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue22 == composerEmpty) {
                Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                rememberedValue22 = new PrefTrackRecHwDevices(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue22);
            }
            PrefOnClick prefOnClick4 = (PrefOnClick) rememberedValue22;
            Object rememberedValue23 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue23 == composerEmpty) {
                // Both auto-start list preferences come from TrackRecPrefs helpers built from the
                // profile. They are cached like the others and rebuilt only with a new id.
                rememberedValue23 = TrackRecPrefs.buildTrainingAutoStartPref(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue23);
            }
            PrefList prefList3 = (PrefList) rememberedValue23;
            Object rememberedValue24 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue24 == composerEmpty) {
                Lazy prefsHolder = TrackRecPrefs.trainingManagerPref;
                rememberedValue24 = new PrefTrackRecAutoExport(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue24);
            }
            PrefOnClick prefOnClick5 = (PrefOnClick) rememberedValue24;
            State limitPointsState = mutableState;
            Object rememberedValue25 = composerImpl.rememberedValue();
            if ((i & 112) == 32 || rememberedValue25 == composerEmpty) {
                rememberedValue25 = TrackRecPrefs.buildLiveTrackingAutoStartPref(trackRecordProfile);
                composerImpl.updateRememberedValue(rememberedValue25);
            }
            PrefList prefList4 = (PrefList) rememberedValue25;
            // Runs on every composition, not only when slots are rebuilt. Reading the long state
            // subscribes this scope, so a folder id of −1 disables the auto-save row and 0 or
            // higher enables it.
            prefBoolean2.setRowEnabled(mutableLongState.getLongValue() >= 0L);
            // The Boolean is read from the state on each composition, which subscribes this scope
            // to it. getClass() throws if the state holds null.
            Boolean bool = (Boolean) limitPointsState.getValue();
            bool.getClass();
            androidx.compose.runtime.MutableState valueFlow = prefsTrackRecLco$getPrefLimitPointCount$12.getEnabledState();
            valueFlow.getClass();
            // Copies the toggle value into the count row's enabled state. Switching the limit off
            // sets it false and greys out the count row on the next frame.
            valueFlow.setValue(bool);
            List newBuilder = CollectionsKt.createListBuilder();
            // When the promo item is not available, the activity type appears as a plain clickable
            // row. Otherwise it is replaced by a header showing the activity's name, and in that
            // case no activity-type row is added.
            if (!ItemRegistry.getPromoItem().isAvailable()) {
                newBuilder.add(new SettingItem(prefOnClick));
            } else {
                PrefString activityTypePref = RecentActivities.recentActivitiesPref;
                Activity2 activity2 = ActivityRegistry.getActivity2(trackRecordProfile.getActivityType());
                int nameRes = activity2.nameRes;
                CharSequence title;
                // An activity with id 0 gets a text-only header. Any other id gets its icon in
                // front of the name.
                if (activity2.id == 0) {
                    title = ResourceUtils.getStringRes(nameRes);
                    title.getClass();
                } else {
                    BitmapHelper bitmapHelper = BitmapHelper.INSTANCE;
                    int iconRes = activity2.iconRes;
                    IconBuilder iconBuilder = new IconBuilder();
                    iconBuilder.iconRes = -1;
                    Integer icon = iconRes;
                    // An icon resource of 0 is treated as missing and becomes null, so the builder
                    // falls back to the empty drawable. For example, iconRes 0 gives
                    // R.drawable.var_empty.
                    if (iconRes == 0) {
                        icon = null;
                    }
                    iconBuilder.iconRes = icon != null ? icon.intValue() : R.drawable.var_empty;
                    iconBuilder.options = DefaultOptions.HEADER_ICON;
                    Bitmap bitmap = iconBuilder.build();
                    String name = ResourceUtils.getStringRes(nameRes);
                    name.getClass();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The icon bitmap is appended as an image span, followed by a space and the
                    // localized name, to make the header title.
                    GeneralUtilsKt.appendImageWithDefaults(builder, DrawableUtils.fromBitmap(bitmap), null, 0, 2);
                    builder.append(" ").append(name);
                    title = builder;
                }
                newBuilder.add(new SettingsHeader(title));
            }
            // Row order is the profile rows, then the Parameters, Style on map and Advanced
            // settings sections. Unlike the list page, this page does not append the global
            // section.
            newBuilder.add(new SettingItem(prefString2));
            newBuilder.add(new SettingItem(prefTrackRecNewName2));
            newBuilder.add(new SettingItem(prefOnClick2));
            newBuilder.add(new SettingItem(prefBoolean2));
            newBuilder.add(new SettingItem(prefBoolean4));
            newBuilder.add(new SettingItem(prefOnClick3));
            newBuilder.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.parameters))));
            newBuilder.add(new SettingItem(prefString4));
            newBuilder.add(new SettingItem(prefString6));
            newBuilder.add(new SettingItem(prefList2));
            newBuilder.add(new SettingItem(prefString8));
            newBuilder.add(new SettingItem(abstractPreference));
            newBuilder.add(new SettingItem(prefBoolean6));
            newBuilder.add(new SettingItem(prefBoolean8));
            newBuilder.add(new SettingItem(prefBoolean10));
            newBuilder.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_style_on_map))));
            newBuilder.add(new SettingItem(prefLineStyle));
            newBuilder.add(new SettingItem(prefsTrackRecLco$getPrefLimitPointsOnMap$22));
            newBuilder.add(new SettingItem(prefsTrackRecLco$getPrefLimitPointCount$12));
            newBuilder.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_advanced_settings))));
            newBuilder.add(new SettingItem(prefOnClick4));
            newBuilder.add(new SettingItem(prefList3));
            newBuilder.add(new SettingItem(prefOnClick5));
            newBuilder.add(new SettingItem(prefList4));
            // Masking with 65422 clears bit 0 and the profileId slot (112) and keeps the other
            // slots in place: the items array takes profileId's position in renderContent. The
            // item array is rebuilt on every composition from the cached preferences.
            SettingsContentRenderer.renderContent(context, (SettingsItem[]) CollectionsKt.build(newBuilder).toArray(new SettingsItem[0]), navigateTo, settings, modifier, composerImpl, i & 65422, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // Reached after rendering or skipping. Registers the restart lambda with last argument 1,
        // unlike the early-return branch for a missing profile.
        ScopeUpdateScope endRestartGroup2 = composerImpl.endRestartGroup();
        if (endRestartGroup2 != null) {
            endRestartGroup2.updateScope(new SettingsRowLambda(context, profileId, navigateTo, settings, modifier, changed, 1));
        }
    }

    /**
     * Returns a new list: the given items, then a global header with three items, then a
     * control-panel-side header with three items. An empty input yields just those 8 entries. Each
     * call resolves the Lazy preferences, so they are created on first use.
     */
    public static final List buildPrefItems(List items) {
        // Throws on a null list before anything is built.
        items.getClass();
        List buffer = CollectionsKt.createListBuilder();
        buffer.addAll(items);
        buffer.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_global))));
        buffer.add(new SettingItem(Prefs.userParams));
        buffer.add(new SettingItem(TrackRecGlobalPrefs.getGlobalAction()));
        // The training-manager preference is cast from its Lazy value, the same holder whose field
        // read ProfileDetails uses to initialize TrackRecPrefs.
        buffer.add(new SettingItem((PrefOnClick) TrackRecPrefs.trainingManagerPref.getValue()));
        buffer.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_track_rec_control_panel_side))));
        // The three control-panel-side entries are the Lazy values of TrackRecGlobalPrefs, cast to
        // the expected preference types. A mismatching type there would throw ClassCastException
        // here.
        buffer.add(new SettingItem((PrefBoolean) TrackRecGlobalPrefs.controlPanelSideFlow.getValue()));
        buffer.add(new SettingItem((PrefList) TrackRecGlobalPrefs.listFlow.getValue()));
        buffer.add(new SettingItem((PrefList) TrackRecGlobalPrefs.sidePanelItemsCount.getValue()));
        return CollectionsKt.build(buffer);
    }
}
