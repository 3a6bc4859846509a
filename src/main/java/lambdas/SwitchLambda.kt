package lambdas

import app.net2.HtmlBuilder
import app.util13.AppUtils

/**
 * Writers of HTML content into an [HtmlBuilder], chosen by kind.
 *
 * Kind 21: the vertical key/value layout of a WMS GetFeatureInfo table (see wms.FeatureInfoTask).
 * [first] holds the table's data rows (each a list of cell values), [second] the column headers.
 * One two-column table is started and every row is written as header/value pairs (text escaped),
 * the rows separated by an empty line. The table is left open: the caller closes it.
 */
class SwitchLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (HtmlBuilder) -> Unit {

    override fun invoke(hb: HtmlBuilder) {
        when (kind) {
            21 -> {
                val rows = first as List<*>
                val headers = second as List<*>
                hb.startTable(2, null)
                rows.forEachIndexed { index, row ->
                    if (index > 0) {
                        hb.addRow(arrayOf("&nbsp;", "&nbsp;"))
                    }
                    val values = row as List<*>
                    headers.forEachIndexed { column, header ->
                        hb.addRow(arrayOf(
                            "<b>" + AppUtils.escapeXmlText(header?.toString() ?: "") + "</b>",
                            AppUtils.escapeXmlText(values.getOrNull(column)?.toString() ?: "")
                        ))
                    }
                }
            }
            else -> throw IllegalArgumentException("SwitchLambda, unsupported kind: $kind")
        }
    }
}
