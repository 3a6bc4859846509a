package app.listing

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView

/**
 * Row configurator of [ListBuilder.createConfiguredAdapter$default]: the adapter
 * ([ModeListAdapter.configureView]) hands it every row view after setting the display mode.
 * The builder's (flag, value) pair, defaults false and -1, is the row's
 * [ListItemView.setMultiline] (multiple, maxLines) pair: with [multiLine] the row's texts wrap,
 * up to [maxLines] lines when one is given (above 0), else without a limit. Rows without it keep
 * the view's own single-line form.
 *
 * @param lastGiven whether the caller gave the builder's last argument (mask bit 0x10 clear);
 * no caller does, and it changes nothing in a row.
 */
class ItemConfigurator(
    private val maxLines: Int,
    private val multiLine: Boolean,
    @Suppress("unused") private val lastGiven: Boolean,
) : (Any?) -> Unit {

    override fun invoke(view: Any?) {
        if (multiLine) {
            (view as ListItemView).setMultiline(true, if (maxLines > 0) maxLines else Int.MAX_VALUE)
        }
    }
}
