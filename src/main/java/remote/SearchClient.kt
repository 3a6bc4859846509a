package remote

import app.drarino.remote.PoiRepository

/**
 * The client the place search asks for its local suggestions: the POI repository, which asks the
 * offline POI source when one is set and the default API otherwise (getSearchSuggestions2).
 */
typealias SearchClient = PoiRepository
