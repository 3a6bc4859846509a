package app.feature.state

import androidx.camera.core.featuregroup.GroupableFeature as RuleFilter

@OptIn(androidx.camera.core.ExperimentalSessionConfig::class)
data class UseCaseMissing(
    val requiredUseCases: String,
    val featureRequiring: RuleFilter
) : FeatureGroup
