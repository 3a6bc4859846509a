/*
 * Base of the car map screens. Construction logs the subclass name, starts AutoCoroutine mode 4 in
 * the lifecycle scope, attaches ScreenLifecycleObserver2 (which registers the screen with EventBus
 * from create to destroy) and binds back presses to popScreen. Redraws go through requestRefresh,
 * which onFinish and onUpdate call. requestRefresh feeds a throttle whose callback invalidates the
 * screen.
 */
package app.auto.screens;

import androidx.activity.OnBackPressedDispatcher;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.ParkedOnlyOnClickListener;
import androidx.lifecycle.LifecycleKt;

import app.auto.CarSession;
import app.auto.CarUiHelper;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.event.AppEvent;

import androidx.activity.OnBackPressedDispatcherKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.links.AutoCoroutine;

import app.resource.Throttle;

public abstract class BaseMapScreen extends Screen {
    public final CarSession host;
    /**
     * Its callback, ScreenCallback action 0, calls invalidate, so every redraw request reaches the
     * template host through this throttle rather than directly.
     */
    public final Throttle refreshThrottle = new Throttle(25L, new ScreenCallback(this, 0));

    public BaseMapScreen(CarSession carSession) {
        super(carSession.getCarContext());
        this.host = carSession;
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), getClass().getSimpleName().concat(" created"), null);
        }
        // The lifecycle coroutine scope is cancelled when the screen is destroyed, so this
        // coroutine cannot outlive the screen.
        BuildersKt.launch(LifecycleKt.getCoroutineScope(getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 4));
        getLifecycle().addObserver(new ScreenLifecycleObserver2(this));
        OnBackPressedDispatcher onBackPressedDispatcher = getCarContext().getOnBackPressedDispatcher();
        // Registered with this screen as lifecycle owner and enabled from the start;
        // ScreenCallback action 1 calls popScreen.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true, new ScreenCallback(this, 1));
    }

    public void onFinish() {
        requestRefresh();
    }

    /**
     * The button reacts only while the car is parked, because ParkedOnlyOnClickListener wraps
     * ScreenActionListener action 2.
     */
    public final void addParkedOnlyAction(MessageTemplate.Builder builder, String str) {
        Action.Builder builder2 = new Action.Builder();
        CarColor carColor = CarColor.PRIMARY;
        CarUiHelper.setActionIcon(builder2, R.drawable.ic_premium, carColor);
        builder2.setTitle(str);
        builder2.setBackgroundColor(carColor);
        builder2.setOnClickListener(ParkedOnlyOnClickListener.create(new ScreenActionListener(this, 2)));
        builder.addAction(builder2.build());
    }

    public final void requestRefresh() {
        this.refreshThrottle.trigger(Unit.INSTANCE);
    }

    public void popScreen() {
        Session session = this.host;
        // pop removes whatever screen is on top of the stack, which is this one while it is the
        // screen being shown.
        Object carService = session.getCarContext().getCarService(ScreenManager.class);
        ((ScreenManager) carService).pop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(AppEvent screenEvent) {
        // Default subscriber: EventBus.register() refuses a class without a @Subscribe method;
        // the screens handle their own events.
    }

    public void onUpdate() {
        requestRefresh();
    }
}
