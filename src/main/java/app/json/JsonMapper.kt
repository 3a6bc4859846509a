package app.json

/**
 * The project's JSON reader under the name that the GeoJSON reader uses:
 * `JsonMapper.parse(mode, text)` is [parser.JsonParser.parse], as GraphHopperSource calls it.
 */
typealias JsonMapper = parser.JsonParser
