/*
 * Holds a batch of DcEvent records in one array.
 */
package com.dradenia.android.library.dataCollector.data.network.model

import com.dradenia.android.library.dataCollector.domain.model.DcEvent

class DcEventsContainer(
    val parts: Array<DcEvent>
)
