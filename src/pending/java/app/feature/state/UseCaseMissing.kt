package app.feature.state

import app.filter2.RuleFilter

data class UseCaseMissing(
    val requiredUseCases: String,
    val featureRequiring: RuleFilter
) : FeatureGroup
