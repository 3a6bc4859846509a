package chat.protocol;

import app.zip.ChatMessageType;
import chat.content.LtJsonMessage;
import chat.content.LtMessageList;
import chat.content.ParseMode;
import json.JsonObject;

/**
 * One chat message of a live-tracking room, as the server sends it inside a messages container
 * (packet type CHAT_MESSAGE) or as built locally for a message that is still being sent. A
 * negative messageId marks a message that the server has not confirmed yet.
 */
public final class DataFilter2 implements LtJsonMessage {

    /**
     * Kind of the message; 0 is a message written by a user.
     */
    public final int type;
    public final long roomId;
    public final long messageId;
    public final String senderId;
    public final String senderName;
    public final String pictureUrl;
    /**
     * Time the server received the message.
     */
    public final long sentTime;
    /**
     * Time the sender created the message; a pending copy and its confirmed copy share it.
     */
    public final long timeCreated;
    public final int status;
    public final LtMessageList content;

    public DataFilter2(int type, long roomId, long messageId, String senderId, String senderName,
            String pictureUrl, long sentTime, long timeCreated, int status, LtMessageList content) {
        this.type = type;
        this.roomId = roomId;
        this.messageId = messageId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.pictureUrl = pictureUrl;
        this.sentTime = sentTime;
        this.timeCreated = timeCreated;
        this.status = status;
        this.content = content;
    }

    /**
     * Reads a message entry of a messages container. The content is read from "msg" of the same
     * object, the way LtMessageList parses it; absent numbers read as 0.
     */
    public DataFilter2(JsonObject json) {
        this(readInt(json, "type"),
                readLong(json, "rmId"),
                readLong(json, "messageId"),
                json.getString("senderId"),
                json.getString("senderName"),
                json.getString("pictureUrl"),
                readLong(json, "sentTime"),
                readLong(json, "timeCreated"),
                readInt(json, "st"),
                new LtMessageList(json, ParseMode.PARSE_DEEP));
    }

    private static long readLong(JsonObject json, String key) {
        Number value = json.getNumber(key);
        return value != null ? value.longValue() : 0L;
    }

    private static int readInt(JsonObject json, String key) {
        Number value = json.getNumber(key);
        return value != null ? value.intValue() : 0;
    }

    /**
     * Id of the user who wrote the message.
     */
    public String getInitiator() {
        return senderId;
    }

    /**
     * Name the sender wrote the message under.
     */
    public String getTrackAppCode() {
        return senderName;
    }

    public LtMessageList getContents() {
        return content;
    }

    /**
     * Status of the message, compared with the status of a queued send request.
     */
    public int getTargetStatus() {
        return status;
    }

    @Override
    public JsonObject toJson() {
        // The content writes its "msg" array into a fresh object; it is taken over from there.
        JsonObject payload = new JsonObject();
        payload.put("t", ChatMessageType.CHAT_MESSAGE.code);
        payload.put("type", this.type);
        payload.put("rmId", this.roomId);
        payload.put("messageId", this.messageId);
        if (this.senderId != null) {
            payload.put("senderId", this.senderId);
        }
        if (this.senderName != null) {
            payload.put("senderName", this.senderName);
        }
        if (this.pictureUrl != null) {
            payload.put("pictureUrl", this.pictureUrl);
        }
        payload.put("sentTime", this.sentTime);
        payload.put("timeCreated", this.timeCreated);
        payload.put("st", this.status);
        payload.put("msg", this.content.toJson().get("msg"));
        return payload;
    }
}
