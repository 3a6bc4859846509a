@file:JvmName("FolderKt")

package com.dradenia.android.library.dbData.domain.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import weltatra.android.locus.R
import app.ui6.AvatarKt
import app.ui6.ImageElement
import app.ui6.ResourceImage
import app.ui6.VerticalPosition

/** renders [Folder] as [AvatarWithIcon] with a folder icon badge */
@Composable
fun Folder.ImageWithBadge(modifier: Modifier = Modifier) {
    // Draws the folder's own image with a folder icon overlaid at the bottom position as a badge.
    // Java composable form; size and content description left at their defaults (mask 4 | 8)
    AvatarKt.AvatarWithIcon(
        this.image,
        ImageElement(VerticalPosition.BOTTOM, ResourceImage(R.drawable.ic_folder)),
        null,
        null,
        modifier,
        currentComposer,
        0,
        12
    )
}
