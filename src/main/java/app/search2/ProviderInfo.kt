package app.search2

import com.dradenia.locus.maps.services.Type

/**
 * One web map service found by the service search (ServiceSearchFragment), as a list item carries
 * it: the service's id in the search library, its kind, the address it is served from (the key
 * under which it is stored once added as a provider), its name and a short description.
 */
class ProviderInfo(
    val serviceId: Long,
    val type: Type,
    val code: String,
    val name: String,
    val description: String
) {

    override fun toString(): String {
        return "ProviderInfo(serviceId=$serviceId, type=$type, code='$code', name='$name')"
    }
}
