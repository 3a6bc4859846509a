package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Class represents single Adventure
 */
data class GcAdventure(

        // unique identifier
        val id: String,

        // URL of key image
        val keyImageUrl: String,

        // title
        val title: String,

        // location of adventure
        val location: GcCoordinates,

        // common rating
        val ratingsAverage: Float,
        // total number of votes
        val ratingsTotalCount: Int,
        // total number of stages
        val stagesTotalCount: Int,

        // dynamic link
        val dynamicLink: String,

        // flag if adventure is owned
        val isOwned: Boolean,
        // adventure is fully completed is true
        val isCompleted: Boolean,

        // type of adventure
        val adventureType: String

) {

    /**
     * The field list names the constructor properties in order, so a new property must be added
     * there too. Minimal requests currently return the full list, so both request every field.
     */
    companion object {

        /**
         * Get variables for minimal request of Adventure
         */
        val getVarsMinimal: String
            get() = getVarsFull

        /**
         * Get variables for full request of Adventure
         */
        val getVarsFull: String
            get() = "id,keyImageUrl,title,location,ratingsAverage,ratingsTotalCount,stagesTotalCount," +
                    "dynamicLink,isOwned,isCompleted,adventureType"
    }
}
