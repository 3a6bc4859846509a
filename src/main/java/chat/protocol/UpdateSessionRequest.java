/*
 * Outgoing session update carrying a nickname and a list of room ids. fillPayload copies the ids
 * into a new JSON array under rmIds, next to nick.
 */
package chat.protocol;

import app.zip.ChatMessageType;
import java.util.AbstractCollection;
import java.util.ArrayList;
import json.JsonArray;
import json.JsonObject;

public final class UpdateSessionRequest extends ChatPacket {
    public final String nick;
    public final ArrayList roomIds;

    public UpdateSessionRequest(String nick, ArrayList roomIds) {
        super(ChatMessageType.CHAT_UPDATE_SESSION);
        this.nick = nick;
        this.roomIds = roomIds;
    }

    @Override
    public final void fillPayload(JsonObject target) {
        // addAll copies the elements, so later changes to the stored list don't alter a payload
        // that is already built.
        AbstractCollection roomIds = new JsonArray();
        roomIds.addAll(this.roomIds);
        target.put("nick", this.nick);
        target.put("rmIds", roomIds);
    }
}
