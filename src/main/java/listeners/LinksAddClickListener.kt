package listeners

import android.view.View
import android.widget.PopupMenu
import locus.api.objects.extra.AttachType as LinkType
import uikit.LinksContainerEdit

/**
 * Click on "add" of a links section, picked by [kind]. Kind 29 (point edit screen): a menu offers
 * the link kinds (e-mail, phone, web link); the chosen one gets a new empty row in [links], and
 * its value field takes the focus.
 */
class LinksAddClickListener(
    private val links: LinksContainerEdit,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val types = arrayOf(LinkType.EMAIL, LinkType.PHONE, LinkType.URL)
        val menu = PopupMenu(v.context, v)
        types.forEachIndexed { index, type ->
            menu.menu.add(0, index, index, LinksContainerEdit.getTitle(type))
        }
        menu.setOnMenuItemClickListener { item ->
            links.addRow(types[item.itemId], null, "")?.requestFocus()
            true
        }
        menu.show()
    }
}
