/*
 * Lists the purchase kinds the app tells apart, with UNDEFINED as ordinal zero.
 */
package app.purchase3;

public enum PurchaseType {

	UNDEFINED,
	GOOGLE_PLAY_SUBSCRIPTION,
	GOOGLE_PLAY_IN_APP,
	LOCOIN_PURCHASE,
	VOUCHER,
	APPLE_APP_STORE_SUBSCRIPTION,
}
