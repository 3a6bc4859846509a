/*
 * Provides a Kotlin Function0 whose id selects what invoke does. Id 0 builds an HtmlImageGetter.
 * Id 3 rechecks day or night, stores the result in DayNightStateService.isDay, and posts a
 * DayNightChangedEvent on the default EventBus. Every other id throws IllegalStateException.
 */
package app.imagecache;

import app.daynight.DayNightChangedEvent;
import app.daynight.DayNightStateService;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import kotlin.Unit;

public final class ProviderFactory implements kotlin.jvm.functions.Function0 {
    public final int id;

    public ProviderFactory(final int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new HtmlImageGetter();
            case 3: {
                LogCategory category = LogCategory.CORE;
                // The debug trace is written only when CORE's minimum priority is 3 or lower.
                if (category.minPriority.getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.debug(Logger.buildTag(category, null), "checkDayNightState()", null);
                }
                boolean dayTime = DayNightStateService.isDayTime();
                // Comparing with the stored flag means repeated checks post an event only when the
                // state actually flips.
                if (dayTime != DayNightStateService.isDay) {
                    DayNightStateService.isDay = dayTime;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DayNightChangedEvent(dayTime));
                }
                // Unit is returned because this case is used only for its side effects.
                return Unit.INSTANCE;
            }
            // The other ids stand in ProviderFactoryUnbuiltCases.java: no site of the program builds them
            // (0 is HtmlImageGetter's instance, 3 the day/night check of MultiDelegate).
            default:
                throw new IllegalStateException("ProviderFactory id " + this.id + " not written");
        }
    }
}
