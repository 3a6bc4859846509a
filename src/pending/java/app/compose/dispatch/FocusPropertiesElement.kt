package app.compose.dispatch

import app.dispatch17.NodeElement

internal object FocusPropertiesElement :
    NodeElement<FocusPropertiesNode>() {

    override fun FocusPropertiesNode.onUpdate() {}
    override fun createNode(): FocusPropertiesNode =
        FocusPropertiesNode()

    override fun equals(other: Any?): Boolean =
        other === this

    override fun hashCode(): Int =
        -659549572
}
