package app.feature.state

import androidx.camera.core.featuregroup.GroupableFeature as RuleFilter

data class UseCaseMissing(
    val requiredUseCases: String,
    val featureRequiring: RuleFilter
) : FeatureGroup
