package app.branding

/**
 * Which icon stands for a place that the user browses: the app's own, or the storage's.
 */
object IconRules {

    /**
     * True when the browser is held to a local root of the app's own ([rootMode] is that root,
     * the request's sourceLocalRoot, as TargetDirPanel sets the app's target directory): the path
     * bar's first label then shows the app's icon. With no such root ([rootMode] null or blank)
     * it shows the storage's icon.
     */
    @JvmStatic
    fun useAppIcon(rootMode: String?): Boolean = !rootMode.isNullOrBlank()
}
