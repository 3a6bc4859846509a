/*
 * Feature-group state naming the use cases a CameraX groupable feature requires.
 */
package app.feature.state

import androidx.camera.core.featuregroup.GroupableFeature

@OptIn(androidx.camera.core.ExperimentalSessionConfig::class)
data class UseCaseMissing(
    val requiredUseCases: String,
    val featureRequiring: GroupableFeature
) : FeatureGroup
