// Not the default facade AvatarKt: that JVM class is AvatarKt.java (AvatarImage, Avatar and the rest).
@file:JvmName("AvatarComposables")

package app.ui6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Avatar image ([AvatarKt.AvatarImage]): the [image] at [size] (BASIC when null), scaled by
 * [contentScale] (Fit when null), with the optional [contentDescription].
 */
@Composable
fun Avatar(
    image: ContentHolder,
    size: AvatarSize? = null,
    contentScale: ContentScale? = null,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
) {
    var defaults = 0
    if (size == null) defaults = defaults or 2
    if (contentScale == null) defaults = defaults or 4
    if (contentDescription == null) defaults = defaults or 8
    AvatarKt.AvatarImage(image, size, contentScale, contentDescription, modifier, currentComposer, 0, defaults)
}

/**
 * [Avatar] for the compiled callers that pass their [composer], changed flags and default mask
 * (bit 2 size, 4 scale, 8 description, 16 modifier). Its JVM name differs: the composable above
 * compiles to the same JVM signature. Java callers use AvatarKt.Avatar (AvatarKt.java).
 */
@JvmName("AvatarWithFlags")
fun Avatar(
    image: ContentHolder,
    size: AvatarSize?,
    contentScale: ContentScale?,
    contentDescription: String?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    AvatarKt.AvatarImage(image, size, contentScale, contentDescription, modifier ?: Modifier, composer, changed, defaults or (if (modifier == null) 16 else 0))
}
