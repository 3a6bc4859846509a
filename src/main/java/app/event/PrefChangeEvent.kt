package app.event

/**
 * EventBus event: the value of preference [pref] (a settings value object) has changed. Subscribers compare [pref] by
 * identity with the preferences they watch.
 */
class PrefChangeEvent(@JvmField val pref: Any) {

    override fun toString(): String {
        return "PrefChangeEvent(pref=$pref)"
    }
}
