package hints

/** ElbeDorActivity's name for [app.description.DescriptionType]. */
typealias HintType = app.description.DescriptionType
