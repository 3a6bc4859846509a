/*
 * Supplies the muted notifications icon's tint as a composable lambda: invoke turns the stored
 * Long, read through getColor inside its own opened and closed replace group, into a Color from
 * its raw ULong bits.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/* tint of the muted notifications icon */

internal class MacRadarThreatsVolumeIcon(private val tintColor: Long) : Lambda<Color>(2),
    Function2<Composer, Int, Color> {

    override fun invoke(p1: Composer, p2: Int): Color {
        return Color(getColor(p1, p2).toULong())
    }

    fun getColor(Composer: Composer, value: Int): Long {
        Composer.startReplaceGroup(-1102549750)
        val color = tintColor
        Composer.endReplaceGroup()
        return color
    }
}
