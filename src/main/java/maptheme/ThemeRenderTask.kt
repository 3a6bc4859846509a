package maptheme

/** The render theme task under the name that BaseMapRenderer imports. */
typealias ThemeRenderTask = app.theme.render.ThemeRenderTask
