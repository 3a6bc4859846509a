/*
 * Handles every click in the quick bookmark dialog, with the action code set when the listener is
 * built telling it what to do. Action 0 opens the point icon chooser. Action 1 shows a list of
 * placeholder tags, and a picked tag goes into the fragment's URL field. Action 2 clears the
 * target app. Any other code opens the installed-app picker, whose result returns to the
 * fragment's onEvent under request code 15006.
 */
package app.bookmark.quick

import android.os.Bundle
import android.view.View
import callback.ListCallback
import app.context.ResourceUtils
import bradanix.CoordinateGridItem
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.geocaching2.GeocachingUtils
import app.hint.PickAppFragment
import app.holder4.TaggedHolder
import kotlin.jvm.internal.Ref
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.compass.calibration.DeviceUtils
import weltatra.android.locus.R

class QuickBookmarkClickListener(val fragment: QuickBookmarkDialogFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The fragment creates its listeners with codes 0 (icon button), 1 (insert button), 2
        // (pick button when a target is set) and 3 (pick button when none is set), so 3 falls to
        // the else branch.
        when (action) {
            0 -> {
                // The chosen icon is returned through a holder that wraps the fragment with tag
                // 11.
                CoordinateGridItem.choosePointIcon(fragment.act, null, TaggedHolder(fragment, 11))
            }
            1 -> {
                // The dialog is created only after its list view, yet the list callback needs it,
                // so it gets this empty holder and element is filled in before show.
                val dialog = Ref.ObjectRef<AppDialog>()
                val toolbarButtons = ArrayList<ListItemParams>()
                // textMessage entries act as section headings between the tag rows.
                toolbarButtons.add(DeviceUtils.textMessage(R.string.basic_info))
                // Each row shows a literal placeholder in braces as its title and a localized
                // meaning as its subtitle, and every row uses id 0L.
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{mapLat}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.latitude)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{mapLon}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.longitude)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{mapEle}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.elevation)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{mapZoom}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.zoom)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{timeSystem}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.current_time)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{timeUtc}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.current_time)
                }
                )
                toolbarButtons.add(DeviceUtils.textMessage(R.string.screen_coordinates_visible))
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{screenLonLeft}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.screen_coordinates_left)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{screenLatTop}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.screen_coordinates_top)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    this.title = "{screenLonRight}"
                    this.subtitle = ResourceUtils.getStringRes(R.string.screen_coordinates_right)
                }
                )
                toolbarButtons.add(ListItemParams(0L).apply {
                    title = "{screenLatBottom}"
                    subtitle = ResourceUtils.getStringRes(R.string.screen_coordinates_bottom)
                }
                )
                // Callback code 8 gets the tag rows, the URL EditText to insert into and the
                // dialog holder.
                val view = ListBuilder(fragment.act, ListCallback(8, toolbarButtons, fragment.urlEditText, dialog)).createRecyclerView()
                dialog.element = DialogBuilder(fragment.act, true).apply {
                    setTitle(R.string.special_tags, R.drawable.ic_add)
                    contentView = view
                    fullHeight = true
                }.create(DialogSize.MIDDLE)
                dialog.element.show()
            }
            2 -> {
                // An empty package name resets the target. updateTargetApp then shows the "no
                // target" text and switches the button back to action 3, and the icon is left as
                // it was.
                fragment.updateTargetApp("", false)
            }
            else -> {
                val activity = fragment.act
                val pickFragment = PickAppFragment()
                val bundle = Bundle()
                // 15006 must match the request code that the fragment's onEvent filters on, or the
                // picked app is never applied.
                bundle.putInt("requestCode", 15006)
                bundle.putCharSequence("title", "")
                bundle.putBoolean("allowClassSelection", false)
                pickFragment.arguments = bundle
                GeocachingUtils.showFragment(activity, pickFragment, "DIALOG_TAG_PICK_INSTALLED_APP")
            }
        }
    }
}
