package mapcommands

/** How fast a map move is animated. */
typealias AnimationSpeed = animation.AnimationDuration
