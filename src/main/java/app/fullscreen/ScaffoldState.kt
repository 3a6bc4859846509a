package app.fullscreen

/**
 * Presentation of a screen as a plain dialog (ActionDialogKt.showMessageBar draws it; the dialog
 * content, kind 15 of ComposeLambda, reads the outside-tap and dimming flags).
 *
 * @param dismissOnBackPress whether the back press closes the dialog
 * @param cancelableOutside whether a tap outside the dialog content closes it
 * @param dimBackground whether the window behind the dialog is dimmed
 */
data class ScaffoldState(
    @JvmField val dismissOnBackPress: Boolean,
    @JvmField val cancelableOutside: Boolean,
    @JvmField val dimBackground: Boolean
) {

    /**
     * The form the callers use: bits of [defaultsMask] mark the arguments left at their defaults
     * (1 [dismissOnBackPress], 2 [cancelableOutside], 4 [dimBackground]; each defaults to true,
     * as a dialog normally closes on back and on an outside tap and dims what lies behind).
     */
    constructor(
        defaultsMask: Int,
        dismissOnBackPress: Boolean,
        cancelableOutside: Boolean,
        dimBackground: Boolean
    ) : this(
        if (defaultsMask and 1 != 0) true else dismissOnBackPress,
        if (defaultsMask and 2 != 0) true else cancelableOutside,
        if (defaultsMask and 4 != 0) true else dimBackground
    )
}
