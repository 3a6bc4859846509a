/*
 * Value holding a nickname and room ids. LiveTrackingManager builds an UpdateSessionRequest from
 * it. Equality and hash code use both fields, which must be non-null because they are
 * dereferenced.
 */
package app.livetracking;

import java.util.ArrayList;

public final class UserInfo {
    public final String nickname;
    public final ArrayList roomIds;

    public UserInfo(String str, ArrayList arrayList) {
        this.nickname = str;
        this.roomIds = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof UserInfo)) {
                return false;
            }
            UserInfo userInfo = (UserInfo) obj;
            if (!this.nickname.equals(userInfo.nickname) || !this.roomIds.equals(userInfo.roomIds)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Nickname hash times 31 plus the room-id hash, which matches equals so equal values hash
        // alike.
        return this.roomIds.hashCode() + (this.nickname.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "LtWsUserInfo(nickname=" + this.nickname + ", roomIds=" + this.roomIds + ")";
    }
}
