/*
 * Serves as one function object for several unrelated bodies, chosen by kind. Kind 0 and any other
 * value run as composable content that receives a Composer and a change-flags integer. Kind 1
 * turns an index and a projection into a result. The four captured values are stored untyped, and
 * each branch casts them to the types it needs, so the kind and the captured values must be paired
 * to match. Every branch assigns value once, Unit for the composable branches, and invoke returns
 * it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.calendar

import runtime.ComposerUtils
import com.google.android.gms.internal.measurement.z6_2
import app.dispatch5.b5_2
import androidx.compose.runtime.State
import app.ui6.AvatarKt
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import ntrip.ui.CustomMountPoint
import ntrip.ui.MountPointAction
import ntrip.ui.MountPointSelectionFragment
import ntrip.ui.ThemeComposable
import weltatra.android.locus.R
import app.ui8.v9_2
import app.descriptors.SwitchFunction
import app.share.DispatchFunction
import app.ui8.e5_2

/**
 * Constructor arguments are copied into same-named properties whose meaning depends entirely on
 * kind; captured1, for example, is cast to v9_2 for kind 0, b5_2 for kind 1 and
 * MountPointSelectionFragment otherwise.
 */
class ContentLambda(
    captured0: Any?,
    captured1: Any?,
    captured2: Any?,
    captured3: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {
    val captured0: Any? = captured0
    val captured1: Any? = captured1
    val captured2: Any? = captured2
    val captured3: Any? = captured3

    override fun invoke(p0: Any?, p1: Any?): Any? {
        // captured1 is read once here and cast differently in each branch below.
        val c = captured1
        val value: Any?
        when (kind) {
            0 -> {
                // Container node: measure policy, composition locals and modifier are set on the emitted node
                val composer = p0 as androidx.compose.runtime.Composer
                val intValue = (p1 as Number).toInt()
                // The low two bits equal to 2 mark the call as a candidate for skipping: for
                // intValue 2, changed is false and i2 is 0, while for intValue 3, changed is true
                // and i2 is 1, and shouldExecute decides from these whether to run the body or
                // skip it.
                val changed = (intValue and 3) != 2
                val i2 = intValue and 1
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, i2, changed)) {
                    val container = t4.l_2.n(androidx.compose.ui.Modifier, "Container")
                    val valueProperty = (captured0 as androidx.compose.runtime.MutableState<*>)::value
                    n_2.r(c as v9_2)
                    val alignment = androidx.compose.ui.Alignment.Start
                    val padding = captured2 as d2.v1_2
                    val modifier = a4.i_2.f(container, e5_2(2, valueProperty, padding, alignment))
                    val content = captured3 as androidx.compose.runtime.internal.ComposableLambda
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, true)
                    val compositeKeyHash = ComposerUtils.compoundKeyHash(composerImpl)
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, modifier)
                    // Node emission follows a fixed order: start the reusable node, create it on
                    // first insertion or reuse the existing one, then apply measure policy,
                    // composition locals, key hash and modifier before composing the content.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(runtime.NodeSetters.Constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    // The key hash is written only while inserting or when the remembered value
                    // differs from the current hash, so unchanged recompositions do not repeat the
                    // setter call.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        j4.SharedCode.setCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    }
                    ComposerUtils.set(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    z6_2.s(0, content, composerImpl, true)
                } else {
                    // When shouldExecute returns false the whole group is skipped and the
                    // previously emitted node is kept as is.
                    composerImpl.skipToGroupEnd()
                }
                value = Unit
            }
            1 -> {
                // Maps a type argument to a projection, resolving its type when present
                val loader = captured0 as ClassLoader
                val typeContext = c as b5_2
                val onCreate = captured2 as (() -> Any?)?
                val typeRef = captured3 as kotlin.jvm.internal.Ref.ObjectRef
                val index = (p0 as Number).toInt()
                val projection = p1 as tl0.g1_2
                // The sentinel projection c short-circuits to the constant bl0.y_2.c without
                // resolving any type.
                if (projection == tl0.g1_2.c) {
                    value = bl0.y_2.c
                } else {
                    val typeProto = projection.b
                    val type: on0.a_2?
                    if (typeProto != null) {
                        val holder: el0.e_2?
                        if (onCreate == null) {
                            holder = null
                        } else {
                            val dispatch = DispatchFunction(typeRef, 25)
                            holder = el0.e_2(dispatch, index, 0)
                        }
                        type = wk0.a_2.U(typeProto, loader, typeContext, true, holder)
                    } else {
                        // A projection whose b is null yields a null type, and a null variance
                        // likewise stays null instead of going through W.
                        type = null
                    }
                    val variance = projection.a
                    value = bl0.y_2(type, if (variance != null) wk0.a_2.W(variance) else null)
                }
            }
            else -> {
                // Selection mark followed by the edit and delete menu entries
                val composer = p0 as androidx.compose.runtime.Composer
                val intValue = (p1 as Number).toInt()
                val list = captured2 as List<*>
                val fragment = c as MountPointSelectionFragment
                val mountPoint = captured0 as CustomMountPoint
                val changed = (intValue and 3) != 2
                val i2 = 1 and intValue
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, i2, changed)) {
                    // The check mark is shown only for the mount point whose file name equals the
                    // string currently held in the captured state.
                    if (mountPoint.file.name == (captured3 as State<*>).value as String) {
                        // Both outcomes open a replace group with distinct keys, the empty one
                        // included, so the slot table keeps a stable shape when the selection
                        // flips between recompositions.
                        composerImpl.startReplaceGroup(-659808957)
                        AvatarKt.AvatarImage(ResourceImage(R.drawable.ic_ok, 4, ThemeComposable.secondary), null, null, null, null, composerImpl, 0, 30)
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-659460114)
                        composerImpl.endReplaceGroup()
                    }
                    val editIcon = ResourceImage(R.drawable.ic_edit, 6, null)
                    val editText = AnnotatedText(R.string.edit, arrayOf<AnnotatedText>(), 0L, 252)
                    // The edit callback is rebuilt when fragment, mountPoint or list is a
                    // different instance, or on first composition when the slot still holds
                    // Composer.Empty; otherwise the remembered instance is reused.
                    val editChanged = composerImpl.changedInstance(fragment) or composerImpl.changedInstance(mountPoint) or composerImpl.changedInstance(list)
                    var editAction = composerImpl.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (editChanged || editAction === empty) {
                        editAction = SwitchFunction(4, fragment, mountPoint, list)
                        composerImpl.updateRememberedValue(editAction)
                    }
                    val editItem = OptionalItem(editIcon, null, editText, false, false, editAction as () -> Unit, 26)
                    val deleteIcon = ResourceImage(R.drawable.ic_delete_outline, 6, null)
                    val deleteText = AnnotatedText(R.string.delete, arrayOf<AnnotatedText>(), 0L, 252)
                    // Delete depends only on fragment and mountPoint, so a new list alone keeps
                    // the old delete callback; the rememberedValue reads consume slots in order,
                    // so the edit block must stay before this one.
                    val deleteChanged = composerImpl.changedInstance(fragment) or composerImpl.changedInstance(mountPoint)
                    var deleteAction = composerImpl.rememberedValue()
                    if (deleteChanged || deleteAction === empty) {
                        deleteAction = MountPointAction(fragment, mountPoint, 0)
                        composerImpl.updateRememberedValue(deleteAction)
                    }
                    val items = arrayOf(
                        editItem,
                        OptionalItem(deleteIcon, null, deleteText, false, false, deleteAction as () -> Unit, 26)
                    )
                    // The two items are handed to the menu as its entries, edit first and delete
                    // second.
                    ComponentsKt.MoreMenu(null, null, null, fk0.r_2.N(items), false, null, null, composerImpl, 4096, 247)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                value = Unit
            }
        }
        return value
    }
}
