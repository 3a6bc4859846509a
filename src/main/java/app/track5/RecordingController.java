/*
 * Keeps recording state in static fields and the active TrackRecordProfile in a MutableStateFlow
 * read through getProfile. Loading is lazy: the first getProfile runs ensureProfileLoaded, which
 * tries the last used profile id from preferences, then the first stored profile, then a new
 * TrackRecordProfile(0). selectProfileById and setProfile replace the profile, persist its id and
 * set initialized, so a later lazy load cannot overwrite that choice. getRecordingState combines
 * the two flags into a RecordingState.
 */
package app.track5;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import org.jetbrains.annotations.NotNull;

import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.locus.core.AppHelpers;
import trackrecord.TrackRecordProfiles;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.List;

import weltatra.android.locus.R;

public abstract class RecordingController {

    /**
     * RecordingActions reads isRecording and isPaused; isPaused matters only while isRecording is
     * true, as getRecordingState shows.
     */
    public static boolean isRecording;
    public static boolean isPaused;
    public static long startTime;
    public static int interval;
    public static double threshold;
    /**
     * Volatile so that a write on one thread is seen by others; it is set only after the flow
     * holds the profile.
     */
    public static volatile boolean initialized;
    /**
     * Starts with a placeholder profile that getProfile never returns, because ensureProfileLoaded
     * replaces it before the first read.
     */
    public static final MutableStateFlow profileFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new TrackRecordProfile(0, 0, ""));
    /**
     * The action strings match the cases in RecordingActions.addWaypoint2: the three media actions
     * get fixed icons and "edit" gets the default.
     */
    public static final List newPointOptions = AppHelpers.listOf(new ActionItem[]{
            new ActionItem(1, "edit", R.string.add_new_point, R.drawable.ic_point_add),
            new ActionItem(2, "edit_photo_add", R.string.add_point_photo, R.drawable.ic_photo_add),
            new ActionItem(3, "edit_audio_add", R.string.add_point_audio, R.drawable.ic_audio_add),
            new ActionItem(4, "edit_video_add", R.string.add_point_video, R.drawable.ic_camera_add)});

    // loads the recording profile only once
    public static void ensureProfileLoaded() {
        // Returns early once this method or setProfile has published a profile.
        if (initialized) {
            return;
        }
        TrackRecordProfile loadedProfile;

        // load last used profile
        PrefString lastProfilePref = Prefs.trackRecordLastProfile;
        int lastId = lastProfilePref.getInt();
        // The stored id is used only if it is among the saved profile ids; loadProfiles is called
        // again below rather than reusing this list.
        if (TrackRecordProfiles.loadProfiles().contains(lastId)) {
            loadedProfile = TrackRecordProfiles.loadProfile(lastId);
        } else {
            app.collections.IntList profileIds = TrackRecordProfiles.loadProfiles();
            if (profileIds.size > 0) {
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE).error(Logger.getTag(category, null),
                            "recProfile, unable to load previous profile, using first available: " + profileIds.get(0),
                            null);
                }
                // The first id is written back to preferences, so the next load finds it directly.
                AbstractPreference.setValueWithDefaults(lastProfilePref, String.valueOf(profileIds.get(0)), false, false, 10);
                loadedProfile = TrackRecordProfiles.loadProfile(profileIds.get(0));
            } else {
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE).error(Logger.getTag(category, null),
                            "recProfile, unable to load previous profile, and no profile found, using DUMMY!", null);
                }
                loadedProfile = null;
            }
        }

        TrackRecordProfile finalProfile = loadedProfile;
        // Covers both the empty-list branch and a null returned by loadProfile, so the flow never
        // receives null here.
        if (loadedProfile == null) {
            finalProfile = new TrackRecordProfile(0);
        }

        profileFlow.setValue(finalProfile);
        // Set after setValue, so a reader that sees initialized as true also finds the loaded
        // profile.
        initialized = true;
        // (A discarded read of the data store's "changes", which no class declares, stood here.)
    }

    public static TrackRecordProfile getProfile() {
        ensureProfileLoaded();
        return (TrackRecordProfile) profileFlow.getValue();
    }

    public static RecordingState getRecordingState() {
        if (isRecording) {
            if (isPaused) {
                return RecordingState.PAUSED;
            }
            return RecordingState.RECORDING;
        }
        return RecordingState.INACTIVE;
    }

    public static void selectProfileById(int id) {
        TrackRecordProfile selectedProfile = TrackRecordProfiles.loadProfile(id);

        // An unknown id shows a medium warning toast containing the id, and leaves the current
        // profile and the preference unchanged.
        if (selectedProfile == null) {
            String profileMissingMessage = ResourceUtils.getStringFormat(
                    new Object[]{id}, R.string.profile_X_not_found);
            ToastBuilder builder = new ToastBuilder(
                    MessageType.WARNING,
                    ToastDuration.MEDIUM,
                    null,
                    4);
            builder.text = profileMissingMessage;
            builder.show(0L);
            return;
        }

        setProfile(selectedProfile);
    }

    // stores the profile as last used and publishes it
    public static void setProfile(@NotNull TrackRecordProfile profile) {
        PrefString profileId = Prefs.trackRecordLastProfile;
        // The preference is written only when the id differs, so reselecting the same profile
        // causes no write.
        if (profileId.getInt() != profile.getId()) {
            AbstractPreference.setValueWithDefaults(profileId, String.valueOf(profile.getId()), false, false, 10);
        }

        profileFlow.setValue(profile);
        // Setting initialized stops ensureProfileLoaded from later replacing this profile with the
        // stored one.
        initialized = true;
        // (A discarded read of the data store's "changes", which no class declares, stood here.)
    }
}
