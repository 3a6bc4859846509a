package app.links

/**
 * View model of the link URL handler screen (LinkUrlHandlerActivity), as its view model factory
 * names it: the deep link handler, built from the link and the repository it loads the linked
 * content from.
 */
internal typealias LinkUrlViewModel = DeepLinkHandler
