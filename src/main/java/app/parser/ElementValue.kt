package app.parser

/** A parsed ElementValue, as LocusUtils' parseElement/parseValue take and give it. */
interface ElementValue
