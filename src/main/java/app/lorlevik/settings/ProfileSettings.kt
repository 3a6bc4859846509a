/*
 * Builds the editable routing-profile parameters for one profile index and turns them into
 * LorlevikSetting objects grouped under the key "_TYPE_<index>". For internal types the parameters
 * come from ProfilesConfig for the current language. For other types the brf text is read from
 * router/profiles2 or from the bundled asset, and its annotated "assign" lines are parsed into
 * float, boolean and enum parameters. Every parameter then passes through convertParameter, which
 * drops unsupported components. toSettingsMap later collects each setting's encoded value keyed by
 * parameter name, while profileType and profileText record where the parameters came from.
 */
package app.lorlevik.settings

import app.assets.AssetUtils
import app.lorlevik.RouteProfileSettings
import app.context.FormatUtils
import app.cycling.metrics.BikeMetricsRule
import app.cycling.metrics.CyclingProfile
import app.files2.FileUtils
import app.locus.background.AppLanguage
import app.locus.util2.LocusUtils
import app.log.AppLog
import brf.BrfUtils
import lorlevik.config.ProfileKey
import com.dradenia.brouterwrapper.service.model.ProfileType
import com.dradenia.brouterwrapper.service.model.config.NumericInputField
import com.dradenia.brouterwrapper.service.model.config.Parameter
import com.dradenia.brouterwrapper.service.model.config.ParameterBoolean
import com.dradenia.brouterwrapper.service.model.config.ParameterEnum
import com.dradenia.brouterwrapper.service.model.config.ParameterFloat
import com.dradenia.brouterwrapper.service.model.config.Selector
import com.dradenia.brouterwrapper.service.model.config.SelectorItem
import com.dradenia.brouterwrapper.service.model.config.Slider
import com.dradenia.brouterwrapper.service.model.config.Toggle
import com.dradenia.brouterwrapper.service.model.config.Unit
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import profiles.ProfilesConfig
import strings.BooleanText

/**
 * Class responsible for navigation profile: parameters and encoding.
 *
 * @param profileIndex index of profile to load
 * @param routeProfileSettings parent profile settings object
 */
