package features

/**
 * The application's services component under the name the start screen casts
 * BaseApplication.getFeatures() to; it is the same object as BaseApplication.getServices()
 * (StartScreenActionLambda casts that one to AppComponents at the same step).
 */
typealias AppFeatures = components.AppComponents
