/*
 * Owns one Android TextToSpeech instance, built at construction with the engine named in
 * engineSetting, or with the default engine when that setting is blank; a construction failure is
 * logged and leaves tts null. continueInit takes the engine's init status, gathers the app
 * languages the engine supports, picks and sets a locale, installs TtsProgressListener, marks the
 * state SUCCESS and calls onReady. play splits text into chunks kept in pendingChunks, and
 * playInner speaks one chunk after checking state, stream and audio focus. TtsProgressListener's
 * onDone then feeds the remaining chunks back through playInner under the same utterance id.
 * timers (guarded by timerLock), focusRequest, currentUtteranceId and pendingChunks are shared
 * with that listener.
 */
package app.sound

import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import app.context.AppContextHolder
import app.store.items.ItemRegistry
import app.speech.TtsInitException as TtsException
import app.locus.background.AppLanguage
import app.locus.background.Language
import app.locus.background.PaidStorage
import app.settings.localeToName
import app.system.AndroidVersion
import app.timer.TimerTaskWrapper
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import java.util.Locale
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Wrapper class for dedicated TTS player.
 */
class TtsPlayer(listener: TtsInitCallback) {

    companion object {

        /**
         * Holds the engine name passed to the TextToSpeech constructor. continueInit resets it to
         * blank after a failed init, so later players fall back to the default engine.
         */
        @JvmField
        val engineSetting = PrefString(
            key = "KEY_S_TTS_DEFAULT_ENGINE",
            value = "",
        )
    }

    // available locales
    @JvmField val availableLocales = mutableListOf<Locale>()

