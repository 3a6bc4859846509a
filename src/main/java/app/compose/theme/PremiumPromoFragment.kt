package app.compose.theme

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import app.fullscreen.ScreenPresentation as ok1
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.context.ResourceUtils
import theme.AppTheme as ThemedContent
import weltatra.android.locus.R
import app.sync.work.HighlightedText
import app.ui6.AnnotatedText as RichText
import app.ui6.RichTextComponents
import app.fullscreen.FullscreenConfig as ViewModelDefaults
import app.compose.theme.AppThemeHost as ThemeHost

/**
 * Fragment displaying premium features and subscription options.
 * Shows promotional content and pricing for premium tiers.
 */
class PremiumPromoFragment : BaseViewModelFragment<ThemeHost>() {
    
    /**
     * Screen view model.
     */
    private val viewModel: ThemeHost by viewModels()
    
    /**
     * Hands the base class the same lazily created instance the screen uses, so both share one
     * view model.
     */
    override fun createViewModel(): ThemeHost = viewModel
    
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Premium features", "PremiumFeaturesFragment", null, null)
    }
    
    @Composable
    override fun setupContent(content: () -> Unit) {
        ThemedContent {
            PremiumFeaturesScreen(this@PremiumPromoFragment)
        }
        
        // Back presses go to the view model instead of the default fragment back handling.
        BackHandler {
            viewModel.onBackPressed()
        }
    }
    
    @Composable
    override fun createDefaults(): ok1 {
        return ViewModelDefaults(1, PromoSheetConfig(1))
    }
    
    companion object {
        /** Purchase key of the gold promo. */
        const val PROMO_GOLD_KEY = "PURCHASE__subs_promo_gold"
        
        /** Purchase key of the silver promo. */
        const val PROMO_SILVER_KEY = "PURCHASE__subs_promo_silver"
        
        /**
         * Formats a product detail into a rich text string showing price per month.
         * 
         * @param productDetail The product detail to format pricing for
         * @return Formatted rich text string for display
         */
        @JvmStatic
        fun formatPriceFrom(productDetail: ProductDetail): RichText {
            // A missing monthly price still formats the string, just without a price in it.
            val monthlyPrice = productDetail.getPricePerMonth() ?: ""
            val fullText = ResourceUtils.getStringFormat(
                arrayOf<Any>(monthlyPrice),
                R.string.subs_price_from_X_month
            )
            // Takes the first occurrence of the price. If the formatted resource does not contain
            // the price text unchanged, this is -1.
            val startIndex = fullText.indexOf(monthlyPrice)
            return RichTextComponents.buildRichText(
                HighlightedText(fullText, startIndex, 3)
            )
        }
    }
}
