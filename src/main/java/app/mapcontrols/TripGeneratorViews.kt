package app.mapcontrols

import android.view.View
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.storeitems.LoadingSwitcher
import svg.render.ContainerViews
import weltatra.android.locus.R

/*
 * Members that TripGeneratorFragment reads on its views, under the names it uses.
 */

/** A view of the tab's layout by its id. */
operator fun ContainerViews.get(id: Int): View? = root.findViewById(id)

/** Shows the default loading view when [isLoading], otherwise the tab's content. */
fun LoadingSwitcher.setState(isLoading: Boolean) {
    if (isLoading) {
        showLoadingDefault(false)
    } else {
        setLoading(false)
    }
}

/** Shows the loading view with the generation's [progress] (percent; 0 when unknown). */
fun LoadingSwitcher.setLoadingProgress(progress: Int) {
    showLoadingDefault(false)
    if (progress > 0) {
        showProgressTitle(progress, "")
    }
}

/** Leaves the loading view of the generation and shows the tab's content again. */
fun TripGeneratorFragment.dismissLoadingDialog() {
    this.routeView.setLoading(false)
}

/** Tells the user that the trip could not be generated, with the routing source's [message]. */
fun TripGeneratorFragment.showDialogError(message: CharSequence?) {
    val dialog = DialogBuilder(requireContext(), DialogType.WARNING)
    dialog.setTitle(R.string.warning, null)
    if (!message.isNullOrBlank()) {
        dialog.setMessage(message)
    }
    dialog.setPositiveButton(R.string.ok, null as app.dialog.OnDialogButtonClick?)
    DialogBuilder.show(dialog)
}
