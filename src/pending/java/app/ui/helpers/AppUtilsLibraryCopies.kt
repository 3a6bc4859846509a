package app.ui.helpers

// Library internals copied into AppUtils that nothing in the program calls; kept out of the build.

import android.view.ViewStructure
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.n_2
import device.DeviceUtils
import android.view.autofill.AutofillId
import androidx.compose.runtime.remember
import animated.DefaultContentLambda
import animation.AxisSlideOffset
import animation.EnterTransitionData
import animation.ExitTransitionData
import animation.SlideValues
import animation.TransitionValues
import attrs.StyledAttributes
import autofill.StructureAutofill
import autofillhints.AutofillHints
import autofilltypes.AutofillContentType
import autofilltypes.AutofillContentTypes
import autofilltypes.AutofillDataType
import autofilltypes.AutofillTextValue
import bounds.NodeBoundsCache
import declarations.Declaration
import extensions.Extension
import extensions.ExtensionType
import failures.ExtensionFailures
import util.uuid.SecureRandomHolder
import ids.UniqueId
import androidx.compose.ui.Alignment
import layout.ContentAlignment
import motion.MotionSpecs
import nodes.NodeCoordinator
import nodes.UiNode
import pages.PageTransitionLambda
import roles.RoleNames
import savedstate.StateRegistryOwner
import semantics.NodeRole
import semantics.SemanticsActionKeys
import semantics.SemanticsData
import semantics.SemanticsExtraKeys
import ui.semantics.SemanticsKey
import ui.semantics.SemanticsKeys
import slides.DirectionalOffset
import slots.SlotList
import slots.SlotMap
import slots.SlotSet
import structure.ViewStructureHelper
import textvalues.TextValues
import toggle.ToggleState
import typeattrs.TypeAttributes
import typing.TypeRef
import units.PixelOffset
import vectors.NodeVector
import vectors.NodeVectorList
import viewtree.ViewParents
import androidx.compose.runtime.Composable
import animation.AnimatedContents
import animation.Transitions
import composables.ComposableContent
import androidx.compose.ui.Modifier as EmptyModifier
import layout.ViewModifier

fun createSlideEnterTransition(forward: Boolean): EnterTransitionData {
    val offset = DirectionalOffset(forward, 4)
    // threshold of one pixel on both axes
    val spec = MotionSpecs.springSpec(stiffness = 400.0f, visibilityThreshold = PixelOffset(4294967297L))
    val slideOffset = AxisSlideOffset(0, offset)
    return EnterTransitionData(TransitionValues(slide = SlideValues(slideOffset, spec)))
}

fun createSlideExitTransition(forward: Boolean): ExitTransitionData {
    val offset = DirectionalOffset(forward, 3)
    // threshold of one pixel on both axes
    val spec = MotionSpecs.springSpec(stiffness = 400.0f, visibilityThreshold = PixelOffset(4294967297L))
    val slideOffset = AxisSlideOffset(2, offset)
    return ExitTransitionData(TransitionValues(slide = SlideValues(slideOffset, spec)))
}

/**
 * Iterate over all occupied slots of the map, passing the slot index.
 */
private inline fun forEachSlot(map: SlotMap, action: (index: Int) -> Unit) {
    val metadata = map.metadata
    // The metadata array holds one word beyond the last scanned group, so a size of 3 scans groups
    // 0 and 1.
    val lastIndex = metadata.size - 2
    if (lastIndex >= 0) {
        var i = 0
        while (true) {
            var slot = metadata[i]
            // Skips a whole group when every byte has its high bit set and its lowest bit clear.
            // Such bytes mark no entry, so the group has nothing to visit.
            if (((slot.inv() shl 7) and slot and BITMASK_MSB) != BITMASK_MSB) {
                // This is 8 for every group before lastIndex and 7 for the last one, with no
                // branch. When i equals lastIndex the inverted difference is -1, and its sign bit
                // shifted down gives 1.
                val count = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until count) {
                    // A byte below 128 marks an occupied slot. The slot index is group × 8 + byte
                    // position, so byte 3 of group 2 is slot 19.
                    if ((slot and 0xffL) < 128L) {
                        action((i shl 3) + j)
                    }
                    slot = slot shr 8
                }
                // Only the final group yields fewer than 8, so this ends the walk after it.
                if (count != 8) {
                    return
                }
            }
            if (i == lastIndex) {
                return
            }
            i++
        }
    }
}

