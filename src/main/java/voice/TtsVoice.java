/*
 * Speaks navigation prompts through text-to-speech. A NavigationTextFormatter supplies the text
 * for actions, events and whole instructions, and X2 joins the collected texts into one utterance
 * for SoundPlayer. A quiet instance builds the same texts but speaks nothing.
 */
package voice;

import app.core5.ResultHandler;
import app.navigation.voice.Condition;
import app.navigation.voice.NavigationTextFormatter;
import app.navigation.voice.VoiceEvent;
import app.location.guidance.TrackNavigator;
import app.sound.SoundPlayer;


import locus.api.objects.extra.PointRteAction;

import java.util.ArrayList;

public final class TtsVoice extends NavigationVoice {

    /**
     * When true, X2 does nothing; VoiceController builds such an instance when no voice name is
     * set.
     */
    public final boolean quiet;
    public final NavigationTextFormatter delegate;

    public TtsVoice(TrackNavigator trackNavigator, boolean z) {
        this.a = trackNavigator;
        this.quiet = z;
        this.delegate = ResultHandler.getGenerator(Condition.VERSION_1);
    }

    @Override
    public final String C2(PointRteAction routeAction) {
        return this.delegate.formatExtra(routeAction);
    }

    @Override
    public final String H2(VoiceEvent voiceEvent) {
        return this.delegate.eventText(voiceEvent);
    }

    @Override
    public final void X2(ArrayList arrayList) {
        if (!this.quiet) {
            SoundPlayer.speak(SoundPlayer.INSTANCE, SoundPlayer.joinTexts(arrayList), true, null, false, 12);
        }
    }

    /**
     * A zero distance is passed when z2 asks for no distance prefix.
     */
    @Override
    public final void Y1(ArrayList arrayList, boolean z, boolean z2, double d, String str, String str2) {
        this.delegate.announceRoute(arrayList, z, z2 ? d : 0.0d, str, str2);
    }

    @Override
    public final void destroy() {
    }
}
