/*
 * Two recommendation targets, DIRECT and CONTACTS, with no fields or methods.
 */
package app.recommend;

public enum RecommendTarget {
	DIRECT,
	CONTACTS
}
