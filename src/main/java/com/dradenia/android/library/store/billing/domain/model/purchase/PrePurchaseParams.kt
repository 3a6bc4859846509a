package com.dradenia.android.library.store.billing.domain.model.purchase

/**
 * Pre-purchase setup contains payload for app
 * and auxiliary data needed for subscription change
 */
data class PrePurchaseParams(

    /**
     * Payload for sent data
     */
    val payload: String,

    /**
     * Flag if next purchase will handle subscription
     * transition in Google Play
     */
    val computeTransitionInGooglePlay: Boolean,

    /**
     * Active subscription data
     */
    val currentSubsParams: Array<SubscriptionParams>,

    /**
     * Next subscription
     */
    val nextSubsParams: SubscriptionParams

) {

    // arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrePurchaseParams

        if (payload != other.payload) return false
        if (computeTransitionInGooglePlay != other.computeTransitionInGooglePlay) return false
        // Arrays are compared element by element here. The generated data class equality would
        // compare the array reference, so two instances holding equal but separate arrays would
        // not be equal.
        if (!currentSubsParams.contentEquals(other.currentSubsParams)) return false
        if (nextSubsParams != other.nextSubsParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payload.hashCode()
        result = 31 * result + computeTransitionInGooglePlay.hashCode()
        // Uses the array's content hash so that instances equal under equals() also get equal hash
        // codes, as hashed collections require.
        result = 31 * result + currentSubsParams.contentHashCode()
        result = 31 * result + nextSubsParams.hashCode()
        return result
    }
}
