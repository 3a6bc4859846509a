package base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui6.ContentHolder
import app.ui6.ResourceImage

/**
 * The drawable [resId] as an image of the icon components ([ResourceImage] with its default
 * tint), kept across recompositions.
 */
@Composable
fun rememberImage(resId: Int): ContentHolder = remember(resId) { ResourceImage(resId) }
