package com.dradenia.brouterwrapper.service.model.config

/**
 * This class provides structured access to Lorlevik profile definition.
 */
data class Profile(
    val id: String,
    val name: String,
    val icon: String,
    val activityId: Int,
    val activityName: String,
    val computeType: Int,
    val hint: String,
    val parameters: List<Parameter>,
) {

    // one value per line, followed by the list of parameters
    override fun toString(): String {
        // Header line is written even when the parameter list is empty; each parameter uses its
        // own toString.
        var parametersText = "Parameters:\n"
        for (parameter in parameters) {
            parametersText += "$parameter\n"
        }
        return "$id\n$name\n$icon\n$activityId\n$activityName\n$computeType\n$hint\n" + parametersText
    }
}
