/*
 * Account kinds; together with the id they decide Account2 equality.
 */
package app.account2;

public enum AccountType {
   GOOGLE_INTERNAL,
   GOOGLE_EXTERNAL;
}
