package app.dispatch9

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.directory.StoreFolders
import app.dispatch20.PathUtils
import app.file.StorageFile
import app.graphics.ThemeColors
import app.ui6.ContentHolder
import app.ui6.TextBuilder
import app.ui6.ThemeValueProvider
import com.dradenia.locus.api.v2.server.data.ItemPrice
import com.dradenia.locus.api.v2.server.data.StoreItemFile
import labels.LabelChip

/*
 * The pieces that the StoreItemUtils functions (StoreItemUtils.kt) use under their own names:
 * the price fields, the label chip's fields, the LoCoin icon's tint and the folder of a store file.
 */

/**
 * The price a store member pays: the item's discounted price, -1 when there is none (which
 * [isDiscounted] reads as "no discount").
 */
internal val ItemPrice.memberPrice: Float
    get() = discountLC

/**
 * The discount, as a fraction of the price, for a user without a store profile: one who has not
 * bought yet, so the first-purchase ratio.
 */
internal val ItemPrice.discount: Float
    get() = firstPurchaseDiscountRatio

/** The label's text (its title). */
internal var LabelChip.name: CharSequence
    get() = title
    set(value) {
        title = value
    }

/** The label chip's colour (its background; the text stays white). */
internal var LabelChip.color: Int
    get() = backgroundColor
    set(value) {
        backgroundColor = value
    }

/**
 * The tints of the LoCoin icon after a price ([appendPriceRow]): a discounted price is drawn in the
 * primary colour, and its icon with it; a regular price and its icon keep the content colour.
 */
internal object PriceIconStyle {

    private val primaryTint: @Composable () -> Color = { Color(ThemeColors.primaryColor()) }

    /** Compiled, a composable tint is the Function2 of the Composer and the changed flags. */
    @Suppress("UNCHECKED_CAST")
    val DISCOUNTED: Function2<*, *, *> = primaryTint as Function2<*, *, *>

    /** The content colour, the tint [app.ui6.ResourceImage] takes by default. */
    val REGULAR: Function2<*, *, *> = ThemeValueProvider.ErrorColor
}

/** Appends [content] inline, one em square, with no separator. */
internal fun TextBuilder.appendText(content: ContentHolder) {
    TextBuilder.appendText(this, content, 0L, 0L, null, 30)
}

/** The folder that the store [file] is installed into ([StoreFolders.getStoreFolder]). */
@Suppress("UnusedReceiverParameter")
internal fun PathUtils.getStoreFolder(file: StoreItemFile): StorageFile? = StoreFolders.getStoreFolder(file)
