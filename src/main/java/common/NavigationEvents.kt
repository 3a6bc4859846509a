package common

/**
 * EventBus events of the dialog that starts a track's navigation or guidance (ChooseGuidanceDialog).
 * From its callers: the dialog posts [Started] once it has queued the start, and [Dismissed] when it
 * closes without having started anything.
 */
object NavigationEvents {

    /** A navigation or guidance was started from the dialog. */
    class Started

    /** The dialog was closed without starting a navigation or guidance. */
    class Dismissed
}
