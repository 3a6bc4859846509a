package com.dradenia.brouterwrapper.service.model

/**
 * Describes the auto mapped classes response from lorlevik input json params looks like:
{
  "lonlats": "3.460738,45.77713|3.460248,45.78203",
  "nogos": "3.462009,45.784781,500"
  "profile": "moped",
  "alternativeidx": 0,
  "format": "geojson",
  "startdir": 180,
  "customkey": "customValue”
}
 */
data class ParamsLorlevikAndCustom(val lorlevik: ParamsLorlevik, var custom: Map<String, String> = mutableMapOf(), val test: Boolean = false)
