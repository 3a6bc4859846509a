package app.repository

/**
 * The point detail's POI repository under the name PointDetailViewModel takes it by:
 * PointViewModelFactory hands the view model the app's DataRepository, the same object it wraps in
 * CatalogRequestHandler(…, 4), whose source is the POI repository.
 */
typealias PointRepositoryHolder = app.drarino.remote.PoiRepository
