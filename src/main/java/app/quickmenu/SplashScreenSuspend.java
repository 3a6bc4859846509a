/*
 * Suspend lambda with two uses, each a three-argument function whose last argument is a
 * Continuation. Variant 0 is the combine transform for QuickActionViewModel: it takes the menu
 * list and a Boolean and returns the list with the view model's extra items appended when the
 * Boolean is true. Variant 1 takes a Boolean and a StartScreenStyle for a StartScreen owner and
 * returns SystemBarsColors. In both, invoke copies its arguments into a fresh instance and runs
 * invokeSuspend on it, so the receiving object only acts as a factory and its own flag and value
 * stay unset.
 */
package app.quickmenu;

import app.context.ResourceUtils;
import app.locus.util3.AppUtils;
import app.ui.startup.StartScreenStyle;
import app.ui4.SystemBarsColors;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import java.util.List;
import weltatra.android.locus.R;
import kotlin.jvm.functions.Function3;

public final class SplashScreenSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Holds the Boolean argument copied by invoke, in either variant.
     */
    public boolean flag;
    /**
     * Holds the List in variant 0, and the StartScreenStyle, possibly null, in variant 1.
     */
    public Object value;
    public final int variant;
    public final Object owner;

    public SplashScreenSuspend(Object obj, Continuation continuation, int i) {
        // Arity 3 matches the three arguments of invoke.
        super(3, continuation);
        this.variant = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.variant;
        return switch (i) {
            case 0 -> {
                // The owner must be a QuickActionViewModel here and a StartScreen in the default
                // branch, or the cast throws ClassCastException. The argument order differs: list
                // then Boolean here, Boolean then style below.
                SplashScreenSuspend splashScreenSuspend = new SplashScreenSuspend((QuickActionViewModel) this.owner, (Continuation) obj3, 0);
                splashScreenSuspend.value = (List) obj;
                splashScreenSuspend.flag = ((Boolean) obj2).booleanValue();
                yield splashScreenSuspend.invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                SplashScreenSuspend splashScreenSuspend2 = new SplashScreenSuspend((StartScreen) this.owner, (Continuation) obj3, 1);
                splashScreenSuspend2.flag = ((Boolean) obj).booleanValue();
                splashScreenSuspend2.value = (StartScreenStyle) obj2;
                yield splashScreenSuspend2.invokeSuspend(Unit.INSTANCE);
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                List list = (List) this.value;
                boolean z = this.flag;
                AppUtils.throwIfError(obj);
                // plus returns a new list with the menu items first; for example, ten menu items
                // and four extras give fourteen. With the flag false, the result holds the same
                // items as the input list.
                return CollectionsKt.plus(list, z ? (List) ((QuickActionViewModel) this.owner).extraItemsState.getValue() : EmptyList.INSTANCE);
            default:
                boolean z2 = this.flag;
                StartScreenStyle style = (StartScreenStyle) this.value;
                AppUtils.throwIfError(obj);
                // without a style, or when the flag is set, the default splash colors are used
                return (style == null || z2)
                        ? new SystemBarsColors(ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBooleanRes(R.bool.splash_screen_system_bars_dark_icons, true),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBooleanRes(R.bool.splash_screen_system_bars_dark_icons, true),
                                ResourceUtils.getColorRes(R.color.splash_screen_background_color),
                                ResourceUtils.getBooleanRes(R.bool.splash_screen_system_bars_dark_icons, true))
                        : style.createColors((StartScreen) this.owner);
        }
    }
}
