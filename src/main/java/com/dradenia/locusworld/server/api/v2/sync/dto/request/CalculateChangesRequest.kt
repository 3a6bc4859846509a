/*
 * Wraps one ChangedItems value, clientChanges, in an immutable data class.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto.request

import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItems

data class CalculateChangesRequest(val clientChanges: ChangedItems)
