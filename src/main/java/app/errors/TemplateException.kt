package app.errors

/**
 * Thrown when a voice-command template is incomplete: a required container or action is missing
 * or not initialized.
 */
class TemplateException(message: String) : Exception(message)
