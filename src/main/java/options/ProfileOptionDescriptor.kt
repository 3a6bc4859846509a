package options

import com.dradenia.brouterwrapper.service.model.config.Flag as FlagParam
import com.dradenia.brouterwrapper.service.model.config.LoRouterParamConfig

/**
 * The kind of a routing param of the offline router's profiles (lorlevik.config.ProfileOptions.map),
 * as OfflineRouter uses it to reset a profile's params before a request's values are applied: a
 * switch goes back to its default, a Choice to the middle (0.0) of its -1..1 scale, and only a
 * Choice takes a named level (ChoiceLevel).
 */
sealed class ProfileOptionDescriptor {

    /** A param set on the -1..1 scale (a "range" param of the params config). */
    object Choice : ProfileOptionDescriptor()

    /** A switch (a "flag" param of the params config) with its default value. */
    data class Flag(val defaultValue: Boolean) : ProfileOptionDescriptor()

    companion object {

        /**
         * The descriptor of each param key of [config], the params config of all profiles: a flag
         * param gives [Flag] with its default, any other (range) param gives [Choice].
         * From its callers: the map is keyed by param name only, so a key that several profiles
         * list takes the kind and default of the first profile that lists it.
         */
        @JvmStatic
        fun fromConfig(config: LoRouterParamConfig): Map<String, ProfileOptionDescriptor> {
            val result = LinkedHashMap<String, ProfileOptionDescriptor>()
            for (params in config.config.values) {
                for (param in params) {
                    if (result.containsKey(param.key)) {
                        continue
                    }
                    result[param.key] = if (param is FlagParam) Flag(param.default) else Choice
                }
            }
            return result
        }
    }
}
