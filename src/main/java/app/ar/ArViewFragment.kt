package app.ar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ar.compass.ArScreen
import app.catalog.CatalogRequestHandler
import app.di.AppComponentImpl
import app.dialog.BaseViewModelFragment
import app.dratatra.linkDataSourceProvider
import app.locus.dispatch.SensorManagerHolder
import app.sylelin.SyleLinRepository
import app.ui4.AnalyticsParams
import component.AppComponent
import dagger.hilt.EntryPoints

/**
 * Host of the AR view ([ArScreen.ArViewContent]), opened by the "ar_view" menu action
 * ([app.graphics.ArViewFeature]). Its view model is built with the fragment's arguments as saved
 * state (an optional "point" payload, the destination), the AR points repository on the app's
 * POI source (request kind 2 of [CatalogRequestHandler], the AR points request), a
 * [MarkerCalculator] and the device's sensor manager. The screen's close callback, handed to the
 * content, closes the fragment: the content calls it when the camera permission is refused.
 */
class ArViewFragment : BaseViewModelFragment<ArMarkerViewModel>() {

    private val viewModel: ArMarkerViewModel by viewModels {
        viewModelFactory {
            initializer {
                val context = requireContext().applicationContext
                val component = EntryPoints.get(context, AppComponent::class.java) as AppComponentImpl
                ArMarkerViewModel(
                    createSavedStateHandle(),
                    SyleLinRepository(CatalogRequestHandler(component.linkDataSourceProvider.get(), 2)),
                    MarkerCalculator(),
                    SensorManagerHolder(context),
                )
            }
        }
    }

    override fun createViewModel(): ArMarkerViewModel = viewModel

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("AR view", "ArViewFragment", null, null)
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ArScreen.ArViewContent(viewModel, onClose, currentComposer, 0)
    }
}
