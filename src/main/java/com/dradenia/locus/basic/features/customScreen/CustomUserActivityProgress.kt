@file:JvmName("CustomUserActivityProgress")

package com.dradenia.locus.basic.features.customScreen

/**
 * Ends the skin's loading state: while no skin is shown (the load failed), the "loading" text
 * that loadSkin put into the container is removed. A shown skin keeps its views.
 */
fun CustomUserActivity.hideProgress() {
    if (skinHolder == null) {
        container.removeAllViews()
    }
}
