/*
 * Passes the engine's initialisation status to TtsPlayer.continueInit together with the player's
 * own TextToSpeech instance and callback. If that call throws, the listener logs the error, marks
 * the player FAILED and reports a code to the callback: the exception's errorCode for
 * TtsInitException, or the unexpected_problem string resource id for anything else.
 */
package app.sound;

import android.speech.tts.TextToSpeech;

import app.speech.TtsInitException;
import v1.HashUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

/**
 * Text-to-Speech Initialization status listener
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    /**
     * The player whose tts instance is handed on, and whose state is set to FAILED when continuing
     * fails.
     */
    public final TtsPlayer manager;
    public final TtsInitCallback listener;

    public TtsInitListener(TtsPlayer manager, TtsInitCallback callback) {
        this.manager = manager;
        this.listener = callback;
    }

    @Override
    public final void onInit(int initStatus) {
        try {
            /* continue initializing */
            manager.continueInit(manager.tts, listener, initStatus);
        } catch (TtsInitException e) {
            LogCategory category = LogCategory.CORE;
            // Errors are logged only when the CORE category's minimum priority is 6 or lower, with
            // LoggerDefault.INSTANCE used if no logger is set.
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : LoggerDefault.INSTANCE).error(Logger.getTag(category, null),
                        HashUtils.formatMessage(initStatus, "onInit(", ")"), e);
            }
            manager.state = TtsState.FAILED;
            listener.onError2(e.errorCode);
        } catch (Exception e2) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : LoggerDefault.INSTANCE).error(Logger.getTag(category, null),
                        HashUtils.formatMessage(initStatus, "onInit(", ")"), e2);
            }

            this.manager.state = TtsState.FAILED;

            // Any other exception reports the unexpected_problem string resource id as the status
            // code.
            this.listener.onError2(R.string.unexpected_problem);
        }
    }
}
