/*
 * How fetchUser may reuse the signed-in user before reloading.
 */
package app.account2;

public enum RefreshPolicy {
   NOT_NEEDED,
   CACHED,
   FRESH;
}
