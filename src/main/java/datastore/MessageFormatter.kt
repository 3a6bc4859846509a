package datastore

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.activity5.CurvePoint
import app.util10.ArrayFactory
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState

/**
 * Shared closing steps of the compiled composable lambdas.
 *
 * Group end: a lambda opens a replace group, computes its result and closes the group again
 * before returning the result. `isNode` tells which kind of group is closed (true: the node
 * group of a layout node, false: a replace group). A result passed as a packed colour (long) is
 * handed back as a Compose [Color] object, the boxed form a lambda returns.
 *
 * Composite key hash: the layout-node step that stores the hash in the slot table and, on first
 * composition or when it changed, applies it to the node through the node's setter.
 */
object MessageFormatter {

    private fun end(composer: Composer, isNode: Boolean) {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
    }

    private fun endWithColor(composer: Composer, isNode: Boolean, color: Long): Any {
        end(composer, isNode)
        return Color(color.toULong())
    }

    private fun <T> endWithValue(composer: Composer, isNode: Boolean, value: T): T {
        end(composer, isNode)
        return value
    }

    @JvmStatic fun format(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> format(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun endGroup(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> endGroup(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun resolve(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> resolve(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun color(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> color(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun formatMessage(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> formatMessage(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun formatText(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> formatText(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun withColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> withColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun endGroupWithColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> endGroupWithColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun resolveThemeColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> resolveThemeColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun finishGroup(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> finishGroup(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun endColorGroup(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> endColorGroup(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun render(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> render(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun l(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> l(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun probe(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> probe(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun composeColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> composeColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun tint(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> tint(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun rememberColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> rememberColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun createTint(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> createTint(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun applyTheme(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> applyTheme(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun resolveColor(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> resolveColor(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun colorValue(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> colorValue(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)
    @JvmStatic fun wrapResult(composer: Composer, isNode: Boolean, color: Long): Any = endWithColor(composer, isNode, color)
    @JvmStatic fun <T> wrapResult(composer: Composer, isNode: Boolean, value: T): T = endWithValue(composer, isNode, value)

    /**
     * Stores the composite key hash of the node being emitted. On first composition, or when
     * the remembered hash differs, the new hash is remembered and applied to the node with
     * [setter]. `sameComposer` is the composer again (both arguments are the same object).
     */
    private fun keyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, @Suppress("UNUSED_PARAMETER") sameComposer: Composer) {
        if (composer.inserting || composer.rememberedValue() != hash) {
            composer.updateRememberedValue(hash)
            @Suppress("UNCHECKED_CAST")
            composer.apply(hash, setter as Function2<Any?, Int, Unit>)
        }
    }

    @JvmStatic fun setCompositeKeyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun setKeyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun setCompoundHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun updateNode(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun updateHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun setIntKey(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)
    @JvmStatic fun applyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, sameComposer: Composer) =
        keyHash(hash, composer, setter, sameComposer)

    /** Appends one (first, second) point to an activity's speed curve. */
    @JvmStatic
    fun addRange(first: Float, second: Float, dst: MutableList<in CurvePoint>) {
        dst.add(CurvePoint(first, second))
    }

    /**
     * Stored code of a subscription state kept as a plain int (ordinal + 1, as
     * [ArrayFactory.values] lists them): the [SubscriptionState.code] of that constant.
     * StorePremiumSubscription writes it as a short and reads the state back by the same code.
     */
    @JvmStatic
    fun toCode(state: Int): Int = SubscriptionState.entries[ArrayFactory.ordinal(state)].code

    /** The toString ending: appends [value] and the closing [end] character, returns the text. */
    @JvmStatic
    fun appendAndFinish(sb: StringBuilder, value: Any?, end: Char): String =
        sb.append(value).append(end).toString()

    /** Appends [value] and then [end] (a quote or suffix letter), returns the text. */
    @JvmStatic
    fun appendWithChar(sb: StringBuilder, value: Any?, end: Char): String = appendAndFinish(sb, value, end)

    /** Appends [prefix] and then the [suffix] character, returns the text. */
    @JvmStatic
    fun appendSuffix(sb: StringBuilder, prefix: Any?, suffix: Char): String = appendAndFinish(sb, prefix, suffix)

    /** The toString of a data class: [prefix] (name and first field name), [value], [suffix]. */
    @JvmStatic
    fun format(prefix: String, value: Any?, suffix: String): String = prefix + value + suffix
}
