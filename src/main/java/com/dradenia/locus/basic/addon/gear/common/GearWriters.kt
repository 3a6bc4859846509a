package com.dradenia.locus.basic.addon.gear.common

import locus.api.utils.DataWriterBigEndian

/**
 * Writes one byte code (a state's [recording.RecordingState.code]) as the writer's single byte.
 */
internal fun DataWriterBigEndian.writeByte(value: Byte) = writeByte(value.toInt())
