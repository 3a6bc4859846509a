/*
 * Describes one account by a fixed type and id, with a mutable token, name, email, avatar URL and
 * timestamp that start as empty strings and zero. Equality and hashing read only type and id, so
 * copies with different profile fields still match as map keys or set members.
 */
package app.account2;

import app.connectivity.StringUtils;
import app.dialog.MiscUtilsKt;
import v1.HashUtils;

/** @noinspection ALL*/
public final class Account2 {
   public final AccountType type;
   public final String id;
   public String token;
   public String name;
   public String email;
   public String avatarUrl;
   public long timestamp;

   public Account2(AccountType type, String id) {
      // An id that StringUtils.isFilled rejects stops construction through
      // ThrowHelpers.illegalArgument, with the given id in the message.
      if (!StringUtils.isFilled(id)) {
         util.ThrowHelpers.illegalArgument(MiscUtilsKt.concat("the ID must not be empty: ", id));
         throw null;
      }

      this.type = type;
      this.id = id;
      this.token = "";
      this.name = "";
      this.email = "";
      this.avatarUrl = "";
      this.timestamp = 0L;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof Account2)) {
         return false;
      } else {
         Account2 account = (Account2)other;
         return this.id.equals(account.id) && this.type.equals(account.type);
      }
   }

   @Override
   public final int hashCode() {
      // The hash reads the same two fields as equals, so equal accounts always hash alike.
      return this.type.hashCode() + HashUtils.hashString(527, 31, this.id);
   }

   @Override
   public final String toString() {
      // The timestamp is not printed.
      StringBuilder sb = new StringBuilder("Account [mId=");
      sb.append(this.id);
      sb.append(", mType=");
      sb.append(this.type);
      sb.append(", mToken=");
      sb.append(this.token);
      sb.append(", mName=");
      sb.append(this.name);
      sb.append(", mEmail=");
      sb.append(this.email);
      sb.append(", mAvatarUrl=");
      return MiscUtilsKt.appendToString(sb, this.avatarUrl, "]");
   }
}
