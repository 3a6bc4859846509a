package app.map.online

import com.dradenia.locus.features.mapManager.MapManagerActivity

/**
 * The online-maps component of MapManagerActivity (registered and unregistered with the other
 * components); its cancel-subscription confirm is MultiActionListener kind 6, which closes
 * [activity].
 */
class OnlineMapActions(activity: MapManagerActivity) : MapManagerComponent(activity)
