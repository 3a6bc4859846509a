package app.chat;

import java.util.HashMap;

/**
 * Users of the live-tracking chat room, kept by the tracking service while it runs.
 * {@link #a} maps a user id to the user's {@link ChatUserState}; {@link #b} maps the id of a user who
 * went offline to the time the change was seen.
 */
public final class ChatRoomStore {

    /**
     * Chat users by user id.
     */
    public HashMap<String, ChatUserState> a;

    /**
     * Time (ms) at which a user was last seen going offline, by user id.
     */
    public HashMap<String, Long> b;

    /**
     * Records an online-state change of a user: an offline user gets the current time, a user who
     * is online again is removed.
     * @param userId id of the user
     * @param offline true when the user went offline
     */
    public final void b(String userId, boolean offline) {
        if (offline) {
            b.put(userId, System.currentTimeMillis());
        } else {
            b.remove(userId);
        }
    }

    /**
     * State of the chat user with given id, or null when the room does not know the user.
     */
    public final ChatUserState findTrackingState(String userId) {
        return a.get(userId);
    }
}
