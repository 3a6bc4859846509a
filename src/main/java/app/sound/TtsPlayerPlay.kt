package app.sound

/** The TTS settings screen's test playback under its caller's name: [TtsPlayer.play]. */
fun TtsPlayer.play2(text: String, id: String, keepOld: Boolean) {
    play(text, id, keepOld)
}
