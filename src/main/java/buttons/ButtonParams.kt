package buttons

/** The button size spec of a ButtonsBar (width, weight, padding), the same as [md.ButtonSize]. */
typealias ButtonParams = md.ButtonSize
