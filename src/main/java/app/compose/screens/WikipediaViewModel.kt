/*
 * View model for Wikipedia search that holds a UI state holder and the selected-language
 * preference as a flow scoped to the view model. parsePoint turns one JSON search result into a
 * Point, or returns null when the point ends up without a real title.
 */
package app.compose.screens

import androidx.lifecycle.viewModelScope

import app.dispatch3.AbstractPreference

import app.map.util.LocusUtils

import app.dialog.EventViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

import org.json.JSONObject

import app.form.UiStateHolder

import app.geo.intent.PointUtils

import app.connectivity.StringUtils

class WikipediaViewModel : EventViewModel() {
  val stateHolder: UiStateHolder = UiStateHolder()

  val selectedLanguage = AbstractPreference.observeChanges(WikipediaLanguage.setting, viewModelScope)

  init {
    // Collection runs in viewModelScope and lasts until the view model is cleared.
    selectedLanguage.onEach { }.launchIn(viewModelScope)
  }

  companion object {
    @JvmStatic
    fun parsePoint(obj: JSONObject): Point? {
      val point = Point("WikipediaSearch", Location())
      LocusUtils.setGeoDataByte(point, 51.toByte())
      // The org.json getString and getDouble calls throw JSONException when title, lat, lng or
      // wikipediaUrl is missing, so such a result fails instead of returning null.
      point.b = obj.getString("title")
      point.f = locus.api.objects.extra.GeoDataStyles.fromIconName("icon_wikipedia.png", true)
      point.G0.y(obj.getDouble("lat"))
      point.G0.A(obj.getDouble("lng"))
      if (!obj.isNull("summary")) {
        point.a(30, obj.getString("summary"))
      }
      val string = obj.getString("wikipediaUrl")
      if (StringUtils.isNotEmpty(string)) {
        LocusUtils.addAttachmentUrl(
          point, if (!string.startsWith("http", false)) {
            "https://$string"
          } else {
            string
          }, "Wikipedia"
        )
      }
      // a point that kept its placeholder name has no usable title
      return if (point.b != "WikipediaSearch") {
        PointUtils.applyLocation(point, point.G0, true, true)
        point
      } else {
        null
      }
    }
  }
}
