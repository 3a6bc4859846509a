package profiles

import app.flags2.MeasurementFlag
import com.dradenia.brouterwrapper.service.model.config.Category
import com.dradenia.brouterwrapper.service.model.config.Parameter
import com.dradenia.brouterwrapper.service.model.config.ParameterBoolean
import com.dradenia.brouterwrapper.service.model.config.ParameterEnum
import com.dradenia.brouterwrapper.service.model.config.ParameterFloat
import com.dradenia.brouterwrapper.service.model.config.Profile
import com.dradenia.brouterwrapper.service.model.config.ProfilesConfig as ProfilesConfigModel
import translations.TranslationLoader

/**
 * The bundled configuration of the internal LorleVik routing profiles (categories, profiles and
 * their parameters), with its texts in the user's language.
 */
object ProfilesConfig {

    /** The profiles configuration among the resources, next to its translations. */
    private const val CONFIG_PATH = "config/routing/profiles_config.json"

    /** Prefix of the translation files of the configuration's texts. */
    private const val TRANSLATION_PREFIX = "config/routing/translations/profiles_config_translation_"

    /** Configurations already built, by language code. */
    private val configs = HashMap<String, ProfilesConfigModel>()

    /**
     * The configuration with the names and hints of its categories, profiles and parameters in the
     * language [languageCode]; a text without a translation stays as written in the configuration.
     */
    @JvmStatic
    fun getConfig(languageCode: String): ProfilesConfigModel {
        synchronized(configs) {
            configs[languageCode]?.let { return it }
            val config = MeasurementFlag.loadResourceObject(
                CONFIG_PATH, ProfilesConfigModel::class.java, null
            ) as ProfilesConfigModel
            val texts = TranslationLoader(TRANSLATION_PREFIX).load(languageCode)
            val translated = translate(config, texts)
            configs[languageCode] = translated
            return translated
        }
    }

    /**
     * The profile whose id is [profileId] (the base name of its ".brf" file, as in
     * "config/routing/profiles/<id>.brf"), in the language [languageCode].
     *
     * @throws NoSuchElementException when no profile has this id
     */
    @JvmStatic
    fun getProfile(languageCode: String, profileId: String): Profile {
        return getConfig(languageCode).categories
            .flatMap { it.profiles }
            .first { it.id == profileId }
    }

    private fun translate(config: ProfilesConfigModel, texts: Map<String, String>): ProfilesConfigModel {
        if (texts.isEmpty()) {
            return config
        }
        fun text(value: String): String = texts[value] ?: value
        return config.copy(categories = config.categories.map { category ->
            Category(
                category.id,
                text(category.name),
                category.profiles.map { profile ->
                    profile.copy(
                        name = text(profile.name),
                        hint = text(profile.hint),
                        parameters = profile.parameters.map { translate(it, ::text) }
                    )
                }
            )
        })
    }

    private fun translate(parameter: Parameter, text: (String) -> String): Parameter {
        return when (parameter) {
            is ParameterBoolean -> parameter.copy(name = text(parameter.name), hint = text(parameter.hint))
            is ParameterEnum -> parameter.copy(name = text(parameter.name), hint = text(parameter.hint))
            is ParameterFloat -> parameter.copy(name = text(parameter.name), hint = text(parameter.hint))
        }
    }
}
