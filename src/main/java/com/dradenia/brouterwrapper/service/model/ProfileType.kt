package com.dradenia.brouterwrapper.service.model

/**
 * ParamsLorlevik uses INTERNAL when no profile type is given.
 */
enum class ProfileType {
    INTERNAL,
    EXTERNAL
}
