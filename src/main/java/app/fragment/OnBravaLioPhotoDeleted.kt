/*
 * Holds the string id of a deleted photo; equality compares ids.
 */
package app.fragment

data class OnBravaLioPhotoDeleted(val id: String)
