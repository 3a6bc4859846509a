/*
 * Decides when the navigator's selected route point is announced and which voice speaks it.
 * Whenever the point's navigation index changes, updateState reloads the alert thresholds from
 * settings. On each call it compares navigator.timeToEnd with the remaining thresholds and
 * announces at most one crossed threshold, with a 10 s throttle; if none is handled, it announces
 * an arrival point once. getVoice builds the voice lazily and swaps it as the voice setting
 * changes, and speakManeuver speaks a single event through it.
 */
package voice;

import app.collections.IntList;
import app.connectivity.StringUtils;
import app.location.guidance.TrackNavigator;
import app.map.util.LocusUtils;
import app.navigation.voice.VoiceEvent;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;

import java.util.ArrayList;

public final class VoiceController {
    public final TrackNavigator navigator;
    /**
     * Alert thresholds from settings, multiplied by 1000 and compared with timeToEnd; they are
     * consumed from the end of the list.
     */
    public final IntList distanceQueue;
    /**
     * Navigation index the queue was loaded for; -1 forces a load on the first update.
     */
    public int segmentIndex;
    /**
     * Time of the last spoken threshold alert in milliseconds; it is 0 after a reload.
     */
    public long lastAlertTime;
    public boolean alerted;
    public NavigationVoice voice;

    public VoiceController(TrackNavigator trackNavigator) {
        this.navigator = trackNavigator;
        this.segmentIndex = -1;
        this.distanceQueue = new IntList(null);
    }

    /**
     * True when d lies in the upper half below distance, i.e. distance/2 < d < distance. Example:
     * for 60000, 40000 is in range (gap 20000 < 30000) but 20000 is not; a non-positive d never
     * is.
     */
    public static boolean isInRange(int distance, long d) {
        if (d <= 0) return false;
        return (long) distance > d && (double) ((long) distance - d) < (double) distance / 2.0;
    }

