package palettes

/**
 * A palette that maps a value to a colour between its stops: the app's [app.color.tables.ColorTable]
 * under the name that the palette loader uses.
 */
typealias ColorInterpolator = app.color.tables.ColorTable
