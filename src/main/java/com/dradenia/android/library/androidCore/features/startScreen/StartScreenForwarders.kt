package com.dradenia.android.library.androidCore.features.startScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.library.compose.StartScreenContentLambda
import app.locus.background.PaidStorage

/** Stores an Int [value] under [key] (value first, as [PaidStorage.putPref]). */
fun PaidStorage.setInt(value: Int, key: String) = putPref(value, key)

/**
 * Content of the start screen: the themed host of the current start-up page
 * (StartScreenContentLambda variant 4, which wraps the page content, variant 5, in the app theme).
 */
@Composable
fun StartScreenContent(screen: StartScreen) {
    // changed flags 0: the body always runs, so no skip needs an enclosing restart group
    StartScreenContentLambda(screen, 4).invoke(currentComposer, 0)
}
