/*
 * Hosts a Compose screen whose system bar colors come from the active theme. onCreate installs a
 * kind 0 ScreenContent as the content. That content themes the screen, builds bar colors through
 * createNavigationBarStyle, hands them to contextHolder and then calls the subclass's
 * renderContent. createSystemBarStyle exposes contextHolder's target as the style flow, so
 * composition and the flow go through that one holder.
 */
package app.activity2;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import app.context.ResourceUtils;
import app.dispatch7.Dispatcher;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.ui4.SystemBarsColors;

import d4.ColorFormat;
import d4.ColorFormat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;

public abstract class BaseComposeActivity extends BaseActivity {

    /**
     * Shared with ScreenContent, which applies the bar colors to it during composition;
     * createSystemBarStyle casts its target, so the target must be a MutableStateFlow.
     */
    public final Dispatcher contextHolder = new Dispatcher(11);

    @Override
    public Flow createSystemBarStyle() {
        return (MutableStateFlow)this.contextHolder.target;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenContent sourceElement = new ScreenContent(this, 0);
        ComponentActivityKt.setContent(this, null, (kotlin.jvm.functions.Function2) ComposableLambdaFactory.instance(sourceElement, true, 1912923934));
    }

    public abstract void renderContent(Composer compose, int offset);

    public SystemBarsColors createNavigationBarStyle(ComposerImpl modelDownloadTask) {
        // This replace group is closed by endReplaceGroup before returning, so the group markers
        // stay paired.
        modelDownloadTask.startReplaceGroup(319193386);
        int containerColor = ColorFormat.toArgb(((ColorScheme)modelDownloadTask.consume(ThemeSelector.primaryStyle)).primaryContainer);
        // A luminance above 0.5 counts as a light container; for example 0.7 gives true, while
        // exactly 0.5 gives false.
        boolean isLight = ColorFormat.luminance(((ColorScheme)modelDownloadTask.consume(ThemeSelector.primaryStyle)).primaryContainer) > 0.5f;
        SystemBarsColors safetyOffset = new SystemBarsColors(containerColor, isLight, ColorFormat.toArgb(ColorFormat.DEFAULT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
        modelDownloadTask.endReplaceGroup();
        return safetyOffset;
    }
}
