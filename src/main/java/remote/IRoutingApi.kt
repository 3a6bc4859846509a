package remote

/**
 * The web-map-services server API (featured and full-text service search, service metadata and the
 * tag list), under the name the services repository (search.RoutingSyncRepository) uses.
 */
typealias IRoutingApi = app.api2.RemoteApi
