package rendertask

/** The render theme task under the name that PrefMapVectorV4Theme imports. */
typealias ThemeRenderTask = app.theme.render.ThemeRenderTask
