package app.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import licenses.License
import licenses.LicenseBuilder

/**
 * One row of the about screen's open-source licence list: the library's name, its licence and
 * its links (under their own label, or the address itself), each opening in the browser.
 */
@Composable
fun LicenseRow(builder: LicenseBuilder) {
    val uriHandler = LocalUriHandler.current
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(builder.key, style = MaterialTheme.typography.titleMedium)
        builder.license?.let {
            Text(licenseName(it), style = MaterialTheme.typography.bodySmall)
        }
        for ((url, label) in builder.links) {
            Text(
                label ?: url,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .clickable { uriHandler.openUri(url) },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** The licence's common name. */
private fun licenseName(license: License): String = when (license) {
    License.MIT -> "MIT License"
    License.APACHE_2 -> "Apache License 2.0"
    License.BSD -> "BSD License"
    License.LGPL_21 -> "GNU Lesser General Public License 2.1"
    License.LGPL_30 -> "GNU Lesser General Public License 3.0"
}
