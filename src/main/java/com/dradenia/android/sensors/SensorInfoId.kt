@file:JvmName("SensorInfoId")

package com.dradenia.android.sensors

/**
 * The id of a sensor: its creation timestamp ([SensorInfo.createdAt]), which identifies the
 * sensor row (SensorInfo.toString prints it as "id"). The stored order of the sensors
 * (ReorderCoroutine) and the comparator that reads it back (SortComparator kind 9) both key the
 * sensors by it.
 */
val SensorInfo.id: Long
    get() = createdAt
