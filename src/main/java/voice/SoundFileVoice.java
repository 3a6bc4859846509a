/*
 * Plays navigation prompts from recorded .ogg clips kept in a per-language folder of the voice
 * cache directory. The constructor maps each route action to a clip name and keeps only clips
 * present on disk. C2 and H2 turn actions and events into clip names, and Y1 builds a phrase list
 * such as Then, After, a rounded distance, its unit and the instruction. X2 resolves those names
 * to files and plays them in order through one AudioClip, which it keeps so the next X2 or destroy
 * can release it.
 */
package voice;

import android.net.Uri;

import app.common.AppUtils;
import app.context.AppContextHolder;
import app.context.FormatUtils;
import app.dispatch20.PathUtils;
import app.navigation.voice.VoiceEvent;
import app.picker.StoragePaths;
import app.runtime.AppBase;
import app.sound.AudioClip;

import com.dradenia.android.library.logger.Logger;
import app.navigation.voice.SpokenDistance;

import app.location.guidance.TrackNavigator;

import locus.api.objects.extra.PointRteAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SoundFileVoice extends NavigationVoice {

    /**
     * Root of the voice clips; each language is a subfolder beneath it.
     */
    public final File soundDir;
    /**
     * Subfolder name under soundDir, taken from the voice name passed in.
     */
    public final String language;
    /**
     * Maps a route action to a clip file name (the name only, not the path); an action whose clip
     * is missing has no entry, so C2 returns null for it.
     */
    public final HashMap promptFiles;
    /**
     * Clip started by the last X2 call; it is released before each new phrase and by destroy.
     */
    public AudioClip mediaPlayer;

    public SoundFileVoice(TrackNavigator trackNavigator, String str) {
        // Throws a NullPointerException at once for a null language.
        str.getClass();
        this.a = trackNavigator;
        this.soundDir = AppUtils.getDirCache2(StoragePaths.VOICES);
        this.language = str;
        HashMap<PointRteAction, String> hashMap = new HashMap<>();
        this.promptFiles = hashMap;
        // soundDir and language must be set before these calls, since registerPrompt checks each
        // clip on disk under them. Several actions share a clip, e.g. all three U-turn actions map
        // to UTurn.ogg.
        registerPrompt(PointRteAction.CONTINUE_STRAIGHT, "Straight.ogg");
        registerPrompt(PointRteAction.LEFT_SLIGHT, "BearLeft.ogg");
        registerPrompt(PointRteAction.LEFT, "TurnLeft.ogg");
        registerPrompt(PointRteAction.LEFT_SHARP, "SharpLeft.ogg");
        registerPrompt(PointRteAction.RIGHT_SLIGHT, "BearRight.ogg");
        registerPrompt(PointRteAction.RIGHT, "TurnRight.ogg");
        registerPrompt(PointRteAction.RIGHT_SHARP, "SharpRight.ogg");
        registerPrompt(PointRteAction.STAY_LEFT, "LnLeft.ogg");
        registerPrompt(PointRteAction.RAMP_ON_LEFT, "LnLeft.ogg");
        registerPrompt(PointRteAction.STAY_RIGHT, "LnRight.ogg");
        registerPrompt(PointRteAction.RAMP_ON_RIGHT, "LnRight.ogg");
        registerPrompt(PointRteAction.STAY_STRAIGHT, "Straight.ogg");
        registerPrompt(PointRteAction.RAMP_STRAIGHT, "Straight.ogg");
        registerPrompt(PointRteAction.U_TURN, "UTurn.ogg");
        registerPrompt(PointRteAction.U_TURN_LEFT, "UTurn.ogg");
        registerPrompt(PointRteAction.U_TURN_RIGHT, "UTurn.ogg");
        registerPrompt(PointRteAction.EXIT_LEFT, "MwExitLeft.ogg");
        registerPrompt(PointRteAction.EXIT_RIGHT, "MwExitRight.ogg");
        registerPrompt(PointRteAction.MERGE_LEFT, "MwEnter.ogg");
        registerPrompt(PointRteAction.MERGE_RIGHT, "MwEnter.ogg");
        registerPrompt(PointRteAction.MERGE, "MwEnter.ogg");
        registerPrompt(PointRteAction.ARRIVE_DEST, "Arrive.ogg");
        registerPrompt(PointRteAction.ARRIVE_DEST_LEFT, "Arrive.ogg");
        registerPrompt(PointRteAction.ARRIVE_DEST_RIGHT, "Arrive.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_1, "RbExit1.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_2, "RbExit2.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_3, "RbExit3.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_4, "RbExit4.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_5, "RbExit5.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_6, "RbExit6.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_7, "RbExit7.ogg");
        registerPrompt(PointRteAction.ROUNDABOUT_EXIT_8, "RbExit8.ogg");
        registerPrompt(PointRteAction.PASS_PLACE, "PassPlace.ogg");
    }

    /**
     * Resolves a clip name to soundDir/language/name and returns null for an empty name or a
     * missing file, so callers treat null as "skip this clip".
     */
    public final File findSoundFile(String str) {
        if (str.length() == 0) {
            return null;
        }
        File file = new File(this.soundDir, this.language + "/" + str);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Returns the clip name registered for the action, or null if there is none.
     */
    @Override
    public final String C2(PointRteAction routeAction) {
        return (String) this.promptFiles.get(routeAction);
    }

    /**
     * Registers the clip under the file's own name only when it exists, so a partial language
     * folder leaves gaps rather than entries for missing files.
     */
    public final void registerPrompt(PointRteAction routeAction, String str) {
        File findSoundFile = findSoundFile(str);
        if (findSoundFile != null) {
            this.promptFiles.put(routeAction, findSoundFile.getName());
        }
    }

    /**
     * Picks the clip by enum position: the first VoiceEvent constant gives Then.ogg, the second
     * Arrive.ogg, and any other an empty name, which findSoundFile later skips.
     */
    @Override
    public final String H2(VoiceEvent voiceEvent) {
        int ordinal = voiceEvent.ordinal();
        if (ordinal != 0) {
            return ordinal != 1 ? "" : "Arrive.ogg";
        }
        return "Then.ogg";
    }

    @Override
    public final void X2(ArrayList arrayList) {
        // Stops and frees any phrase still playing, so two players never overlap.
        AudioClip.release(this.mediaPlayer);
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Names with no file on disk are dropped silently; the remaining URIs keep their
            // order.
            File findSoundFile = findSoundFile((String) it.next());
            if (findSoundFile != null) {
                arrayList2.add(Uri.fromFile(findSoundFile));
            }
        }
        // With no playable clip, nothing starts.
        if (arrayList2.size() > 0) {
            AudioClip clip = new AudioClip();
            clip.state = 0;
            if (arrayList2.size() == 0) {
                Logger.logError("AudioClip(" + arrayList2 + "), invalid parameters");
            } else {
                try {
                    clip.createPlayer();
                    clip.queue = arrayList2;
                    // The first URI becomes the player's source and is removed from the list; the
                    // rest remain in clip.queue.
                    clip.player.setDataSource((AppBase) AppContextHolder.getApp(), (Uri) arrayList2.remove(0));
                    clip.player.prepare();
                } catch (IOException e) {
                    Logger.logError(e, "AudioClip(" + arrayList2 + ")");
                    AudioClip.release(clip);
                }
            }
            // Stored before play so a later X2 or destroy can release this clip.
            this.mediaPlayer = clip;
            synchronized (clip) {
                clip.play();
            }
        }
    }

    /**
     * Appends the clip names for one instruction to arrayList. str is the instruction clip and
     * must be non-empty; z2 asks for a distance prefix of d metres, and z suppresses the leading
     * Then clip.
     */
    @Override
    public final void Y1(ArrayList arrayList, boolean z, boolean z2, double d, String str, String str2) {
        String str3 = str;
        String str4 = str3;
        if (str3 != null) {
            if (str4.length() != 0) {
                // Without a distance, the phrase is just the instruction.
                if (!z2) {
                    arrayList.add(str4);
                    return;
                }
                SpokenDistance distancePrompt = new SpokenDistance();
                // Imperial units convert metres to yards (1 m = 1.09361 yd) and switch the unit
                // clip, so the rounding below works in the spoken unit.
                if (FormatUtils.getLengthUnits().isImperial()) {
                    d *= 1.09361d;
                    distancePrompt.unit = "Yards.ogg";
                } else {
                    distancePrompt.unit = "Meters.ogg";
                }
                // round the distance to one of the recorded distance clips
                String k = PathUtils.concat(d < 65.0d ? "50" : d < 90.0d ? "80" : d < 150.0d ? "100" : d < 250.0d ? "200" : d < 350.0d ? "300" : d < 450.0d ? "400" : d < 550.0d ? "500" : d < 650.0d ? "600" : d < 750.0d ? "700" : d < 850.0d ? "800" : d < 950.0d ? "900" : d < 1050.0d ? "1000" : String.valueOf(Math.round(d / 100.0d) * 100L), ".ogg");
                // Example: 120 m gives 100.ogg; 200 m in imperial is about 218.7 yd and gives
                // 200.ogg; 1240 m rounds 12.4 to 12 and gives 1200.ogg. If that clip is not on
                // disk, the whole phrase, instruction included, is left out.
                String k2 = findSoundFile(k) != null ? k : null;
                if (k2 == null || k2.length() == 0) {
                    distancePrompt = null;
                } else {
                    distancePrompt.value = k2;
                }
                if (distancePrompt != null && distancePrompt.isSpeakable()) {
                    // Unless z is set, the phrase opens with Then; SpokenDistance.addTo puts its
                    // clips between After and the instruction.
                    if (!z) {
                        arrayList.add(H2(VoiceEvent.THEN));
                    }
                    arrayList.add("After.ogg");
                    distancePrompt.addTo(arrayList);
                    arrayList.add(str4);
                }
            }
        }
    }

    /**
     * Releases the last started clip when the voice is discarded.
     */
    @Override
    public final void destroy() {
        AudioClip.release(this.mediaPlayer);
    }
}
