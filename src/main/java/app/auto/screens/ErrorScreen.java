/*
 * Renders an ErrorInfo as a car message template. The body comes from the error's detail text, the
 * title from its display text, the header has a back action and the icon is the alert icon.
 */
package app.auto.screens;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import app.context.ResourceUtils;
import app.auto.CarSession;
import app.auto.CarUiHelper;
import app.error.ErrorInfo;
import app.maputil.MapUtils;
import kotlin.text.StringsKt;

import weltatra.android.locus.R;

/**
 * Screen showing error message.
 */
public final class ErrorScreen extends BaseMapScreen {

    /**
     * The error to show. It is fixed when the screen is built, so each new failure needs a new
     * screen.
     */
    public final ErrorInfo failure;

    public ErrorScreen(CarSession session, ErrorInfo failure) {
        super(session);
        this.failure = failure;
    }

    @Override
    public final Template onGetTemplate() {
        ErrorInfo e = failure;
        // Throws NullPointerException here when no error was given, before any builder is created.
        e.getClass();
        CharSequence message = MapUtils.buildErrorDetails(e, e.details);
        // Whitespace-only details count as no details, so the generic unknown-problem string is
        // shown instead.
        if (StringsKt.isBlank(message)) {
            message = null;
        }
        if (message == null) {
            message = ResourceUtils.getStringRes(R.string.unknown_problem);
            message.getClass();
        }

        MessageTemplate.Builder builder = new MessageTemplate.Builder(message);
        Header.Builder header = new Header.Builder();
        header.setTitle(MapUtils.getErrorDisplayText(e));
        CarIcon back = CarIcon.BACK;
        back.getClass();
        header.setStartHeaderAction(CarUiHelper.createAppAction(back));
        builder.setHeader(header.build()).setIcon(CarIcon.ALERT);

        MessageTemplate template = builder.build();
        template.getClass();
        return template;
    }
}