fun fillAutofillStructure(
    structure: ViewStructure,
    node: UiNode,
    autofillId: AutofillId,
    packageName: String,
    boundsCache: NodeBoundsCache
) {
    // Starts true, so a node is reported as sensitive unless its SENSITIVE_DATA property is false.
    var sensitiveData = true
    var dataType: AutofillDataType? = null
    var isEditable = false
    var toggleState: ToggleState? = null
    var editableText: StyledText? = null
    var inputValue: AutofillTextValue? = null
    var contentType: AutofillContentType? = null
    var selected: Boolean? = null
    var role: NodeRole? = null
    var isPassword = false
    var maxTextLength: Int? = null
    var extra: Any? = null

    // This first pass reads only the node's own properties. Text and disabled state are read later
    // from the merged config, so that descendants' values count.
    val config = node.getSemanticsConfig()
    if (config != null) {
        val properties = config.properties
        forEachSlot(properties) { index ->
            val key = properties.keys[index] as SemanticsKey
            val value = properties.values[index]
            when (key) {
                SemanticsKeys.CONTENT_DATA_TYPE -> dataType = value as AutofillDataType
                SemanticsKeys.CONTENT_DESCRIPTION -> {
                    val description = (value as List<*>).firstOrNull() as String?
                    if (description != null) {
                        structure.setContentDescription(description)
                    }
                }
                SemanticsKeys.CONTENT_TYPE -> contentType = value as AutofillContentType
                SemanticsKeys.INPUT_VALUE -> inputValue = value as AutofillTextValue
                SemanticsKeys.EDITABLE_TEXT -> editableText = value as StyledText
                SemanticsKeys.FOCUSED -> structure.setFocused(value as Boolean)
                SemanticsKeys.MAX_TEXT_LENGTH -> maxTextLength = value as Int
                SemanticsKeys.PASSWORD -> isPassword = true
                SemanticsKeys.SENSITIVE_DATA -> sensitiveData = value as Boolean
                SemanticsKeys.ROLE -> role = value as NodeRole
                SemanticsKeys.SELECTED -> selected = value as Boolean
                SemanticsKeys.TOGGLEABLE_STATE -> toggleState = value as ToggleState
                SemanticsActionKeys.ON_CLICK -> structure.setClickable(true)
                SemanticsActionKeys.ON_LONG_CLICK -> structure.setLongClickable(true)
                SemanticsActionKeys.REQUEST_FOCUS -> structure.setFocusable(true)
                SemanticsActionKeys.SET_TEXT -> isEditable = true
            }
            // Autofill extras are collected only on API 34 and above.
            if (Build.VERSION.SDK_INT >= 34 && key == SemanticsExtraKeys.AUTOFILL_EXTRA) {
                extra = value
            }
        }
    }

    // merge semantics of descendants when required
    var mergedConfig = node.getSemanticsConfig()
    // Merging happens only when this node merges descendants and does not clear semantics. A child
    // that merges its own descendants is left out along with its subtree. A child that clears
    // semantics adds its own properties but none of its subtree.
    if (mergedConfig != null && mergedConfig.isMergingDescendants && !mergedConfig.isClearingSemantics) {
        val merged = SemanticsData()
        merged.isMergingDescendants = mergedConfig.isMergingDescendants
        merged.isClearingSemantics = mergedConfig.isClearingSemantics
        merged.properties.putAll(mergedConfig.properties)
        val stack = SlotList(((node.getChildren() as NodeVectorList).vector as NodeVector).size)
        stack.addAll(node.getChildren())
        while (stack.isNotEmpty()) {
            // Popping from the end gives a depth-first walk without recursion.
            val child = stack.removeAt(stack.size - 1) as UiNode
            val childConfig = child.getSemanticsConfig()
            if (childConfig != null && !childConfig.isMergingDescendants) {
                merged.mergeChild(childConfig)
                if (!childConfig.isClearingSemantics) {
                    stack.addAll(child.getChildren())
                }
            }
        }
        mergedConfig = merged
    }

    var texts: List<*>? = null
    if (mergedConfig != null) {
        val properties = mergedConfig.properties
        forEachSlot(properties) { index ->
            val key = properties.keys[index] as SemanticsKey
            val value = properties.values[index]
            if (key == SemanticsKeys.DISABLED) {
                structure.setEnabled(false)
            } else if (key == SemanticsKeys.TEXT) {
                texts = value as List<*>
            }
        }
    }

    var semanticsId: Int? = node.semanticsId
    // The root node is reported with id -1 rather than its own semantics id.
    if (node.getParent() == null) {
        semanticsId = null
    }
    val id = semanticsId ?: -1
    StructureAutofill.setAutofillId(structure, autofillId, id)
    structure.setId(id, packageName, null, null)

    // An explicit data type wins. Otherwise editable nodes get 1 and toggleable nodes get 2, the
    // values of View.AUTOFILL_TYPE_TEXT and View.AUTOFILL_TYPE_TOGGLE.
    val autofillType: Int? = if (dataType != null) {
        dataType!!.value
    } else if (isEditable) {
        1
    } else if (toggleState != null) {
        2
    } else {
        null
    }
    if (autofillType != null) {
        StructureAutofill.setAutofillType(structure, autofillType)
    }
    if (editableText != null) {
        StructureAutofill.setAutofillValue(
            structure, StructureAutofill.textValue(TextValues.asText(editableText!!.text))
        )
    }
    if (inputValue != null) {
        StructureAutofill.setAutofillValue(structure, inputValue!!.value)
    }
    if (contentType != null) {
        val hints = AutofillHints.toHints(contentType!!)
        if (hints != null) {
            StructureAutofill.setAutofillHints(structure, hints)
        }
    }

    // position and size of the node
    val boundsNode = boundsCache.nodes.get(node.semanticsId) as UiNode?
    if (boundsNode != null && boundsNode.layoutState != -4) {
        val rects = boundsCache.rects
        val rectIndex = boundsCache.indexOf(boundsNode)
        val data = rects.data as LongArray
        // Each node takes two longs. The first holds left in its high 32 bits and top in its low
        // 32 bits; the second holds right and bottom the same way. Left 10, top 20, right 110 and
        // bottom 70 give width 100 and height 50. Nodes whose layoutState is -4 get no dimensions.
        val topLeft = data[rectIndex]
        val bottomRight = data[rectIndex + 1]
        val left = (topLeft shr 32).toInt()
        val top = topLeft.toInt()
        structure.setDimens(left, top, 0, 0, (bottomRight shr 32).toInt() - left, bottomRight.toInt() - top)
    }

    if (selected != null) {
        structure.setSelected(selected!!)
    }
    // Toggle state decides checkable and checked first. A plain selected flag makes the node
    // checkable only when it has no role, or a role whose value is not 4.
    if (toggleState != null) {
        structure.setCheckable(true)
        structure.setChecked(toggleState == ToggleState.On)
    } else if (selected != null && (role == null || role!!.value != 4)) {
        structure.setCheckable(true)
        structure.setChecked(selected!!)
    }

    val passwordHint = AutofillHints.toHints(AutofillContentTypes.PASSWORD)!!.first()
    val contentHints = if (contentType != null) AutofillHints.toHints(contentType!!) else null
    val isPasswordType = contentHints != null && passwordHint in contentHints
    val isSensitive = isPassword || isPasswordType
    // Password nodes count as sensitive even when SENSITIVE_DATA is false. A content type counts
    // as password when its hints include the password hint.
    StructureAutofill.setDataIsSensitive(structure, isSensitive || sensitiveData)
    structure.setVisibility(
        if (!(node.nodeChain.outer as NodeCoordinator).isHidden()) View.VISIBLE else View.INVISIBLE
    )

    val textList = texts
    if (textList != null) {
        val size = textList.size
        var text = ""
        // Every part is followed by a newline, including the last one: parts "a" and "b" give
        // "a\nb\n".
        for (i in 0 until size) {
            val part = (textList[i] as StyledText).text
            text = text + part + "\n"
        }
        structure.setText(text)
        structure.setClassName("android.widget.TextView")
    }
    // Class names are applied in order: TextView for any text, then the role's class name for leaf
    // nodes, then EditText for editable nodes, which overrides both.
    if ((node.getChildren() as NodeVectorList).isEmpty() && role != null) {
        val className = RoleNames.toClassName(role!!.value)
        if (className != null) {
            structure.setClassName(className)
        }
    }
    if (isEditable) {
        structure.setClassName("android.widget.EditText")
        // The maximum text length is set only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
            ViewStructureHelper.setMaxTextLength(structure, maxTextLength!!)
        }
        if (isSensitive) {
            StructureAutofill.markAsPassword(structure)
        }
    }
    if (Build.VERSION.SDK_INT >= 35 && extra != null) {
        util.ThrowHelpers.impossibleCast()
    }
}

