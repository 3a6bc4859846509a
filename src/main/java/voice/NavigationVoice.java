package voice;

import app.location.guidance.TrackNavigator;
import app.map.util.LocusUtils;
import app.navigation.voice.VoiceEvent;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;

import java.util.ArrayList;

/**
 * A voice of route guidance: VoiceController keeps one (a TtsVoice or a SoundFileVoice, as the
 * user's NAV_VOICE choice says) and asks it to announce the navigator's selected route point.
 * Subclasses turn a maneuver or an event into a prompt (spoken text or a sound clip name), put
 * the prompts of one instruction together and play a list of prompts.
 */
public abstract class NavigationVoice {

    /** The navigator whose selected point this voice announces; set by the subclass. */
    public TrackNavigator a;

    /** Prompt of a maneuver, or null (or empty) when this voice has none for it. */
    public abstract String C2(PointRteAction routeAction);

    /** Prompt of a guidance event ("then", "arrive"), or empty when this voice has none. */
    public abstract String H2(VoiceEvent voiceEvent);

    /** Plays the prompts in order. */
    public abstract void X2(ArrayList prompts);

    /**
     * Adds the prompts of one instruction to [prompts]: [first] is false for an instruction that
     * follows another one ("then ..."), [withDistance] adds "after [distance] metres" before the
     * maneuver [text]; [extra] is spoken after it by voices that speak text.
     */
    public abstract void Y1(ArrayList prompts, boolean first, boolean withDistance, double distance, String text, String extra);

    /** Releases what the voice holds (the player of its clips). */
    public abstract void destroy();

    /**
     * Announces the maneuver of the navigator's selected point: VoiceController calls it when the
     * point comes within one of the configured alert distances (with the distance spoken while
     * the point is more than 30 m away) and once more right before a turn (without distance).
     * A point whose maneuver this voice has no prompt for is not announced.
     */
    public void y2(boolean withDistance) {
        TrackNavigator navigator = this.a;
        Point point = navigator != null ? navigator.selectedPoint : null;
        if (point == null) {
            return;
        }
        String text = C2(LocusUtils.getNavManeuver(point));
        if (text == null || text.length() == 0) {
            return;
        }
        ArrayList prompts = new ArrayList();
        Y1(prompts, true, withDistance, navigator.distanceToSelected, text, null);
        if (!prompts.isEmpty()) {
            X2(prompts);
        }
    }

    /**
     * Plays ready prompts (VoiceController.speakManeuver hands over the prompt of an event). With a
     * positive [distance], the first prompt is announced as an instruction after that distance and
     * the rest follow it; otherwise the prompts are played as they are.
     */
    public void W2(double distance, ArrayList prompts) {
        if (prompts.isEmpty()) {
            return;
        }
        if (distance > 0.0) {
            ArrayList announced = new ArrayList();
            Y1(announced, true, true, distance, (String) prompts.get(0), null);
            announced.addAll(prompts.subList(1, prompts.size()));
            X2(announced);
        } else {
            X2(prompts);
        }
    }
}
