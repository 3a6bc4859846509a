package parsing

import chat.content.ItemType
import json.JsonObject

/**
 * Reads the content type of a chat message item from its JSON.
 */
object ContentTypeParser {

    /**
     * The type whose code the item's "ct" holds, UNKNOWN otherwise. Only an Integer code matches,
     * the same rule as SyncCallbackHandler.typeFromCode, which LtMessageList reads the items with.
     */
    @JvmStatic
    fun fromJson(json: JsonObject): ItemType {
        val code = json.getNumber("ct")
        return ItemType.ENTRIES.firstOrNull { code is Int && it.code == code } ?: ItemType.UNKNOWN
    }
}
