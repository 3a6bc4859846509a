package app.ui8

import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode

/**
 * Configuration blocks for [ContainerBuilder], chosen by [kind].
 *
 * 15: the content of the segment updates dialog: a list of updates behind a loading switcher,
 * with a panel of flat buttons (download, close); the dialog draws its own title.
 *
 * 28: the content of a dialog (QR code generator): the dialog draws its own title, so no top bar
 * and no loading switcher, the inflated layout scrolls.
 */
class ContainerStyle(private val kind: Int) : (ContainerBuilder) -> Unit {

    override fun invoke(builder: ContainerBuilder) {
        when (kind) {
            15 -> {
                builder.topBarMode = TopBarMode.DISABLED
                builder.loadingEnabled = true
                builder.innerType = InnerViewType.RECYCLER_VIEW
                builder.buttonsStyle = PanelButtonsStyle.FLAT
            }
            28 -> {
                builder.topBarMode = TopBarMode.DISABLED
                builder.loadingEnabled = false
                builder.innerType = InnerViewType.SCROLL_VIEW
            }
            else -> throw IllegalArgumentException("Unknown container style $kind")
        }
    }
}
