package clicks

/**
 * Click that opens a picker through its [launcher]. Case 1 is the click on the item of a selected
 * system, case 2 the click on the item without one; both open the same picker.
 */
class LauncherClick(
    val kind: Int,
    val launcher: () -> Unit
) : () -> Unit {

    override fun invoke() {
        launcher()
    }
}
