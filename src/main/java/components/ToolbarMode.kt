package components

/** How a screen's top toolbar shows (FULLSCREEN: a full-screen toolbar with its navigation icon). */
typealias ToolbarMode = app.ui6.FullScreenMode
