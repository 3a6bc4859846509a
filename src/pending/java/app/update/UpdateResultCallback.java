/*
 * Handles an update-info result in one of two modes chosen by kind. Kind 0 logs success at debug
 * level. Then, when the info's a field is 2 and info.a(0) holds, it builds options from
 * ze0.n_2.a(0) and passes the info, the stored callback and those options to ze0.e_2.b. Any other
 * kind does the same using 1 and skips the log. When the check fails nothing else happens, and
 * Unit is always returned.
 */
package app.update;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateResultCallback implements Function1 {
    public final int kind;
    public final ContentHolder2 handler;
    public final i.b_2 callback;

    public UpdateResultCallback(ContentHolder2 handler, i.b_2 callback, int kind) {
        super();
        this.kind = kind;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0:
                ze0.a_2 info = (ze0.a_2) result;
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }

                    String tag = Logger.buildTag(category, (String) null);
                    logger.debug(tag, "startFlexibleUpdate(), success", (Throwable) null);
                }

                // 2 = update available, 0 = flexible update type
                if (info.a == 2 && info.a(0)) {
                    ze0.n_2 options = ze0.n_2.a(0).a();
                    ze0.e_2.b(info, this.callback, options);
                }
                break;
            default:
                // The result must be the same ze0.a_2 type as in kind 0; otherwise this cast
                // throws before any check runs.
                ze0.a_2 immediateInfo = (ze0.a_2) result;
                // 2 = update available, 1 = immediate update type
                if (immediateInfo.a == 2 && immediateInfo.a(1)) {
                    ze0.n_2 immediateOptions = ze0.n_2.a(1).a();
                    ze0.e_2.b(immediateInfo, this.callback, immediateOptions);
                }
        }

        return Unit.INSTANCE;
    }
}
