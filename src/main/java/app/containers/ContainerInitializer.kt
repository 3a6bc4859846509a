package app.containers

/** The screen container configurations, under the name the file browser imports. */
typealias ContainerInitializer = intents.ContainerInitializer
