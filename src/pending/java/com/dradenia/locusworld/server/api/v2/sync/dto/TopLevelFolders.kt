/*
 * Holds two required UIDs, pointFolderUid and trackFolderUid, and carries the AddMapsBackAction
 * annotation.
 */
package com.dradenia.locusworld.server.api.v2.sync.dto

import values.AddMapsBackAction
import java.util.UUID

@AddMapsBackAction
data class TopLevelFolders(
    val pointFolderUid: UUID,
    val trackFolderUid: UUID
)