    // parent TTS
    @JvmField
    internal var tts: TextToSpeech? =
        try {
            val value = engineSetting.value
            val initListener = TtsInitListener(this, listener)
            // The two-argument constructor lets the platform choose the default engine.
            if (value.isBlank()) {
                TextToSpeech(AppContextHolder.app, initListener)
            } else {
                TextToSpeech(AppContextHolder.app, initListener, value)
            }
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(
                    Logger.getTag(category, null),
                    "init(), listener: $listener",
                    e
                )
            }
            // With tts null, playInner skips the speak call even when every other check passes.
            null
        }

    // pending chunks to play
    var pendingChunks: MutableList<String>? = null

    // active utterance ID
    var currentUtteranceId = ""

    // counter, reset when an utterance starts
    val activeCount = AtomicInteger(0)

    /** Timer for handling UtteranceProgressListener#onStart(). Timer is defined per UtteranceId */
    @JvmField
    val timers = hashMapOf<String, Timer>()
    /** Timer lock object. */
    val timerLock = Any()

    /**
     * Current audio focus request.
     */
    var focusRequest: AudioFocusHandler? = null

    /**
     * state is set to FAILED first so that playInner refuses any further speech. tts is nulled in
     * finally even when stop or shutdown throws. Timers are cancelled under timerLock because
     * TtsProgressListener.onStart removes entries from the same map.
     */
    fun destroy() {
        state = TtsState.FAILED
        // destroy TTS driver
        try {
            tts?.stop()
            tts?.shutdown()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(Logger.getTag(category, null), "destroy()", e)
            }
        } finally {
            tts = null
        }

        // destroy timers
        synchronized(timerLock) {
            timers.forEach {
                it.value.cancel()
            }
            timers.clear()
        }

        // release focus request
        focusRequest?.abandonFocus()
        focusRequest = null
    }

    /**
     * Starts as INITIALIZING. Only the available-language branch of continueInit sets SUCCESS, and
     * only destroy sets FAILED. playInner speaks only in SUCCESS.
     */
    @JvmField
    internal var state: TtsState = TtsState.INITIALIZING

    /**
     * Every failure path throws TtsException with a string resource for the user-facing message.
     * Success ends in listener.onReady, after state, language and progress listener are all set.
     */
    @Throws(TtsException::class)
    fun continueInit(tts: TextToSpeech?, listener: TtsInitCallback, status: Int) {
        // TTS initialized but status not SUCCESS
        if (status != TextToSpeech.SUCCESS || tts == null) {
            val engineValue = engineSetting.value
            // Clearing a non-blank engine choice means that, after one failed init, the next
            // player is built with the default engine.
            if (!engineValue.isBlank()) {
                val category = LogCategory.CORE
                if (category.minPriority.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.getTag(category, null),
                        "continueInit($listener, $status), engine '${engineSetting.value}' failed (status=$status), resetting to default",
                        null
                    )
                }
                engineSetting.setValue("")
            }
            throw TtsException(R.string.cannot_init_text_to_speech)
        }

        // load available languages
        availableLocales.clear()
        // Only languages whose tag resolves to a locale and whose isLanguageAvailable code is
        // non-negative are kept. The negative codes are LANG_MISSING_DATA and LANG_NOT_SUPPORTED.
        Language.entries.forEach { language ->
            AppLanguage.localeFromTag(language.code)?.let { locale ->
                if (tts.isLanguageAvailable(locale) >= 0) {
                    availableLocales.add(locale)
                }
            }
        }
        if (availableLocales.isEmpty()) {
            throw TtsException(R.string.cannot_init_text_to_speech)
        }

        // choose one of available locales and check it
        var locale = chooseLocale()
        // chooseLocale cannot return null here because availableLocales was checked to be
        // non-empty.
        var isAvailableCode = tts.isLanguageAvailable(locale)
        // For example, if de_AT is not supported, the check is repeated with plain de before
        // giving up.
        if (isAvailableCode == TextToSpeech.LANG_NOT_SUPPORTED) {
            // try the language only, without country
            locale = Locale.Builder().setLanguage(locale!!.language).build()
            isAvailableCode = tts.isLanguageAvailable(locale)
        }
        when (isAvailableCode) {
            TextToSpeech.LANG_NOT_SUPPORTED ->
                throw TtsException(R.string.current_language_is_not_supported)

            TextToSpeech.LANG_MISSING_DATA ->
                throw TtsException(R.string.current_language_miss_tts_data)

            TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE,
            TextToSpeech.LANG_COUNTRY_AVAILABLE,
            TextToSpeech.LANG_AVAILABLE -> {
                // The resolved locale is stored under the same key TtsSettings reads, so the next
                // chooseLocale prefers it.
                tts.setLanguage(locale)

                // set state of the player
                state = TtsState.SUCCESS

                // set as default
                PaidStorage.prim.putPref(locale?.localeToName() ?: "", "KEY_S_TTS_DEFAULT_LOCALE")

                // set progress listener
                tts.setOnUtteranceProgressListener(
                    TtsProgressListener(
                        player = this
                    )
                )

                listener.onReady(this)
                return
            }
        }

        // this should not happen
        throw TtsException(R.string.unexpected_problem)
    }

    /**
     * Choose one of the [availableLocales], preferring the stored default TTS locale.
     */
    fun chooseLocale(): Locale? {
        // Preference order is an exact name match with the stored default, then the same language,
        // then en_US, then the first entry. For example, a stored fr_CA with [en_US, fr_FR]
        // available gives fr_FR through the language match.
        if (availableLocales.isEmpty()) {
            return null
        }

        // return previous selected value
        availableLocales.firstOrNull {
            it.localeToName().equals(TtsSettings.cachedDefaultLocale.localeToName(), ignoreCase = true)
        }?.let {
            return it
        }

        // try to find at least a matching language
        availableLocales.firstOrNull {
            it.language.equals(TtsSettings.cachedDefaultLocale.language, ignoreCase = true)
        }?.let {
            return it
        }

        // choose en_US
        availableLocales
            .firstOrNull { it.localeToName().equals("en_US", ignoreCase = true) }
            ?.let {
                return it
            }

        // lastly choose the first one
        return availableLocales[0]
    }

    /**
     * Split [text] into chunks and start playing. If [keepOld] is `true`, the current synthesis
     * queue is flushed and the chunks follow an empty utterance. If [keepOld] is `false`, the
     * first chunk is added to the queue.
     */
    fun play(text: String, id: String, keepOld: Boolean) {
        // handle debug output
        if (ItemRegistry.getInstance().isDebugMode()) {
            val category = LogCategory.CORE
            if (category.minPriority.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.getTag(category, null),
                    "play($text, $id, $keepOld), length: ${text.length}",
                    null
                )
            }
        }

        // split into more chunks as we reached recommended max limit
        val chunks = mutableListOf<String>()
        // Words are joined back together while the chunk, a space and the next word stay within
        // 3000 characters; a single longer word becomes its own oversized chunk. Example: a
        // 2998-character chunk plus a 2-character word makes 3001, so the chunk closes and that
        // word starts the next one. Empty text yields one empty chunk.
        val chunksDirty = text.split(" ")
        var chunkCleaned = chunksDirty[0]
        chunksDirty.drop(1).forEach { chunkNext ->
            if ((chunkCleaned.length + 1 + chunkNext.length) <= 3000) {
                chunkCleaned += " $chunkNext"
            } else {
                chunks.add(chunkCleaned)
                chunkCleaned = chunkNext
            }
        }
        chunks.add(chunkCleaned)

        // remember pending chunks
        pendingChunks = chunks.toTypedArray().toMutableList()

        // play first chunk
        pendingChunks?.takeIf { it.isNotEmpty() }?.let {
            // With keepOld, a zero-width space is spoken with QUEUE_FLUSH and every chunk stays
            // pending, so onDone for that utterance starts the first real chunk. The character is
            // not whitespace, so it passes the isBlank check in playInner.
            if (keepOld) {
                // in this case must add some "non blank" event
                playInner(
                    text = "\u200B",
                    utteranceId = id,

                    // clear previous synthesis queue (of results)
                    keepOld = true
                )
            } else {
                // Removing the first chunk leaves only the rest for onDone to play in order.
                playInner(
                    text = it.removeAt(0),
                    utteranceId = id,
                    keepOld = false
                )
            }
        }
    }

    /**
     * Play [text].
     */
    fun playInner(text: String, utteranceId: String, keepOld: Boolean) {
        try {
            // handle debug output
            if (ItemRegistry.getInstance().isDebugMode()) {
                val category = LogCategory.CORE
                if (category.minPriority.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.getTag(category, null),
                        "playInner($text, $utteranceId, $keepOld), length: ${text.length}",
                        null
                    )
                }
            }

            // check text
            if (text.isBlank()) {
                val category = LogCategory.CORE
                if (category.minPriority.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.getTag(category, null),
                        "playInner($text), incorrect text",
                        null
                    )
                }
                return
            }

            // Calls made before continueInit succeeds, or after destroy, are dropped and not
            // queued.
            if (state != TtsState.SUCCESS) {
                val category = LogCategory.CORE
                if (category.minPriority.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.getTag(category, null),
                        "playInner($text), TTS not initialized, state:$state",
                        null
                    )
                }
                return
            }

            // get current streamType
            val streamType = SoundPlayer.getStreamType()

            // check disabled streams
            if (streamType == AudioManager.STREAM_MUSIC) {
                // allow speaking while music
            } else if (streamType == AudioManager.STREAM_NOTIFICATION) {
                // only if not silent
                val audioManager = SoundPlayer.getAudioManager()
                // On the notification stream, speech is dropped when the ringer is silent or set
                // to vibrate.
                if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                    val category = LogCategory.CORE
                    if (category.minPriority.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).w(
                            Logger.getTag(category, null),
                            "playInner($text), cannot play audio stream",
                            null
                        )
                    }
                    return
                }
            }

            // request audio focus, only when no request exists yet
            if (focusRequest == null) {
                val request: AudioFocusHandler = if (AndroidVersion.isAtLeastO) {
                    FocusRequestApi26()
                } else {
                    FocusRequestLegacy()
                }
                focusRequest = request
                if (!request.requestFocus()) {
                    // Clearing it after a refusal lets the next call ask again.
                    focusRequest = null
                    val category = LogCategory.CORE
                    if (category.minPriority.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).w(
                            Logger.getTag(category, null),
                            "playInner($text, $utteranceId, $keepOld), unable to gain focus",
                            null
                        )
                    }
                    return
                }
            }

            // set current Id
            currentUtteranceId = utteranceId.takeIf { !it.isBlank() }
                ?: System.currentTimeMillis().toString()

            // start pause timer
            TimerTaskWrapper(parent = this, utId = currentUtteranceId).also {
                val timer = Timer()
                timer.schedule(it, 1000L * text.length)
                synchronized(timerLock) {
                    timers[currentUtteranceId] = timer
                }
            }

            // speak
            tts?.also { ttsMng ->
                val params = Bundle().apply {
                    putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, SoundPlayer.getStreamType())
                }
                // QUEUE_FLUSH drops speech already queued; QUEUE_ADD appends after it.
                ttsMng.speak(text,
                    if (keepOld) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD,
                    params,
                    currentUtteranceId)
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so callers never learn that a chunk failed.
            val category = LogCategory.CORE
            if (category.minPriority.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(
                    Logger.getTag(category, null),
                    "playInner($text)",
                    e
                )
            }
        }
    }
}