/**
 * Remove single value stored under the key of a multi-value map.
 */
fun removeMultiValue(map: SlotMap, key: Any?, value: Any?): Boolean {
    // Single values match by equals. The key is removed once its set becomes empty, so no key
    // stays mapped to an empty set.
    val existing = map.get(key) ?: return false
    if (existing is SlotSet) {
        val removed = existing.remove(value)
        if (removed && existing.isEmpty()) {
            map.remove(key)
        }
        return removed
    }
    if (existing == value) {
        map.remove(key)
        return true
    }
    return false
}

/**
 * Remove given value from all keys of a multi-value map.
 */
fun removeValueFromAll(map: SlotMap, value: Any?) {
    forEachSlot(map) { index ->
        val entry = map.values[index]
        val emptied: Boolean
        // Single values match only the same instance here, unlike removeMultiValue, which uses
        // equals. A key is removed when its set becomes empty.
        if (entry is SlotSet) {
            entry.remove(value)
            emptied = entry.isEmpty()
        } else {
            emptied = entry === value
        }
        if (emptied) {
            map.removeValueAt(index)
        }
    }
}

/**
 * Generate random version 4 identifier.
 */
fun randomUniqueId(): UniqueId {
    val bytes = ByteArray(16)
    SecureRandomHolder.random.nextBytes(bytes)
    // Puts version 4 in the high nibble of byte 6 and the variant bits 10 at the top of byte 8, as
    // in the standard UUID layout. The other 122 bits stay random.
    bytes[6] = ((bytes[6].toInt() and 0x0f) or 0x40).toByte()
    bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
    val mostSignificant = readLong(0, bytes)
    val leastSignificant = readLong(8, bytes)
    if (mostSignificant == 0L && leastSignificant == 0L) {
        return UniqueId.NIL
    }
    return UniqueId(mostSignificant, leastSignificant)
}

