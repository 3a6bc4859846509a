package palettes

/** A palette read from a GMT ".cpt" file: [app.color.tables.CptColorTable]. */
typealias CptInterpolator = app.color.tables.CptColorTable
