package palettes

/** A palette read from the app's ".lcp" file: [app.color.tables.LcpColorTable]. */
typealias LcpInterpolator = app.color.tables.LcpColorTable
