package app.parsevalue

/** A value that LocusUtils' parseValue gives. */
interface ParsedValue
