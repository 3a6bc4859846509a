package customvars

import app.dashboard3.VariableDef
import weltatra.android.locus.R

/**
 * Dashboard variables without an icon of their own: such a variable is shown with the icon of
 * the units that its value is given in.
 */
object CustomVariables {

    /** A variable [def] with the [iconRes] it is shown with. */
    class CustomVariable(
        @JvmField val def: VariableDef,
        @JvmField val iconRes: Int,
    )

    /**
     * The variable registered under [id] with its icon: the icon of its units' chosen unit, or
     * var_empty when it has no units; null when no variable has this id.
     */
    @JvmStatic
    fun find(id: Int): CustomVariable? {
        val def = VariableDef.byId[id] as VariableDef? ?: return null
        val units = def.category
        val iconRes = units?.getUnitIcon(units.selectedUnit) ?: R.drawable.var_empty
        return CustomVariable(def, iconRes)
    }
}
