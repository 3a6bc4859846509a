package app.filemanager2


/**
 * Compose foundation internals that the first commit merges into [MultiActionCallback] (kinds 17
 * to 25: the text field's delete-surrounding-text commands, a scroll state's restored value,
 * link styles of an annotated string and a semantics flag). Nothing in the program builds these
 * kinds; they stay here, out of the build, with their lines unchanged.
 */
internal abstract class MultiActionCallbackLibraryCopies(val kind: Int) {

    fun invoke(p: Any?): Any? {
        return when (kind) {
            17 -> {
                p as x2.i1_2
                val text2 = p.g.b
                // Only the low 32 bits of f form the index. For example, f = 0x0000000500000003
                // gives 3.
                val baseIndex = (p.f and 0xffffffffL).toInt()
                // offset of the preceding character, emoji aware when available
                val steps = if (baseIndex > 0) {
                    val emojiCompat = m2.q0_2.v()
                    if (emojiCompat == null) {
                        Character.offsetByCodePoints(text2, baseIndex, -1)
                    } else {
                        val start = emojiCompat.b(baseIndex - 1, text2)
                        if (start < 0) Character.offsetByCodePoints(text2, baseIndex, -1) else start
                    }
                } else {
                    -1
                }
                if (steps == -1) null else androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - steps, 0)
            }
            18 -> {
                p as x2.i1_2
                val text3 = p.g.b
                val baseIndex2 = p.f and 0xffffffffL
                // A result of -1 gives null. Otherwise the second argument is the distance forward
                // from the index.
                val idx = m2.q0_2.q(baseIndex2.toInt(), text3)
                if (idx == -1) null else androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, idx - (p.f and 0xffffffffL).toInt())
            }
            19 -> {
                p as x2.i1_2
                // A null from e() gives null, and otherwise the distance back from the index.
                // Cases 20–22 follow the same pattern, forward for d() and b() and back for c().
                p.e()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - it, 0)
                }
            }
            20 -> {
                p as x2.i1_2
                p.d()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, it - (p.f and 0xffffffffL).toInt())
                }
            }
            21 -> {
                p as x2.i1_2
                p.c()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - it, 0)
                }
            }
            22 -> {
                p as x2.i1_2
                p.b()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, it - (p.f and 0xffffffffL).toInt())
                }
            }
            23 -> {
                // Element 0 must be a Float and element 1 a Boolean, where true selects Vertical.
                p as List<*>
                m2.m1_2(
                    if (p[1] as Boolean) androidx.compose.foundation.gestures.Orientation.Vertical else androidx.compose.foundation.gestures.Orientation.Horizontal,
                    p[0] as Float
                )
            }
            24 -> {
                val matcher = p as androidx.compose.ui.text.AnnotatedString.Range<*>
                // A second f_2 is added only when a() is non-null and has at least one of a, b, c,
                // d set. Otherwise only the original is passed.
                val listOf = if (matcher.item is androidx.compose.ui.text.LinkAnnotation) {
                    if ((matcher.item as androidx.compose.ui.text.LinkAnnotation).styles.let {
                            it != null && (it.style != null
                                || it.focusedStyle != null
                                || it.hoveredStyle != null
                                || it.pressedStyle != null)
                        }) {
                        arrayOf(
                            matcher,
                            androidx.compose.ui.text.AnnotatedString.Range(
                                (matcher.item as androidx.compose.ui.text.LinkAnnotation).styles.let { it?.style ?: androidx.compose.ui.text.SpanStyle() },
                                matcher.start,
                                matcher.end
                            )
                        )
                    } else {
                        arrayOf(matcher)
                    }
                } else {
                    arrayOf(matcher)
                }
                arrayListOf(*listOf)
            }
            25 -> {
                (p as androidx.compose.ui.semantics.SemanticsPropertyReceiver).set(d5.v_2.B, Unit)
                Unit
            }
            else -> null
        }
    }
}
