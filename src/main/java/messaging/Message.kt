package messaging

import chat.protocol.DataFilter2

/**
 * A live tracking chat message: the payload of a chat list item (app.chat.MessageBuffer's
 * items), which is the protocol's message, [DataFilter2].
 */
typealias Message = DataFilter2

