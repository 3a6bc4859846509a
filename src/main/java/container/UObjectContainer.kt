package container

/** The views of a built screen container, under the name the sign-in screen imports. */
typealias UObjectContainer = svg.render.ContainerViews
