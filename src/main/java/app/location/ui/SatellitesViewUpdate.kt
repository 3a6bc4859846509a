package app.location.ui

import ant.sensors.SegmentRepository
import locus.api.objects.extra.Location

/**
 * GetLocationTask's kind 14 (the satellites screen's location listener) refreshes the screen's
 * coordinates view ([SegmentRepository] kind 7, SatellitesFragment.viewHelper) with each new
 * location: the view's own [SegmentRepository.setLocation].
 */
internal fun SegmentRepository.update(location: Location?) = setLocation(location)
