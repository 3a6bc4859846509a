package app.ui.actions

import app.api.RetrofitFactory
import app.drarino.remote.PoiRepository
import app.drarino.request.OsmElementType
import app.locus.background.AppLanguage
import app.poi2.PoiConverter
import app.resource.BackupResult
import app.resource.BackupSuccess

/*
 * The POI repository call under which PointDetailViewModel.handleAsBravaLioV1 loads the detail of a
 * point linked to an OSM element.
 */

/**
 * The DrariNo server's detail of the OSM element [osmId] of [type], as a point
 * ([PoiConverter.buildDetailPoint] of an online detail, as PoiFetchCoroutine builds it for a POI
 * id): the server's `/api/v1/poi/?osmType=&osmId=` ([poi.api.PoiApi.getPoiByOsmId]), with the OSM
 * type in the lower-case form the server takes ("node", "way", "relation", as
 * yk.BravaLioRepository passes it for the id mapping). A failed request ends in the BackupError that
 * RetrofitFactory maps its exception to.
 */
suspend fun PoiRepository.fetchPoiDetail(type: OsmElementType, osmId: Long): BackupResult =
    RetrofitFactory.executeSuspend {
        val detail = api.getPoiByOsmId(type.name.lowercase(), osmId, AppLanguage.currentLanguageCode())
        BackupSuccess(PoiConverter.buildDetailPoint(detail, true))
    }
