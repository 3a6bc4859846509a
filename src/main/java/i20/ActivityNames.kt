package i20

/**
 * The activity that a classic layout is shown in through Compose (`AppHelpers.setComposeContent`),
 * under the name that its callers use: androidx's [androidx.activity.ComponentActivity].
 */
typealias d_2 = androidx.activity.ComponentActivity
