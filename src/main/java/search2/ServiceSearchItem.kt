package search2

/**
 * One web map service offered by the service search: its kind and the address it is served from.
 * DashboardActionListener adds it as a new map source from these two values.
 */
data class ServiceSearchItem(
    @JvmField val serviceType: EnumValue,
    @JvmField val url: String,
)
