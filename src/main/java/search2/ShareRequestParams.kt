package search2

/**
 * Query of the metadata of one web-map service ([serviceUrl]), sent with the signed-in user's
 * [authorization] ("Bearer <id token>"), so the server adds the user's own rating and tags
 * (app.requests.SearchMetadataProcessor).
 */
class MetadataQuery(
    val serviceUrl: String,
    val authorization: String,
)

/**
 * A web-map service of kind [type] at [url], to be added to the services library
 * (app.requests.ShareProcessor).
 */
class ShareParams(
    val type: EnumValue,
    val url: String,
)

/**
 * The user's rating and tags ([optionsSort]) for the service at [searchUrl], sent with the user's
 * [authorization] (app.requests.UpdateMetadataProcessor).
 */
class UpdateMetadataParams(
    val searchUrl: String,
    val optionsSort: TagSet,
    val authorization: String,
)
