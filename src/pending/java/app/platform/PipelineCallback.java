/*
 * Declares three callbacks: one per input view model, one per processed phrase with its index, and
 * one at finish.
 */
package app.platform;

import app.camera7.StoreViewModel;
import app.speech.SpeechPhrase;

public interface PipelineCallback {
    void onInput(StoreViewModel viewModel);

    void onFinish();

    void onProcessed(int index, StoreViewModel viewModel, SpeechPhrase phrase);

}
