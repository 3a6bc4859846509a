package app.json.model

/** A JSON object read by parser.JsonParser: the project's [json.JsonObject] (a map of its members). */
typealias JsonMap = json.JsonObject
