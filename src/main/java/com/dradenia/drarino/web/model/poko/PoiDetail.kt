/*
 * Holds the full detail record of one POI: its position, geometry, names, categories, contacts,
 * icons, labels, reviews, regions, media and texts. Its toString override lists every field except
 * the raw WKB byte array, and reports only the length of the base64 geometry.
 */
package com.dradenia.drarino.web.model.poko

/**
 * Full details of a single POI.
 */
data class PoiDetail(
    val id: Long,
    val coord: Coord,
    val elevation: Int,
    val baseColor: String,
    val base64WKB: String?,
    val WKB: ByteArray?,
    val geojson: Any?,
    val namesDetail: NamesDetail,
    val weight: Int,
    val categories: List<Category>,
    val contacts: Contacts,
    val icon: String,
    val vectorIcon: String,
    val highlightIcon: String,
    val labels: List<LabelPublic>,
    val openingHours: String? = null,
    val reviews: ReviewDetailResponse,
    val timeZone: String = "",
    var regions: List<String> = emptyList(),
    val media: Media? = null,
    val texts: List<Text> = emptyList()
) {

    // prints only the size of the encoded geometry, not its content
    override fun toString(): String {
        // The raw string is returned as written, so its leading newline and indentation appear in
        // the output. A null base64WKB prints as "null" rather than a length.
        return """
            PoiDetail:
            
            id=$id
            coord=$coord
            elevation=$elevation
            baseColor='$baseColor'
            base64WKB (size)=${base64WKB?.length}
            geojson=$geojson
            namesDetail=$namesDetail
            weight=$weight
            categories=$categories
            contacts=$contacts
            icon='$icon'
            vectorIcon='$vectorIcon'
            highlightIcon='$highlightIcon'
            labels=$labels
            openingHours=$openingHours
            reviews=$reviews
            timeZone='$timeZone'
            regions=$regions
            media=$media
            texts=$texts
            """
    }
}