class ProfileSettings(
    profileIndex: Int,
    routeProfileSettings: RouteProfileSettings
) {

    /**
     * Holds only the label helper used by convertParameter for every setting title.
     */
    companion object {

        /**
         * Helper method to convert a (settings-setting) to locale-specific title,
         * by replacing '_' with ' ', and start character uppercase.
         */
        private fun String.formatLabel() : String {
            // Names without an underscore keep their exact case, so "speed" stays lowercase while
            // "walking_speed" becomes "Walking speed".
            if (!contains("_")) {
                return this
            }
            var result = replace("_", " ")
            if (result.length > 0) {
                val firstChar = result[0]
                // Only the first character is titlecased, using the app's current locale; the
                // remaining characters are kept as they are.
                val firstString = if (firstChar.isLowerCase()) {
                    firstChar.titlecase(AppLanguage.getCurrentLocale())
                } else {
                    firstChar.toString()
                }
                result = "$firstString${result.substring(1)}"
            }
            return result
        }
    }

    /**
     * Current routing type.
     */
    private val computeType = routeProfileSettings.typeForIndex(profileIndex)

    /**
     * The routing type of this profile, for callers outside (OfflineRouter reads its profileBrf).
     */
    val profile get() = computeType

    /**
     * Key for setting in parent preferences.
     */
    private val typeKey = "_TYPE_$profileIndex"

    /**
     * Type of the loaded profile and its text.
     */
    @JvmField
    var profileType = ProfileType.INTERNAL
    /**
     * For internal profiles this is the brf base name; for external ones it is the whole profile
     * text that was loaded.
     */
    @JvmField
    var profileText = ""

    /**
     * Loaded list of settings.
     */
    val settings: Array<LorlevikSetting>

    /**
     * Both branches must assign resultParameters and set profileType and profileText. settings is
     * built last; convertParameter reads typeKey, which is already initialised because it is
     * declared above this block.
     */
    init {
        val resultParameters: List<Parameter>
        if (computeType.isInternal) {
            // The direct lookup uses the language code and the brf base name. If it throws, the
            // error is logged and every profile in every category is searched for one whose
            // computeType matches this type's id. A null result from either path gives an empty
            // parameter list.
            val profileStr = try {
                ProfilesConfig.getProfile(
                    AppLanguage.currentLanguageCode(),
                    FileUtils.getBaseName(computeType.profileBrf)
                )
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(Logger.createTag(category, null), "init()", e)
                }
                ProfilesConfig.getConfig(AppLanguage.currentLanguageCode()).categories
                    .flatMap { it.profiles }
                    .find {
                        it.computeType == computeType.id
                    }
            }

            // load default parameter list
            resultParameters = profileStr?.parameters ?: emptyList()
            // The debug log is written only when the default category allows priority 3.
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "init(), getParamsForProfile(${FileUtils.getBaseName(computeType.profileBrf)}), " +
                            "result: $resultParameters",
                    null
                )
            }

            profileType = ProfileType.INTERNAL
            profileText = FileUtils.getBaseName(computeType.profileBrf)
        } else {
            // Relative to the app root directory; the brf file name from computeType is resolved
            // inside it.
            val profiles2Dir = File(LocusUtils.getRootDirectory(), "router/profiles2/")
            // A profile file in profiles2 is used first. If it is missing, unreadable or blank,
            // the bundled "lorlevik_ex/" copy is tried. If both fail, check() throws
            // IllegalStateException.
            val text = File(profiles2Dir, computeType.profileBrf).takeIf { FileUtils.exists(it) }
                ?.let { FileUtils.loadBytes3(-1, it) }
                ?.toString(Charsets.UTF_8)
                ?.takeIf { it.isNotBlank() }
                ?: AssetUtils.loadAsset("lorlevik_ex/" + computeType.profileBrf).toString(Charsets.UTF_8)
            // Stops construction with the profile index, router and brf name when neither source
            // produced text.
            check(!text.isNullOrBlank()) {
                "Unable to load required profile '$profileIndex', router ${routeProfileSettings.sourceInfo().router}, " +
                        "brf: ${computeType.profileBrf}"
            }

            // bike metrics rules by profile and parameter name
            val internalBikeMetricsRules = mapOf(
                ProfileKey("LoMTB", "difficulty") to CyclingProfile(),
                ProfileKey("LoRoadCycling", "power") to BikeMetricsRule(1),
                ProfileKey("LoWalking", "walking_speed") to BikeMetricsRule(2),
                ProfileKey("LoHiking", "walking_speed") to BikeMetricsRule(2),

                ProfileKey("LoMTB", "speed") to BikeMetricsRule(0),
                ProfileKey("LoTouring", "speed") to BikeMetricsRule(0),
                ProfileKey("LoGravel", "speed") to BikeMetricsRule(0),
                ProfileKey("LoGravel2", "speed") to BikeMetricsRule(0)
            )

            // try to find parameters to show inside of dialog
            val booleanValues = setOf("1", "0", "true", "false")
            // The text length is appended to every component id, so "speed" in a 1234-character
            // file becomes "speed_1234". Editing the file changes these ids.
            val textLength = text.length
            val parsedParams = mutableListOf<Parameter>()
            // Only trimmed lines that begin with "assign" and carry a "#" annotation can become
            // parameters; all other lines are ignored.
            text.lines()
                .map { it.trim() }
                .filter { it.startsWith("assign") && it.contains("#") }
                .forEach { line ->
                    // line format: "assign <name> = <value> # %<name>% | <description> | <type>"
                    val parts = line.split("#")
                    if (parts.size < 2) {
                        return@forEach
                    }
                    // Text before the first "#" is the assignment, and text after the last "#" is
                    // the annotation; any middle segments are ignored.
                    val variableDesc = parts.first().trim()
                    val valuesDesc = parts.last().trim().split("|")
                    // The annotation must split into exactly three "|" fields: the name marker,
                    // the description and the type. A description containing "|" therefore drops
                    // the line.
                    if (valuesDesc.size != 3) {
                        return@forEach
                    }
                    // The name marker must yield a valid identifier, or the line is skipped.
                    val key = BrfUtils.getValidParamIdentifier(valuesDesc[0].trim()) ?: return@forEach
                    val desc = valuesDesc[1].trim()
                    val type = valuesDesc[2].trim()
                    // The tokens of the assignment must number at least three. The second token
                    // must equal the annotated key, and the last token is taken as the default
                    // value.
                    val tokens = BrfUtils.tokenize(variableDesc).flatMap { BrfUtils.splitToken(it) }
                    if (tokens.size < 3) {
                        return@forEach
                    }
                    if (tokens[1] != key) {
                        AppLog.logMessage("Actual variable differs from %% value: ${tokens[1]}, $key")
                        return@forEach
                    }
                    val value = tokens.last()
                    // The type is matched case-insensitively: "number", "boolean", or a bracketed
                    // option list handled in the else branch.
                    when (type.lowercase()) {
                        "number" -> {
                            // A value that does not parse as a float is logged, and the line
                            // yields no parameter.
                            val floatValue = try {
                                value.toFloat()
                            } catch (e: Exception) {
                                AppLog.logException(e, "Trying to parse floating point from $value")
                                null
                            }
                            if (floatValue != null) {
                                parsedParams.add(
                                    ParameterFloat(
                                        key, key, desc,
                                        floatValue,
                                        NumericInputField("${key}_$textLength")
                                    )
                                )
                            }
                        }
                        "boolean" -> {
                            // Only 1, 0, true or false, in any case, are accepted; the value is
                            // normalised before being converted to a Boolean.
                            if (value.lowercase() in booleanValues) {
                                parsedParams.add(
                                    ParameterBoolean(
                                        key, key, desc,
                                        BooleanText.normalize(value).toBoolean(),
                                        Toggle("${key}_$textLength")
                                    )
                                )
                            }
                        }
                        else -> {
                            // An option list such as "[0=off, 1=on]" loses its brackets and spaces
                            // and is split on commas. Each "a=b" entry adds b as both id and
                            // label. With an assigned value of "1", the default becomes "on".
                            if (type.startsWith("[") && type.endsWith("]")) {
                                val items = mutableListOf<SelectorItem>()
                                var defVal = ""
                                type.trim('[', ']', ' ')
                                    .split(',')
                                    .forEach {
                                        val pair = it.split("=")
                                        // Entries without exactly one "=" are ignored entirely,
                                        // including for default matching.
                                        if (pair.size == 2) {
                                            val itemValue = pair[1].trim()
                                            if (itemValue.isNotBlank()) {
                                                items.add(SelectorItem(itemValue, itemValue))
                                            }
                                            // If no entry's left side equals the assigned value,
                                            // the default stays an empty string.
                                            if (pair[0].trim() == value) {
                                                defVal = itemValue
                                            }
                                        }
                                    }
                                // A list that produced no non-blank options adds no parameter.
                                if (items.isNotEmpty()) {
                                    parsedParams.add(
                                        ParameterEnum(
                                            key, key, desc,
                                            defVal,
                                            Selector("${key}_$textLength", defVal, items)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            // Parameters keep the file order of their annotated lines.
            resultParameters = parsedParams
            profileType = ProfileType.EXTERNAL
            profileText = text
        }

        // prepare a list with values
        settings = resultParameters
            .mapNotNull { convertParameter(it) }
            .toTypedArray()
    }

    /**
     * Convert current setting to string map.
     */
    fun toSettingsMap(): HashMap<String, Any?> {
        // prepare map
        val map = HashMap<String, Any?>()
        // If two settings share a paramName, the one later in the array wins.
        settings.forEach { map[it.paramName] = it.encodeValue() }
        return map
    }

    /**
     * Convert provided parameter (we use current remote terminology with {@link Parameter} class),
     * to respective {@link LorlevikSetting} which is used as internal representation.
     *
     * @param m source parameter to be converted
     */
    private fun convertParameter(m: Parameter): LorlevikSetting? =
        when (m) {
            is ParameterBoolean -> {
                // All settings of this profile share typeKey as their group, which ties them to
                // this profile index.
                BooleanLorlevikSetting(
                    m.id,
                    m.name.formatLabel(),
                    m.hint,
                    typeKey,
                    m.defaultValue
                )
            }
            is ParameterFloat -> {
                // A float parameter's UI depends on its component: an input field gives a free
                // float setting, a slider gives a fixed option list, and Selector or Toggle are
                // rejected.
                when (m.component) {
                    is NumericInputField -> {
                        FloatLorlevikSetting(
                            m.id,
                            m.name.formatLabel(),
                            m.hint,
                            typeKey,
                            m.defaultValue
                        )
                    }
                    is Slider -> {
                        // Options run from minValue to maxValue inclusive in steps of step; min
                        // 10, max 30 and step 10 give the options 10, 20 and 30.
                        val comp = m.component as Slider
                        val values = mutableListOf<RangeValue>()
                        var `val` = comp.minValue
                        while (`val` <= comp.maxValue) {
                            values.add(
                                RangeValue(
                                    text = when (comp.unit) {
                                        // Units without a formatter here, listed at the end, fall
                                        // back to the raw float text.
                                        Unit.NO_UNIT -> `val`.toString()
                                        Unit.SPEED_MS -> FormatUtils.speedUnits.formatValue(`val`, true)
                                        Unit.MASS_KG -> FormatUtils.weightUnits.formatValue(`val`, true)
                                        Unit.POWER_WATT -> FormatUtils.powerUnits.formatValue(`val`, true)
                                        Unit.AREA_SQUARE_METRE -> FormatUtils.areaUnits.formatValue(`val`, true)
                                        Unit.LENGTH_METRE -> FormatUtils.lengthUnits.formatValue(`val`, true)
                                        Unit.TEMPERATURE_KELVIN -> FormatUtils.temperatureUnits.formatValue(`val`, true)
                                        Unit.ENERGY_JOULE -> FormatUtils.energyUnits.formatValue(`val`, true)
                                        Unit.VOLUME_CUBIC_METRE,
                                        Unit.ANGLE_RADIAN,
                                        Unit.ACCELERATION_MS_SQUARED,
                                        Unit.FREQUENCY_HZ,
                                        Unit.FUEL_EFFICIENCY_LITERS_PER_100_KILOMETRES,
                                        Unit.ENERGY_EFFICIENCY_KILOWATT_HOURS_PER_100_KILOMETRES,
                                        Unit.DURATION_SECONDS -> `val`.toString()
                                    },
                                    value = `val`
                                )
                            )
                            `val` += comp.step
                        }

                        // The slider's display values and min and max names are passed through
                        // unchanged alongside the generated options.
                        OptionLorlevikSetting(
                            m.id,
                            m.name.formatLabel(),
                            m.hint,
                            typeKey,
                            m.defaultValue,
                            values.toTypedArray(),
                            comp.displayValues,
                            comp.minName,
                            comp.maxName
                        )
                    }
                    is Selector, is Toggle -> {
                        // This combination is logged and returns null, so the parameter is left
                        // out of settings.
                        val category = LogCategory.DEFAULT
                        if (category.minLevel.priority <= 5) {
                            (Logger.logger ?: LoggerDefault).warn(
                                Logger.createTag(category, null),
                                "convertToInternal($m), unsupported 'Slider' component",
                                null
                            )
                        }
                        null
                    }
                }

            }
            is ParameterEnum -> {
                // An enum parameter needs a Selector component; anything else is logged, and
                // convertParameter returns null for it.
                val selector = (m.component as? Selector) ?: run {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).warn(
                            Logger.createTag(category, null),
                            "convertToInternal(), parameter $m has invalid values",
                            null
                        )
                    }
                    return null
                }
                EnumSetting(
                    paramName = m.id,
                    title = m.name.formatLabel(),
                    desc = m.hint,
                    group = typeKey,
                    defaultValue = m.defaultValue,
                    values = selector.items
                        .map {
                            // Each option keeps the selector item's id as its stored value and its
                            // name as display text, with no icon.
                            EnumValue(
                                value = it.id,
                                text = it.name,
                            )
                        }
                        .toTypedArray()
                )
            }
        }
}
