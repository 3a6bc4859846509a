package app.ui8

/**
 * What an ActionHandler acts on. Its users call no members on it; the implementing classes are
 * not in the sources.
 */
interface ActionTarget
