package configs

import app.search.SearchParams
import locationsources.LocationPanelConfig

/**
 * Builds a configuration on demand from what its site hands in ([target]); [caseId] names the
 * site. Case 31 (the projection screen's location panel, MultiCaseCallback 26): the panel's search
 * state, a search whose location parameters come from the [LocationPanelConfig].
 */
class ConfigLambda(
    val target: Any?,
    val caseId: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (caseId) {
            31 -> SearchParams(getLocationParams = (target as LocationPanelConfig).toParams())
            else -> throw IllegalArgumentException("ConfigLambda: no case $caseId")
        }
    }
}
