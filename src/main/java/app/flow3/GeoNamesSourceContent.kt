package app.flow3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dispatch20.PathUtils
import app.locus.util2.LocusUtils
import app.ui6.AnnotatedText
import app.ui6.Toolbar
import kotlinx.coroutines.flow.StateFlow
import weltatra.android.locus.R
import java.io.File
import java.util.Locale

/*
 * Parts of the GeoNames source picker ([GeoNamesSearchFragment]): the offline GeoNames files found
 * in the data directory, one row each; a tap makes the file the offline search source.
 */

/** Top bar of the picker: its title and a back arrow that closes the [fragment]. */
@Composable
fun SourceTopBar(fragment: GeoNamesSearchFragment) {
    Toolbar(AnnotatedText(R.string.search_geonames), onNavigationClick = { fragment.dismiss() })
}

/**
 * The GeoNames files of the [fragment]'s model, one row each ([GeoNamesSearchFragment.renderFileItem],
 * given the name of the file that is the offline search source now), or the "no offline files"
 * notice while there is none.
 */
@Composable
fun SourceList(fragment: GeoNamesSearchFragment) {
    val model = fragment.createViewModel()
    @Suppress("UNCHECKED_CAST")
    val files by (model.geoNames as StateFlow<List<*>>).collectAsState()
    @Suppress("UNCHECKED_CAST")
    val selected by (model.locations as StateFlow<Any?>).collectAsState()
    val sources = files.filterIsInstance<File>()
    if (sources.isEmpty()) {
        Text(
            stringResource(R.string.geonames_no_offline_files),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
        return
    }
    val selectedName = selected?.toString().orEmpty()
    LazyColumn(Modifier.fillMaxWidth()) {
        items(sources) { file -> fragment.renderFileItem(file, selectedName) }
    }
}

/** Bottom line of the picker: where the offline GeoNames files are looked for. */
@Composable
fun SourceActions(@Suppress("UNUSED_PARAMETER") fragment: GeoNamesSearchFragment) {
    val dir = PathUtils.getExternalDataDir(LocusUtils.getRootDirectory(), "data/geoNames/")
    Text(
        stringResource(R.string.geonames_offline_files_X, dir),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Title of a source row: the file's [name] (without its extension). */
@Composable
fun SourceTitle(name: String) {
    Text(name)
}

/**
 * Description of a source row: the country the file covers when its [name] is a country code (as
 * the GeoNames country extracts are named, for example "CZ"); nothing for other files.
 */
@Composable
fun SourceDescription(name: String) {
    val country = if (name.length == 2) Locale("", name.uppercase(Locale.ROOT)).displayCountry else ""
    if (country.isNotEmpty() && !country.equals(name, ignoreCase = true)) {
        Text(country)
    }
}

/**
 * End of a source row: a radio button, checked when the file of [name] is the offline search
 * source ([selected], the name of that file); the tap is handled by the row.
 */
@Composable
fun SourceMatch(name: String, selected: String, @Suppress("UNUSED_PARAMETER") file: File) {
    RadioButton(selected = name == selected, onClick = null)
}
