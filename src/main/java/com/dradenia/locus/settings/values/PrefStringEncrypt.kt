package com.dradenia.locus.settings.values

import androidx.annotation.StringRes
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.crypto.UserCrypto
import app.dispatch3.AbstractPreference
import app.dispatch3.TextValueRule
import weltatra.android.locus.R
import app.connectivity.StringUtils
import app.map.util.LocusUtils
import app.locus.util2.CipherKey

/**
 * Secure preference for values that should be stored encrypted in the shared preferences.
 */
class PrefStringEncrypt(
    @StringRes titleRes: Int,
    @StringRes descRes: Int,
    key: String,
    defValue: String,
    extra: HashMap<String, *>? = null,
    prefs: PaidStorage = PaidStorage.prim
) : PrefString(titleRes, descRes, key, defValue, extra, prefs, TextValueRule(0, 7)) {

    /**
     * The peso value is kept in the extras under the "peso" key.
     */
    constructor(
        key: String,
        peso: String
    ) : this(
        titleRes = R.string._empty,
        descRes = R.string._empty,
        key = key,
        defValue = "",
        extra = hashMapOf("peso" to peso)
    )

    /**
     * No prefs argument is passed, so the clone uses the default PaidStorage.prim.
     */
    override fun createCopy(): AbstractPreference {
        return PrefStringEncrypt(
            titleRes,
            descRes,
            key,
            defaultValue as String,
            extras
        )
    }

    public override fun onInit(prefs: PaidStorage, initFromPrefs: Boolean) {
        // get encrypted value from shared prefs
        val encryptValue = prefs.getPref(defaultValue, key) as String

        // if value is missing, set default value
        if (encryptValue.isEmpty()) {
            // An empty stored string means unset: the value becomes "" rather than the default.
            setValueWithDefaults("", false, initFromPrefs)
            return
        }

        val pesoString = getPesoString()
        if (StringUtils.isNotEmpty(pesoString)) {
            // there is available peso string, we will try do decrypt value likely this way
            var value = ""
            try {
                // A failed decryption is logged and leaves value empty, which leads to the default
                // below.
                value = UserCrypto.decryptHexWithKey(pesoString, encryptValue).toString(Charsets.UTF_8)
            } catch (ex: Exception) {
                val category = LogCategory.CORE
                if (category.config.level <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.createTag(category, null), "decryptAESToString(), failed", ex)
                }
            }

            // check if value is OK
            if (StringUtils.isNotEmpty(value)) {
                setValueWithDefaults(value, false, initFromPrefs)
                return
            }
        } else {
            // there is no peso string, we will try old-fashioned decryption
            val tmpStr = LocusUtils.getString(encryptValue, CipherKey.KEY)
            if (StringUtils.isNotEmpty(tmpStr)) {
                // The legacy format is "<androidId>|<value>". A missing separator gives an empty
                // key, and a value stored on another device has a different ID. Both fail the
                // match and fall through to the default.
                val index = tmpStr!!.indexOf("|")

                // find main part which contains android ID
                val tmpKey = if (index == -1) "" else tmpStr.substring(0, index)
                if (tmpKey == UserCrypto.getAndroidId()) {
                    // get value
                    val tmpValue = tmpStr.substringAfter("|", "")
                    setValueWithDefaults(tmpValue, false, initFromPrefs)
                    return
                }
            }
        }

        // fallback solution, define default value
        setValueWithDefaults(defaultValue, true, initFromPrefs)
    }

    public override fun onPrefsChanged(prefs: PaidStorage) {
        // get value
        val tmpValue = value as String
        var encryptedValue = ""

        // check if value is empty
        if (!StringUtils.isNotEmpty(tmpValue)) {
            // An empty value is stored as "", which onInit reads back as unset.
            prefs.putPref(encryptedValue, key)
            return
        }

        // check if peso string is available
        val pesoString = getPesoString()
        if (StringUtils.isNotEmpty(pesoString)) {
            // try to use peso string
            try {
                // If encryption fails, "" is stored, which onInit treats as unset.
                encryptedValue = UserCrypto.encryptToHex(pesoString, tmpValue.toByteArray(Charsets.UTF_8))
            } catch (ex: Exception) {
                val category = LogCategory.CORE
                if (category.config.level <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.createTag(category, null), "encryptAES(), failed", ex)
                }
            }
        } else {
            // otherwise use old solution
            encryptedValue = LocusUtils.encryptStr2("${UserCrypto.getAndroidId()}|$tmpValue", CipherKey.KEY) ?: ""
        }

        // store value
        prefs.putPref(encryptedValue, key)
    }

    /**
     * Key of the encryption kept in the extras under "peso" (see the two-argument constructor);
     * null when there is none, in which case the legacy cipher is used.
     */
    private fun getPesoString(): String? = extras?.get("peso") as String?
}
