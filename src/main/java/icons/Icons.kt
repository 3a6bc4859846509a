package icons

/** Starts an icon of a drawable resource: `Icons.create(res)` gives its IconBuilder. */
typealias Icons = app.graphics.IconFactory
