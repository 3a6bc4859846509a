package layout

/** A size whose sides are dimensions (here pixels): [app.sizing.Size2] under the name its callers use. */
typealias PixelSize = app.sizing.Size2
