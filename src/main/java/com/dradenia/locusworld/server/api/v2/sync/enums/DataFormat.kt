/*
 * STORABLE is the only data format constant declared here.
 */
package com.dradenia.locusworld.server.api.v2.sync.enums

enum class DataFormat {

    STORABLE

}
