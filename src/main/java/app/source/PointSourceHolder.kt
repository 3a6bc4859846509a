package app.source

/**
 * The point detail's source of BravaLio points under the name PointDetailViewModel takes it by:
 * PointViewModelFactory builds it on the POI repository, as BravaLioRepository is built.
 */
typealias PointSourceHolder = app.drarino.BravaLioRepository
