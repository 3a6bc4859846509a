package app.fragment

/**
 * The event that DeletePhotoActions posts when a photo of a BravaLio point was deleted, under the
 * name the point detail's view model subscribes to it by.
 */
typealias BravaLioPhotoDeleted = OnBravaLioPhotoDeleted
