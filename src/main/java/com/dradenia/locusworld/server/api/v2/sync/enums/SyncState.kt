/*
 * Sync progress states, with the same three constants as the SyncState in the sync.dto package.
 */
package com.dradenia.locusworld.server.api.v2.sync.enums

enum class SyncState {

    IN_PROGRESS,
    FINISHED,
    CANCELED

}
