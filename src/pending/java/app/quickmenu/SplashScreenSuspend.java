package app.quickmenu;

import app.context.ResourceUtils;
import app.locus.util3.AppUtils;
import app.ui.startup.StartScreenStyle;
import app.ui4.SystemBarsColors;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import app.values.z_2;
import app.locus.core.q_2;
import app.locus.core.x_2;
import app.coroutines.core.c_2;
import java.util.List;
import weltatra.android.locus.R;
import lambda.function.o_2;

/**
 * Variant 0 merges the menu list with a boolean for QuickActionViewModel; any other variant picks
 * system bar colors for StartScreen. The type of owner must match the variant, or the casts throw.
 */
public final class SplashScreenSuspend extends kk0.j_2 implements o_2 {
    public boolean flag;
    public Object value;
    public final int variant;
    public final Object owner;

    public SplashScreenSuspend(Object obj, c_2 continuation, int i) {
        super(3, continuation);
        this.variant = i;
        this.owner = obj;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.variant;
        return switch (i) {
            case 0 -> {
                // Each call gets a fresh instance that carries its arguments, so this one is never
                // changed by i.
                SplashScreenSuspend splashScreenSuspend = new SplashScreenSuspend((QuickActionViewModel) this.owner, (c_2) obj3, 0);
                splashScreenSuspend.value = (List) obj;
                splashScreenSuspend.flag = ((Boolean) obj2).booleanValue();
                yield splashScreenSuspend.invokeSuspend(z_2.a);
            }
            default -> {
                // The argument order differs from variant 0: the boolean comes first and the style
                // second.
                SplashScreenSuspend splashScreenSuspend2 = new SplashScreenSuspend((StartScreen) this.owner, (c_2) obj3, 1);
                splashScreenSuspend2.flag = ((Boolean) obj).booleanValue();
                splashScreenSuspend2.value = (StartScreenStyle) obj2;
                yield splashScreenSuspend2.invokeSuspend(z_2.a);
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        switch (i) {
            case 0:
                List list = (List) this.value;
                boolean z = this.flag;
                AppUtils.throwIfError(obj);
                // This must stay the same as the seed built in QuickActionViewModel's constructor,
                // so the first emitted state and the seed agree.
                return q_2.c1(list, z ? (List) ((QuickActionViewModel) this.owner).extraItemsState.getValue() : x_2.a);
            default:
                // A set flag forces the default splash colors even when a style is present.
                boolean z2 = this.flag;
                StartScreenStyle style = (StartScreenStyle) this.value;
                AppUtils.throwIfError(obj);
                // without a style, or when the flag is set, the default splash colors are used
                return (style == null || z2)
                        ? new SystemBarsColors(ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBoolRes(R.bool.splash_screen_system_bars_dark_icons, true),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBoolRes(R.bool.splash_screen_system_bars_dark_icons, true),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBoolRes(R.bool.splash_screen_system_bars_dark_icons, true))
                        : style.createColors((StartScreen) this.owner);
        }
    }
}