@Composable
fun AnimatedSwitch(
    targetState: Any?,
    modifier: ViewModifier,
    transitionSpec: (Any?) -> Any?,
    contentAlignment: ContentAlignment,
    label: String,
    contentKey: (Any?) -> Any?,
    content: ComposableContent
) {
    val transition = MotionSpecs.transitionOf(targetState, label)
    AnimatedContents.transitionContent(transition, modifier, transitionSpec, contentAlignment, contentKey, content)
}

fun findExtension(extensions: Collection<Extension>, type: ExtensionType): Extension? {
    var found: Extension? = null
    for (extension in extensions) {
        // Exactly one extension must match. A second match, or none, goes through
        // ExtensionFailures.fail, and null is returned if that call returns.
        if (extension.type == type) {
            if (found == null) {
                found = extension
                continue
            }
            ExtensionFailures.fail(type, "Multiple extensions handle the same extension type: ")
            return null
        }
    }
    if (found != null) {
        return found
    }
    ExtensionFailures.fail(type, "No extensions handle the extension type: ")
    return null
}

@Composable
fun AnimatedSwitchDefault(
    targetState: Any?,
    modifier: ViewModifier,
    contentAlignment: ContentAlignment = Alignment.TopStart,
    label: String = "AnimatedContent",
    contentKey: (Any?) -> Any? = remember { DefaultContentLambda(4) },
    content: ComposableContent
) {
    // Remembered without keys, so it is built once and kept across recompositions.
    val transitionSpec = remember { DefaultContentLambda(5) }
    AnimatedSwitch(targetState, modifier, transitionSpec, contentAlignment, label, contentKey, content)
}

/**
 * Build type attributes; bits of [mask] mark arguments left at their defaults.
 */
fun createTypeAttributes(type: TypeRef, flag: Boolean, declaration: Declaration?, mask: Int): TypeAttributes {
    // Mask bit 1 forces the first flag to false, bit 2 sets the second flag to false, and bit 4
    // drops the declaration. Mask 5 gives false, true and no bounds.
    val firstFlag = if ((mask and 1) != 0) false else flag
    val secondFlag = (mask and 2) == 0
    var bound = declaration
    if ((mask and 4) != 0) {
        bound = null
    }
    val bounds = if (bound != null) MiscUtils.setOfItem(bound) else null
    return TypeAttributes(type, secondFlag, firstFlag, bounds, 34)
}

