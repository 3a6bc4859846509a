package app.parsecontext

/** The state of one parse that LocusUtils' parseElement/parseValue are handed. */
interface ParseContext
