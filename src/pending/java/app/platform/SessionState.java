/*
 * Nine shared instances, told apart only by an index from 0 to 8, satisfy three interfaces with
 * inert bodies. getOptions gives an empty map, onInput and onFinish do nothing, and onProcessed
 * only rejects a null view model, so every instance gives the same results.
 */
package app.platform;

import app.config.UsbUtils;
import kotlin.collections.MapsKt;
import app.camera7.StoreViewModel;
import app.speech.SpeechPhrase;

import java.util.Map;

public final class SessionState implements PipelineCallback, ContentHolder2, ContentFactory {
    public static final SessionState STATE_B = new SessionState(0);
    public static final SessionState STATE_C = new SessionState(1);
    public static final SessionState STATE_D = new SessionState(2);
    public static final SessionState STATE_E = new SessionState(3);
    public static final SessionState STATE_F = new SessionState(4);
    public static final SessionState STATE_X = new SessionState(5);
    public static final SessionState STATE_Y = new SessionState(6);
    public static final SessionState STATE_Z = new SessionState(7);
    public static final SessionState STATE_E0 = new SessionState(8);
    public final int index;

    public SessionState(int index) {
        this.index = index;
    }

    @Override
    public Map getOptions(UsbUtils utils) {
        return MapsKt.emptyMap();
    }

    @Override
    public void onInput(StoreViewModel viewModel) {}

    @Override
    public void onFinish() {}

    @Override
    public void onProcessed(int index, StoreViewModel viewModel, SpeechPhrase phrase) {
        // Throws NullPointerException for a null view model; index and phrase are ignored.
        viewModel.getClass();
    }
}
