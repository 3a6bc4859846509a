package app.folder

/**
 * Header actions of [AddContentFragment]: kind 0 is the back arrow, which dismisses the dialog
 * and returns to the library; kind 1 is the close button, which removes the fragment at once.
 */
class AddMapsBackAction(
    private val fragment: AddContentFragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> if (fragment.isAdded) fragment.dismiss()
            else -> fragment.requestClose()
        }
    }
}
