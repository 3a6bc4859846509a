package ui.semantics

import android.view.autofill.AutofillValue
import autofill.AutofillNodeWrapper
import autofill.Roles
import collection.Container
import collection.MutableContainer
import collection.ObjectArrayList
import platform.AutofillValues
import app.util6.TriState
import app.dispatch17.ComposeNodeFactory

/**
 * Watches for semantics property changes and notifies the Android Autofill framework about
 * events that happened on the semantics tree.
 */
class AutofillSemantics(
    val view: ComposeNodeFactory,
    val autofillTree: MapManagerViewModel,
    semanticsOwner: MutableContainer
) {
    /**
     * The owner is taken as a MutableContainer but exposed only through the read-only Container
     * type.
     */
    val semanticsOwner: Container = semanticsOwner

    // Wrapped nodes with autofill information. All of them are traversed on every semantics
    // change in order to notify the Android framework (i.e. AutofillManager).
    val pending: ObjectArrayList<AutofillNodeWrapper> = ObjectArrayList(2)

    /**
     * Creates a new snapshot object with an empty semantics configuration.
     */
    fun createSnapshot(): ShowMessageEvent {
        val oldNode = ContentHolder2()

        // The snapshot always starts from a new, empty ContentHolder2 and a false flag.
        return ShowMessageEvent(autofillTree, false, view, oldNode)
    }

    // If either oldNode or newNode is null then default to isNull() as false to indicate that
    // from a value-driven standpoint, we can not make any assumption if the visibility and/or
    // value has changed.
    fun notifyAutofill(layoutNode: ComposeNodeFactory, oldNode: ContentHolder2?) {
        // Reads the backing array and size directly; slots at or past size are never visited, and
        // each entry is cast to AutofillNodeWrapper.
        val content = pending.content
        val size = pending.size
        for (i in 0 until size) {
            val wrapper = content[i] as AutofillNodeWrapper
            val newNode = layoutNode.semanticsConfig()
            val viewId = layoutNode.semanticsId
            val providers = wrapper.platform
            val container = wrapper.view

            // A null node gives a null role, which counts as not hidden, so a missing node is
            // treated as visible.
            val oldRole = oldNode?.props?.get(SemanticsKeys.contentDataType)
            val newRole = newNode?.props?.get(SemanticsKeys.contentDataType)

            // # fromScreen -> toScreen: notifyVisibilityChanged(true)
            // # fromInvisible -> toScreen: notifyVisibilityChanged(true)
            // # fromScreen -> toInvisible: notifyVisibilityChanged(false)
            // # fromInvisible -> toInvisible: ignore
            if (newRole == Roles.hidden) {
                // newNode (toNode) is Invisible. If oldRole (fromNode) isn't Invisible then trigger
                // visibility changed to invisible.
                if (oldRole != Roles.hidden) {
                    // node has gone from visible to invisible
                    providers.notifyVisibilityChanged(viewId, container, false)
                }
            } else {
                // newRole == Visible
                // If oldNode visibility state is invisible and newNode visibility state is not
                // invisible, trigger visibility changed.
                if (oldRole == Roles.hidden && newRole != Roles.hidden) {
                    providers.notifyVisibilityChanged(viewId, container, true)
                }

                // Null values are checked first; a text value is reported only when both are present.
                val oldNodeValue = oldNode?.props?.get(SemanticsKeys.editableText)?.text
                val newNodeValue = newNode?.props?.get(SemanticsKeys.editableText)?.text
                if (oldNodeValue != newNodeValue) {
                    // A value that appears is reported as visibility true and one that disappears
                    // as false; only a change between two present values on a text-role node
                    // reaches notifyValueChanged.
                    if (oldNodeValue == null) {
                        providers.notifyVisibilityChanged(viewId, container, true)
                    } else if (newNodeValue == null) {
                        providers.notifyVisibilityChanged(viewId, container, false)
                    } else if (newRole == Roles.text) {
                        // The reported text is passed on in full.
                        val autofillValue = AutofillValues.textValue(
                            newNodeValue
                        )
                        providers.getAutofillManager().notifyValueChanged(
                            container, viewId,
                            autofillValue
                        )
                    }
                }

                val oldNodeToggleable = oldNode?.props?.get(SemanticsKeys.toggleableState)
                val newNodeToggleable = newNode?.props?.get(SemanticsKeys.toggleableState)
                if (oldNodeToggleable != newNodeToggleable) {
                    if (oldNodeToggleable == null) {
                        providers.notifyVisibilityChanged(viewId, container, true)
                    } else if (newNodeToggleable == null) {
                        providers.notifyVisibilityChanged(viewId, container, false)
                    } else if (newRole == Roles.toggle) {
                        // Any state other than ON or OFF maps to null, and then no toggle value is
                        // reported.
                        when (newNodeToggleable) {
                            TriState.ON -> true
                            TriState.OFF -> false
                            else -> null
                        }?.let {
                            providers.getAutofillManager().notifyValueChanged(
                                container,
                                viewId,
                                AutofillValue.forToggle(it)
                            )
                        }
                    }
                }

                val oldNodeDate = oldNode?.props?.get(SemanticsKeys.fillableData)
                val newNodeDate = newNode?.props?.get(SemanticsKeys.fillableData)
                // Unlike text and toggle values, a change between two fillable values is reported
                // whatever the role is.
                if (oldNodeDate != newNodeDate) {
                    if (oldNodeDate == null) {
                        providers.notifyVisibilityChanged(viewId, container, true)
                    } else if (newNodeDate == null) {
                        providers.notifyVisibilityChanged(viewId, container, false)
                    } else {
                        providers.getAutofillManager().notifyValueChanged(
                            container,
                            viewId,
                            newNodeDate.value
                        )
                    }
                }
            }

            // Notify the Android autofill framework on changes in autofill focus
            val oldNodeIsFocused = oldNode?.let {
                // Focus counts as present whenever the key exists, whatever its stored value.
                it.props.contains(SemanticsKeys.focused)
            } ?: false
            val newNodeIsFocused = newNode?.let {
                it.props.contains(SemanticsKeys.focused)
            } ?: false
            // focusedIds changes only on a transition, so a node focused in both configurations is
            // not added a second time.
            if (oldNodeIsFocused != newNodeIsFocused) {
                if (newNodeIsFocused) {
                    wrapper.focusedIds.add(viewId)
                } else {
                    wrapper.focusedIds.remove(viewId)
                }
            }
        }
    }
}
