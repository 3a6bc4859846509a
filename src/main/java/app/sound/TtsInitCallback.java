package app.sound;

public interface TtsInitCallback {
/**
 * TTS initialization callback
 */

    /* Called when TTS is ready to use */
    void onReady(TtsPlayer ttsPlayer);

    /* Called in case of initialization failure */
    void onError2(int statusCode);
}
