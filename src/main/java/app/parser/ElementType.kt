package app.parser

/** A parsed ElementType, as LocusUtils' parseElement/parseValue take and give it. */
interface ElementType
