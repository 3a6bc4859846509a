package app.parser

/** A parsed Element, as LocusUtils' parseElement/parseValue take and give it. */
interface Element
