/*
 * Chat message content that carries plain text and writes it to JSON under "txt". Equality and
 * hash use only the text, so contents of different types with the same text compare equal.
 */
package chat.content

import json.JsonObject
import chat.content.ItemType as ChatContentType

class ChatTextContent(
    type: ChatContentType
) : LtItem(type) {

    /**
     * Must be set before serializing, comparing, hashing or printing.
     */
    lateinit var text: String

    override fun decorateJson(json: JsonObject) {
        json.put("txt", text)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatTextContent) return false
        return text == other.text
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "LtChatMsgContentText(text=$text)"

}
