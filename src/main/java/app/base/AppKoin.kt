package app.base

import android.app.Application
import app.db.FolderDbUtils
import app.optimize.GetDatabaseFileUseCase
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.compose.viewmodel.dsl.viewModel
import app.menumodel.MainMenuViewModel
import org.koin.dsl.module

/**
 * The app's Koin container: the definitions of the instances the code takes from Koin, and its
 * start, run once from [BaseApplication.onCreate] before anything asks Koin for an instance.
 */
object AppKoin {

    /**
     * Instances served by Koin.
     */
    @JvmField
    val appModule: Module = module {
        // the folders database: FolderRepository takes its DAOs from it
        // (KoinPlatform.getKoin().get<GeoDataDatabase>())
        single<GeoDataDatabase> { FolderDbUtils.getDatabase() }
        // the library database file (OptimizeDbViewModel: get<GetDatabaseFileUseCase>())
        factory { GetDatabaseFileUseCase() }
        // the main menu's header state (MainMenuFragment: koinViewModel<MainMenuViewModel>())
        viewModel { MainMenuViewModel() }
    }

    /**
     * Starts Koin with the application context and [appModule]; does nothing when Koin already
     * runs in this process.
     */
    @JvmStatic
    fun start(app: Application) {
        if (GlobalContext.getOrNull() != null) {
            return
        }
        startKoin {
            androidContext(app)
            modules(appModule)
        }
    }
}
