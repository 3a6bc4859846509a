/*
 * Immutable value that carries an unread chat message count. It is compared and hashed by that
 * count alone.
 */
package app.events2;

import v1.HashUtils;

public final class LiveChatUnreadCount {
    public final int unreadCount;

    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof LiveChatUnreadCount)) {
                return false;
            }
            // An identity match returns true at once. Otherwise only unreadCount decides, and
            // hashCode hashes that same int, so equal counts always give equal hashes.
            if (this.unreadCount != ((LiveChatUnreadCount) object).unreadCount) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.unreadCount);
    }

    public final String toString() {
        return HashUtils.concat(this.unreadCount, "OnLiveChatUnreadMessageCountChanged(newUnreadMessageCount=", ")");
    }

    public LiveChatUnreadCount(int i) {
        this.unreadCount = i;
    }
}
