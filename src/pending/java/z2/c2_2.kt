/*
 * Runs one of four bodies chosen by [a]. Each body reads the first argument as the Composer and
 * the second as an integer of changed flags, and skips its group when ComposerUtils.shouldExecute
 * returns false. Case 0 emits a column that holds a row of optional headline and trailing bodies
 * and then calls e_2.r. Cases 1 and 2 remember two callbacks built from the state in [c] and
 * forward them with the other fields to r2_2.k or d3_2.c. The last case formats a year-month
 * header. The constructor used decides what the untyped fields hold, and each case casts them
 * unchecked, so the payload must match the selector.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package z2

import runtime.ComposerUtils

/**
 * Two-argument composable body; [a] selects which of the bodies below is run.
 */
class c2_2 : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    /**
     * Selector: 0, 1 and 2 pick their own cases; 3, which the five-argument constructor sets, and
     * any other value run the last case.
     */
    @JvmField
    val a: Int

    /**
     * These fields are cast per case: case 0 reads c, d and e as optional two-argument functions
     * and f as g5.y0_2; cases 1 and 2 read c as their state, d as e3.g0_2, e as u1_2 and f as a
     * FocusRequester; the last case reads c as u1_2, d as e3.j0_2, e as e3.g0_2 and f as a List.
     */
    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    @JvmField
    val e: Any?

    @JvmField
    val b: r1_2

    @JvmField
    val f: Any?

    constructor(first: Any?, second: Any?, third: Any?, colors: r1_2, fourth: Any?, variant: Int) {
        // Arguments land in c, d, e, b and f in that order, so colors comes fourth and the last
        // payload fifth; variant is stored as given.
        a = variant
        c = first
        d = second
        e = third
        b = colors
        f = fourth
    }

    constructor(formatter: u1_2, month: e3.j0_2, calendarModel: e3.g0_2, list: List<*>, colors: r1_2) {
        // The selector is fixed at 3, so every call on an instance from this constructor runs the
        // last case.
        a = 3
        c = formatter
        d = month
        e = calendarModel
        this.f = list
        b = colors
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val colors = b
        val modifier = androidx.compose.ui.Modifier
        val empty = androidx.compose.runtime.Composer.Empty
        val unit = Unit
        when (a) {
            0 -> {
                val composer = o as androidx.compose.runtime.Composer
                val changed = (o1 as Number).toInt()
                // The third argument is false only when (changed and 3) == 2; e.g. changed = 2
                // gives false, and changed = 0 or 3 gives true.
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val columnModifier = d2.h2_2.c(modifier, 1.0f)
                    // Each of the three bodies may be null, but f is cast to non-null g5.y0_2, so
                    // it must hold that type even when headline is absent.
                    val headline = c as kotlin.jvm.functions.Function2<Any?, Any?, Any?>?
                    val trailing = d as kotlin.jvm.functions.Function2<Any?, Any?, Any?>?
                    val titleContent = e as kotlin.jvm.functions.Function2<Any?, Any?, Any?>?
                    val textStyle = f as g5.y0_2
                    // The column node is created on first composition and reused afterwards. Its
                    // measure policy, locals, key hash and modifier are set in that order before
                    // any content is emitted, and the key hash is set only for a new node or a
                    // changed remembered value.
                    val columnPolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnHash = ComposerUtils.compoundKeyHash(composer)
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = w3.ComposedModifiers.materialize(composer, columnModifier)
                    // Emit the column layout node.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeFactory = runtime.NodeSetters.Constructor
                    if (inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
                    ComposerUtils.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
                    ComposerUtils.set(composer, columnLocals, setLocals)
                    val stillInserting = composer.inserting
                    val setKeyHash = runtime.NodeSetters.SetCompositeKeyHash
                    if (stillInserting || composer.rememberedValue() != columnHash) {
                        j4.SharedCode.setCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = runtime.NodeSetters.SetModifier
                    ComposerUtils.set(composer, columnMaterialized, setModifier)
                    // When both headline and trailing are present, d2.d_2.h is used. When only
                    // headline is present, androidx.compose.foundation.layout.Arrangement.Start is used. In every other case, including
                    // trailing alone, d2.d_2.d is used.
                    val arrangement: d2.f_2 =
                        if (headline != null && trailing != null) {
                            d2.d_2.h
                        } else if (headline != null) {
                            androidx.compose.foundation.layout.Arrangement.Start
                        } else {
                            d2.d_2.d
                        }
                    val rowModifier = d2.h2_2.c(modifier, 1.0f)
                    // The row's policy combines the arrangement chosen above with
                    // Alignment.CenterVertically, and the row node is emitted inside the column
                    // because the column's endNode has not run yet.
                    val rowPolicy = d2.b2_2.a(arrangement, androidx.compose.ui.Alignment.CenterVertically, composer, 48)
                    val rowHash = ComposerUtils.compoundKeyHash(composer)
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = w3.ComposedModifiers.materialize(composer, rowModifier)
                    // Emit the row layout node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, rowPolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        j4.SharedCode.setCompositeKeyHash(rowHash, composer, rowHash, setKeyHash)
                    }
                    ComposerUtils.set(composer, rowMaterialized, setModifier)
                    // Each optional slot opens a replace group with a different key for the
                    // present and absent cases, so switching a slot between null and non-null
                    // replaces that group. The headline is wrapped in b2_2(0, headline) and
                    // remembered as a composable lambda before y9_2.a receives it with textStyle.
                    if (headline != null) {
                        composer.startReplaceGroup(-516028300)
                        y9_2.a(textStyle, q3.ComposableLambdas.rememberComposableLambda(-738208900, b2_2(0, headline), composer), composer, 48)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-515838022)
                        composer.endReplaceGroup()
                    }
                    // This group is opened in either branch and closed once after it; the trailing
                    // body runs with changed flags 0.
                    if (trailing == null) {
                        composer.startReplaceGroup(-515799087)
                    } else {
                        composer.startReplaceGroup(260455984)
                        trailing.invoke(composer, 0)
                    }
                    composer.endReplaceGroup()
                    // This endNode closes the row and the one below closes the column, so the
                    // e_2.r call runs inside the column after the row.
                    composer.endNode()
                    // e_2.r runs unless all three bodies are null; titleContent is read only in
                    // this test, so with titleContent alone e_2.r still runs and the row stays
                    // empty.
                    if (titleContent == null && headline == null && trailing == null) {
                        composer.startReplaceGroup(-250277930)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-250360576)
                        e_2.r(null, 0.0f, colors.x, composer, 0, 3)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                val composer = o as androidx.compose.runtime.Composer
                val changed = (o1 as Number).toInt()
                val state = c as t2_2
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // The values of the state's e and d MutableStates are read during composition,
                    // so a change to either one recomposes this body.
                    val selected = state.g()
                    val month = (((state.e as androidx.compose.runtime.MutableState<Any?>) as androidx.compose.runtime.MutableState<Any?>).value as e3.j0_2).e
                    val mode = state.f()
                    // Each callback is rebuilt only when composer.changed(state) reports a new
                    // state or nothing is remembered yet. The two pairs must keep this order,
                    // because each rememberedValue call reads the next remembered slot.
                    val stateChanged = composer.changed(state)
                    var firstCallback = composer.rememberedValue()
                    if (stateChanged || firstCallback === empty) {
                        firstCallback = d2_2(state, 1)
                        composer.updateRememberedValue(firstCallback)
                    }
                    val onFirst = firstCallback as kotlin.jvm.functions.Function1<Any?, Any?>
                    val stateChangedAgain = composer.changed(state)
                    var secondCallback = composer.rememberedValue()
                    if (stateChangedAgain || secondCallback === empty) {
                        secondCallback = d2_2(state, 2)
                        composer.updateRememberedValue(secondCallback)
                    }
                    val onSecond = secondCallback as kotlin.jvm.functions.Function1<Any?, Any?>
                    val calendarModel = d as e3.g0_2
                    val range = state.a as al0.i_2
                    val formatter = e as u1_2
                    val value = ((state.d as androidx.compose.runtime.MutableState<Any?>) as androidx.compose.runtime.MutableState<Any?>).value as s1_2
                    val extra = f as androidx.compose.ui.focus.FocusRequester
                    r2_2.k(selected, month, mode, onFirst, onSecond, calendarModel, range, formatter, value, b, extra, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val composer = o as androidx.compose.runtime.Composer
                val changed = (o1 as Number).toInt()
                // This case follows case 1 for an e3_2 state: start and end come from h() and g(),
                // the first remembered callback is a two-argument xt.o_2, and the second is a
                // one-argument z2_2.
                val state = c as e3_2
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val start = state.h()
                    val end = state.g()
                    val month = (((state.e as androidx.compose.runtime.MutableState<Any?>) as androidx.compose.runtime.MutableState<Any?>).value as e3.j0_2).e
                    val mode = state.f()
                    val stateChanged = composer.changed(state)
                    var pairCallback = composer.rememberedValue()
                    if (stateChanged || pairCallback === empty) {
                        pairCallback = xt.o_2(state, 14)
                        composer.updateRememberedValue(pairCallback)
                    }
                    val onPair = pairCallback as kotlin.jvm.functions.Function2<Any?, Any?, Any?>
                    val stateChangedAgain = composer.changed(state)
                    var singleCallback = composer.rememberedValue()
                    if (stateChangedAgain || singleCallback === empty) {
                        singleCallback = z2_2(state, 1)
                        composer.updateRememberedValue(singleCallback)
                    }
                    val onSingle = singleCallback as kotlin.jvm.functions.Function1<Any?, Any?>
                    val calendarModel = d as e3.g0_2
                    val range = state.a as al0.i_2
                    val formatter = e as u1_2
                    val value = ((state.d as androidx.compose.runtime.MutableState<Any?>) as androidx.compose.runtime.MutableState<Any?>).value as s1_2
                    val extra = f as androidx.compose.ui.focus.FocusRequester
                    d3_2.c(start, end, month, mode, onPair, onSingle, calendarModel, range, formatter, value, b, extra, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                val composer = o as androidx.compose.runtime.Composer
                val changed = (o1 as Number).toInt()
                // f is cast before shouldExecute is checked, so a value that is not a List throws
                // even when the body would be skipped.
                val list = f as List<*>
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val formatter = c as u1_2
                    // The "yMMMM" pattern is applied with the month's e field, the calendar
                    // model's a field and the formatter's a field; a null result is shown as "-".
                    val formatted = e3.n_2.n((d as e3.j0_2).e, "yMMMM", (e as e3.g0_2).a, formatter.a)
                    val text = formatted ?: "-"
                    val headerModifier = d2.d_2.A(modifier, d3_2.a)
                    // changedInstance compares by identity, so an equal but newly allocated list
                    // still rebuilds the b40.g_2(list, 8) property function.
                    val listChanged = composer.changedInstance(list)
                    var properties = composer.rememberedValue()
                    if (listChanged || properties === empty) {
                        properties = b40.g_2(list, 8)
                        composer.updateRememberedValue(properties)
                    }
                    // The remembered function is applied through d5.p_2.b with false on top of
                    // headerModifier, and colors.e is passed as the third argument.
                    y9_2.b(
                        text, d5.p_2.b(headerModifier, false, properties as kotlin.jvm.functions.Function1<Any?, Any?>), colors.e, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        0, 0, 262136,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
