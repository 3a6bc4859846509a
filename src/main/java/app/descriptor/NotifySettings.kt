/*
 * Holds one notification kind's sound and vibration choices, loads and saves them as string
 * preferences, and plays them. The storage constructor derives five preference keys from a prefix
 * and reads each value with a default. save writes only when those keys exist, so objects from the
 * other two constructors are never persisted. update replaces every field and then saves through
 * PaidStorage.prim. play handles soundType and vibrateType independently and reports whether
 * either produced output.
 */
package app.descriptor

import android.net.Uri
import android.text.TextUtils
import android.os.Bundle
import app.compass.calibration.CallbackTask
import app.convert.LooseValueParser
import app.feedback.VibratorHelper
import app.locus.background.PaidStorage
import app.sound.SoundClip
import app.sound.SoundPlayer
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.settings.PrefsExpert
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import weltatra.android.locus.R

/**
 * Class represents notification settings for single type.
 */
class NotifySettings {

    /** Type of sound source. */
    var soundType: Int
        private set

    /** Uri of the custom sound. */
    var soundUri: Any? = null
        private set

    /** Type of vibration source. */
    var vibrateType: Int = 0
        private set

    /** Pattern to vibrate. */
    var vibratePattern: Any? = null
        private set
    private var beepCount = 0

    /** How many times the embedded beep is played (1 to 10). */
    fun getBeepCount(): Int = beepCount
    /**
     * Preference keys stay null unless the PaidStorage constructor builds them, and save treats a
     * null soundSourceKey as nothing to persist.
     */
    private var soundSourceKey: Any? = null
    private var beepCountKey: Any? = null
    private var soundUriKey: Any? = null
    private var vibrateSourceKey: Any? = null
    private var vibratePatternKey: Any? = null

    /**
     * Basic constructor to create object with default values.
     */
    constructor() {
        // Defaults match the storage fallbacks: embedded beep, one beep, empty custom Uri,
        // vibrateType 0 (play vibrates only on 1) and the ".. --" pattern.
        soundType = LooseValueParser.parseIntOr(0, "1")
        beepCount = LooseValueParser.parseIntOr(0, "1")
        soundUri = ""
        vibrateType = LooseValueParser.parseIntOr(0, "0")
        vibratePattern = ".. --"
    }

    /**
     * Constructor that create object from given values.
     * @param sett storage to load values from
     * @param key key used as prefix to crate settings key
     */
    constructor(sett: PaidStorage, key: String) {
        // For key "gps" the prefix becomes "GPS", giving keys such as
        // "KEY_S_GPS_NOTIFY_SOUND_SOURCE"; numbers are stored as strings and turned back into ints
        // through LooseValueParser.
        val values = key.uppercase(Locale.getDefault())
        soundSourceKey = "KEY_S_" + values + "_NOTIFY_SOUND_SOURCE"
        beepCountKey = "KEY_S_" + values + "_NOTIFY_SOUND_BEEP_COUNT"
        soundUriKey = "KEY_S_" + values + "_NOTIFY_SOUND_SOURCE_URI"
        vibrateSourceKey = "KEY_S_" + values + "_NOTIFY_VIBRATE_SOURCE"
        vibratePatternKey = "KEY_S_" + values + "_NOTIFY_VIBRATE_PATTERN"
        soundType =
            LooseValueParser.parseIntOr(0, sett.getPref("1", soundSourceKey as String))
        beepCount =
            LooseValueParser.parseIntOr(0, sett.getPref("1", beepCountKey as String))
        soundUri =
            sett.getPref("", soundUriKey as String) as String
        vibrateType =
            LooseValueParser.parseIntOr(0, sett.getPref("0", vibrateSourceKey as String))
        vibratePattern =
            sett.getPref(".. --", vibratePatternKey as String) as String
    }

