package app.dialog

import app.map.util.AppDelegate

/**
 * Members moved out of [BaseDrawerActivity], lines unchanged. This file stays out of the build.
 *
 * stateHolder: a private field that nothing in BaseDrawerActivity (or anywhere) reads. Its type,
 * app.map.util.AppDelegate, is an R8 class-merge of a dozen unrelated stateless classes (font
 * resolver, window insets listener, dialog host, app-set id client over the absent
 * play-services-appset library, ...), so which of them the field held cannot be told, and the
 * dependency would keep BaseDrawerActivity (and its whole start cycle) from compiling.
 */
object BaseDrawerActivityLibraryCopies {

    private val stateHolder = AppDelegate()
}
