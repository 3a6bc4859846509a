package ids

/**
 * Ordered list of ids (action ids of the functions panel): add(), size and index access are all
 * its users need, as a growable list of Long.
 */
typealias IdList = java.util.ArrayList<Long>
