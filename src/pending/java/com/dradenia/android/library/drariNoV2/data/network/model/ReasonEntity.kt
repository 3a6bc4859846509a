package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

data class ReasonEntity (
    val id: String,
    @n_2(name = "localized")
    val name: String,
)