@Composable
fun AnimatedPages(
    targetState: Any?,
    transitionSpec: (Any?) -> Any?,
    modifier: ViewModifier = EmptyModifier,
    contentAlignment: ContentAlignment = Alignment.TopStart,
    label: String = "AnimatedContentPages",
    contentKey: (Any?) -> Any? = remember { DefaultContentLambda(4) },
    content: ComposableContent
) {
    // Keyed on transitionSpec, so the wrapper is rebuilt whenever a new spec is passed.
    val pageTransitionSpec = remember(transitionSpec) { PageTransitionLambda(7, transitionSpec) }
    AnimatedSwitch(targetState, modifier, pageTransitionSpec, contentAlignment, label, contentKey, content)
}

/**
 * Add value under the key of a multi-value map.
 */
fun addMultiValue(map: SlotMap, key: Any?, value: Any?) {
    // A negative result means the key is absent and holds the insertion slot as its bitwise
    // inverse, so -3 means slot 2.
    val index = map.findInsertIndex(key)
    val isNew = index < 0
    val existing = if (isNew) null else map.values[index]
    var newValue = value
    // A key holds either one value or a SlotSet. A second value that is a different instance turns
    // the entry into a set, while adding the same instance again leaves it single.
    if (existing != null) {
        if (existing is SlotSet) {
            existing.add(value)
            newValue = existing
        } else if (existing !== value) {
            val set = SlotSet()
            set.add(existing)
            set.add(value)
            newValue = set
        } else {
            newValue = existing
        }
    }
    if (isNew) {
        val insertIndex = index.inv()
        map.keys[insertIndex] = key
        map.values[insertIndex] = newValue
        return
    }
    map.values[index] = newValue
}

fun createMultiValueMap(): SlotMap {
    return SlotMap()
}

fun findStateRegistryOwner(view: View): StateRegistryOwner? {
    var current: View? = view
    while (current != null) {
        val owner = current.getTag(R.id.view_tree_saved_state_registry_owner) as? StateRegistryOwner
        if (owner != null) {
            return owner
        }
        // The walk stops with null at the first parent that is not a View, such as the window
        // root.
        val parent = ViewParents.getParent(current)
        current = parent as? View
    }
    return null
}

fun resolveStyledColorStateList(context: Context, attributes: StyledAttributes, index: Int): ColorStateList? {
    val array = attributes.array as TypedArray
    // Same as resolveColorStateList, but the fallback goes through StyledAttributes rather than
    // the raw array.
    if (array.hasValue(index)) {
        val resourceId = array.getResourceId(index, 0)
        if (resourceId != 0) {
            val list = ColorResources.getColorStateList(context, resourceId)
            if (list != null) {
                return list
            }
        }
    }
    return attributes.getColorStateList(index)
}

@Composable
fun FadeVisibility(
    visible: Boolean,
    modifier: ViewModifier = EmptyModifier,
    content: ComposableContent
) {
    AnimatedContents.visibility(
        visible, modifier, Transitions.fadeEnter(), Transitions.fadeExit(), content = content
    )
}

// Material's MaterialResources.getDrawable and Guava's Futures.nonCancellationPropagating, copied
// into AppUtils; nothing calls them.

/**
 * Resolve the Drawable for the given `resId`, which is
 * either a drawable resource (`@drawable/icon` and similar)
 * or a theme attribute (`?android:attr/actionModeBackground` or similar).
 */
fun resolveDrawable(context: Context, array: TypedArray, resId: Int): Drawable? {
    // Resource references are loaded through DeviceUtils.getDrawable. getResourceId returns 0 for
    // inline values such as colors; those, and a null result, fall back to the array's own
    // getDrawable.
    if (array.hasValue(resId)) {
        // There is some value for the resource ID.
        val drawableResourceId = array.getResourceId(resId, 0)
        if (drawableResourceId != 0) {
            // There is a drawable resource available.
            val drawable = DeviceUtils.getDrawable(context, drawableResourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return array.getDrawable(resId)
}

/**
 * Wrap the future so that cancelling the result does not cancel the original one.
 */
fun protectFromCancellation(future: ListenableFuture<*>): ListenableFuture<*> {
    // A finished future cannot be cancelled, so it is returned without a wrapper.
    if (future.isDone) {
        return future
    }
    val wrapper = n_2<Any?>()
    wrapper.e = future
    future.addListener(wrapper, MoreExecutors.directExecutor())
    return wrapper
}
