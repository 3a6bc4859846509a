/*
 * Reacts to state updates for the quick map switch screen. Type 0 takes a resource state: loading
 * shows the loader, and success fills the list, restores the saved scroll position and hides the
 * loader. Any other type takes a Boolean, and on true posts an EventMessage and closes the drawer.
 * Every path returns Unit.
 */
package app.calvofen

import app.ads.ScrollState
import app.dialog.BaseDrawerActivity
import app.events3.EventMessage
import app.listing.ListBuilder
import app.resource.FileItem
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.util12.DynamicHolder
import org.greenrobot.eventbus.EventBus

class CalvoFenStateHandler(
    val fragment: CalvoFenSwitchFragment,
    val type: Int,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        when (type) {
            0 -> {
                val f: FileItem = p0 as FileItem
                if (f is ResourceLoading) {
                    fragment.loadingSwitcher.showLoadingDefault(false)
                } else if (f is ResourceSuccess) {
                    val a2: List<*> = f.item as List<*>
                    // A successful result is dropped once the view is gone, because `list` and
                    // `loadingSwitcher` belong to the view.
                    if (fragment.isViewReady()) {
                        val s = ListBuilder(fragment.requireContext())
                        ListBuilder.`createConfiguredAdapter$default`(s, a2, 0, true, 0, 26)
                        s.useListIconDivider()
                        s.clickListener = DynamicHolder(fragment)
                        val view = fragment.list
                        s.configure(view)
                        // restore the previously saved scroll position
                        val j: ScrollState? = CalvoFenSwitchFragment.Companion.sharedMap
                        // `sharedMap` is filled by the fragment's onPause. It is null until the
                        // list has once been paused while visible.
                        if (j != null) {
                            val view2 = fragment.list
                            j.restoreToView(view2)
                        }
                        fragment.loadingSwitcher.postLoadingVisibility(false)
                    }
                }
            }

            else -> {
                if (p0 as Boolean) {
                    EventBus.getDefault().post(EventMessage())
                    (fragment.requireActivity() as BaseDrawerActivity).closeDrawerIfOpen()
                }
            }
        }

        return Unit
    }
}
