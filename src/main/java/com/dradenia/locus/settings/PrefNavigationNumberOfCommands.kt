/*
 * A list preference with four levels for the number of navigation commands: none, low, medium and
 * high.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Number of navigation commands.
 */
class PrefNavigationNumberOfCommands(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue
) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.num_of_orders_none),
            AnnotatedText(R.string.num_of_orders_low),
            AnnotatedText(R.string.num_of_orders_medium),
            AnnotatedText(R.string.num_of_orders_high)
        )
    }

    override fun getValues(): Array<String> {
        // Built with Int.toString(), giving "0" to "3" in the same order as the none-to-high
        // labels.
        return arrayOf(
            0.toString(),
            1.toString(),
            2.toString(),
            3.toString()
        )
    }
}
