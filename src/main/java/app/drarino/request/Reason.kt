/*
 * Pairs a reason's id with its name.
 */
package app.drarino.request

data class Reason(val id: String, val name: String)
