package app.res

/**
 * The icon size and frame options under the name that the GeoJSON reader uses: its navigation
 * icons load with [app.graphics.DefaultOptions.NAVIGATION], as IconLoader's own "navig:" branch
 * loads them.
 */
typealias IconSource = app.graphics.DefaultOptions