    /**
     * Synchronized because it changes the queue and timing fields and calls itself once after a
     * reload.
     */
    public final synchronized void updateState() {
        try {
            Point point = this.navigator.selectedPoint;
            if (point == null) return;
            int navIndex = LocusUtils.getNavIndex(point);
            if (navIndex < 0) return;

            if (this.segmentIndex == navIndex) {
                long timeToEnd = this.navigator.timeToEnd;

                boolean foundHighZone = false;
                // Walks from the last threshold. Example with [1000, 2000, 5000] and timeToEnd
                // 1500: 5000 is dropped because 2000 is also passed, then 2000 counts as crossed
                // and, since 1500 is in its upper half, is announced.
                for (int i = this.distanceQueue.size - 1; -1 < i; i--) {
                    int dist = this.distanceQueue.get(i);
                    int nextDist = i > 0 ? this.distanceQueue.get(i - 1) : 0;

                    // The entry before it is already passed too, so this one is superseded and
                    // dropped without speaking.
                    if (nextDist > timeToEnd) {
                        this.distanceQueue.removeAt(i);
                    } else if (timeToEnd >= dist) {
                        // Not reached yet, so the walk stops here.
                        break;
                    } else if (System.currentTimeMillis() - this.lastAlertTime < 10000 && i > 0) {
                        this.distanceQueue.removeAt(i);
                    } else {
                        // A crossed threshold is announced only if timeToEnd is still in its upper
                        // half or it was the last entry; otherwise the walk goes on to the entry
                        // before it. Either way foundHighZone blocks the arrival check.
                        this.distanceQueue.removeAt(i);
                        if (isInRange(dist, timeToEnd) || this.distanceQueue.size == 0) {
                            getVoice().y2(this.navigator.distanceToSelected > 30.0);
                            this.lastAlertTime = System.currentTimeMillis();
                            foundHighZone = true;
                            break;
                        }
                        foundHighZone = true;
                    }
                }

                // Arrival is checked only when no threshold was handled in this pass and it has
                // not been announced yet.
                if (!foundHighZone && !this.alerted) {
                    PointRteAction navManeuver = LocusUtils.getNavManeuver(point);
                    // The close-range prompt is the arrival: within 30 m of the route's end (the
                    // remaining distance), an arrival point is announced once.
                    switch (navManeuver) {
                        case ARRIVE_DEST:
                        case ARRIVE_DEST_LEFT:
                        case ARRIVE_DEST_RIGHT:
                            if (this.navigator.getRemainingDistance() < 30.0) {
                                getVoice().y2(false);
                                this.alerted = true;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            }

            // A new route point: the thresholds are reloaded for it.
            this.segmentIndex = navIndex;
            this.distanceQueue.size = 0;

            // configured alert values are separated by '|', queue keeps them multiplied by 1000
            Iterable parts = StringsKt.split((CharSequence) ((PrefString) PrefsExpert.VOICE_NOTIFY_TIMES.getValue()).getCurrentValue(), new String[]{"|"}, false, 0);
            ArrayList list = new ArrayList();
            for (String part : (Iterable<String>) parts) {
                // Parts that are not integers after trimming are skipped, e.g. "10| x |5" yields
                // 10 and 5.
                Integer value = StringsKt.toIntOrNull(StringsKt.trim(part).toString());
                if (value != null) {
                    list.add(value);
                }
            }

            for (Number number : (ArrayList<Number>) list) {
                int element = number.intValue();
                this.distanceQueue.add(element * 1000);
            }

            // Reset so the first crossing after a reload is not throttled. It then runs once more;
            // the index now matches, so that call only runs the threshold check.
            this.lastAlertTime = 0;
            this.updateState();
        } catch (Exception e) {
            // Any failure is logged under the core category and not rethrown, so the caller keeps
            // running.
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).logE(Logger.createTag(category, null), "actualizeState()", e);
            }
        }
    }

    /**
     * Destroys the current voice and clears it, so the next getVoice builds a fresh one.
     */
    public final void releaseVoice() {
        NavigationVoice it = this.voice;
        if (it != null) {
            it.destroy();
        }

        this.voice = null;
    }

    public final NavigationVoice getVoice() {
        boolean isTts;
        String voiceName = ((PrefNavigationChooseVoice) Prefs.settingsHolder11.getValue()).getVoiceName();
        NavigationVoice current = this.voice;
        // A TtsVoice is kept for "TTS" and a SoundFileVoice only for the same name it was built
        // with. An empty name always drops the current voice.
        if (current != null) {
            if (voiceName != null && voiceName.length() != 0) {
                isTts = voiceName.equals("TTS");
                if (isTts) {
                    if (!(current instanceof TtsVoice)) {
                        this.releaseVoice();
                    }
                } else if (!(current instanceof SoundFileVoice) || !voiceName.equals(((SoundFileVoice) current).language)) {
                    this.releaseVoice();
                }
            } else {
                this.releaseVoice();
            }
        }

        current = this.voice;
        if (current != null) {
            return current;
        } else {
            NavigationVoice created;
            // "TTS" gives a speaking TtsVoice and any other name a SoundFileVoice reading that
            // language folder. An empty or missing name gives a quiet TtsVoice, rebuilt on every
            // call because the block above drops it.
            if (voiceName != null && voiceName.length() != 0) {
                isTts = voiceName.equals("TTS");
                if (isTts) {
                    created = new TtsVoice(this.navigator, false);
                } else {
                    created = new SoundFileVoice(this.navigator, voiceName);
                }
            } else {
                created = new TtsVoice(this.navigator, true);
            }

            this.voice = created;
            return created;
        }
    }

    /**
     * Speaks one event alone; nothing happens when the voice has no text for it, as with
     * SoundFileVoice for any event past the first two.
     */
    public final void speakManeuver(VoiceEvent ev) {
        NavigationVoice currentVoice = this.getVoice();
        ArrayList sounds = new ArrayList();
        String sound = currentVoice.H2(ev);
        if (StringUtils.hasText(sound)) {
            sounds.add(sound);
            currentVoice.W2(0.0, sounds);
        }

    }
}
