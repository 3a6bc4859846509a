package variables

import app.dashboard3.VariableDef

/**
 * Look-ups of the dashboard variable definitions (every [VariableDef] registers itself by id in
 * [VariableDef.byId] when it is created).
 */
object VariableDefs {

    /** The definition registered under [id] (an Int id, as stored by the value prefs), or null when none is. */
    @JvmStatic
    fun findById(id: Any?): VariableDef? = VariableDef.byId[id] as VariableDef?
}