    constructor(
        settings: Bundle,
        soundSourceKey: String,
        beepCountKey: String,
        vibrateSourceKey: String?
    ) {
        // This path reads ints straight from the Bundle and builds no soundSourceKey, so save does
        // nothing for the result; soundUri stays null, and vibrateType stays 0 when
        // vibrateSourceKey is null.
        this.soundSourceKey = null
        this.beepCountKey = settings
        soundType = settings.getInt(soundSourceKey)
        beepCount = settings.getInt(beepCountKey)
        vibrateSourceKey?.also {
            vibrateType = settings.getInt(it)
        }
        vibratePattern = ".. --"
    }

    /**
     * Returns true when a sound was started or a vibration pattern was played; the argument is the
     * file path used only by sound type 3.
     */
    fun play(play: String?): Boolean {
        // manage sound
        val resultSound = when (soundType) {
            // embedded beep
            1 -> {
                SoundPlayer.play(R.raw.sound_beep_01, beepCount)
                true
            }

            // custom sound from stored uri
            2 -> {
                // Type 2 reports false for a null or empty stored Uri and true otherwise.
                val soundUri = soundUri as String?
                if (!TextUtils.isEmpty(soundUri)) {
                    if (soundUri!!.isNotEmpty()) {
                        val sound = SoundClip(Uri.parse(soundUri))
                        synchronized(sound) {
                            sound.play()
                        }

                        // remember information about sound length
                        val duration = (PrefsExpert.mapInputPref5.value as PrefString).getInt() * 1000L
                        // The preference is read in seconds and scaled to milliseconds; 0 gives 0
                        // ms, which is raised to 1000 ms, while 5 gives 5000 ms.
                        val delay =
                            if (duration < 1000L) 1000L else duration

                        // attempt schedule delayed call
                        val timer = Timer()
                        val callback = CallbackTask(sound, 6)
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                try {
                                    callback.run()
                                } finally {
                                    timer.cancel()
                                }
                            }
                        }, delay)
                    }
                    true
                } else {
                    false
                }
            }

            // external sound file
            3 -> {
                // Type 3 plays the caller's path rather than any stored value, and logs and
                // reports false when that path is null or empty.
                if (!TextUtils.isEmpty(play)) {
                    SoundPlayer.playSoundFile(play!!, true)
                    true
                } else {
                    logW(
                        "playSound($play), attempt to play empty notify sound",
                        LogCategory.CORE
                    )
                    false
                }
            }

            else -> false
        }

        // manage vibration
        var resultVibration = false
        // Only vibrateType 1 vibrates, and it requires vibratePattern to be a String.
        if (vibrateType == 1) {
            VibratorHelper.vibratorService
            VibratorHelper.playMorsePattern(vibratePattern as String)
            resultVibration = true
        }
        return resultSound || resultVibration
    }

    /**
     * Writes all five values under the derived keys, and requires soundUri and vibratePattern to
     * be Strings, as the keyed constructor and update set them.
     */
    fun save(sett: PaidStorage) {
        soundSourceKey?.run {
            (this as String).also {
                sett.putPref(soundType.toString(), it)
            }
            (beepCountKey as String).also {
                sett.putPref(
                    beepCount.toString(),
                    it
                )
            }
            (soundUriKey as String).also {
                sett.putPref(
                    soundUri as String,
                    it
                )
            }
            (vibrateSourceKey as String).also {
                sett.putPref(
                    vibrateType.toString(),
                    it
                )
            }
            (vibratePatternKey as String).also {
                sett.putPref(
                    vibratePattern as String,
                    it
                )
            }
        }
    }

    fun update(
        soundType: Int,
        beepCount: Int,
        soundUri: Uri?,
        vibrateType: Int,
        vibratePattern: String?
    ) {
        // A null Uri and a null or empty pattern are both stored as empty strings before
        // everything is saved to the shared PaidStorage.prim.
        val sett = PaidStorage.prim

        this.soundType = soundType
        this.beepCount = beepCount
        this.soundUri = soundUri?.toString() ?: ""
        this.vibrateType = vibrateType
        this.vibratePattern = if (TextUtils.isEmpty(vibratePattern)) "" else vibratePattern as String
        save(sett)
    }
}
