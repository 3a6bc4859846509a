/*
 * Three sync states: in progress, finished or canceled.
 */
package com.dradenia.locusworld.server.api.sync.dto

enum class SyncState {

    IN_PROGRESS,
    FINISHED,
    CANCELED

}
