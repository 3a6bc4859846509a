package content

/** Content type of a chat message item (its "ct" code), under the name the chat screen uses. */
typealias ContentType = chat.content.ItemType
