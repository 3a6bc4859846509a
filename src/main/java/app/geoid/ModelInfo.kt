/*
 * Holds a model file together with its display label and description.
 */
package app.geoid

import java.io.File

data class ModelInfo(val file: File, val label: CharSequence, val desc: CharSequence)
