/*
 * Logs in to the training-diary service and stores the session id it returns. visit sends username
 * and password as query parameters with view=xml, and a successful reply goes to
 * handleCheckPositiveResponse. That method clears the stored session id and parses the XML through
 * a handler bound to settings. A 403 shows an invalid-credentials dialog on the activity, and any
 * other failure shows an error toast. finish then tells the callback whether a non-blank session
 * id is now stored.
 */
package app.sync.services;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.activity2.BaseActivity;
import app.dispatch13.DispatchHolder;
import app.dispatch3.AbstractPreference;
import app.progress.TaskContext;
import kotlin.text.StringsKt;
import app.toast.Toaster;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.xml.XmlReader;

import app.callbacks.OpcodeCallback;

import geometry.model.TreeVisitor;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class TrainingDiaryLoginTask extends TreeVisitor {

    public final String username;
    public final String password;

    public final TrainingDiarySettings settings;

    public final BaseActivity notifier;
    public final OpcodeCallback stateHolder;

    public TrainingDiaryLoginTask(String username, String password,
                                  TrainingDiarySettings settings, BaseActivity activity,
                                  OpcodeCallback stateHolder) {
        super(4);

        this.username = username;
        this.password = password;

        this.settings = settings;

        this.notifier = activity;
        this.stateHolder = stateHolder;
    }

    @Override
    public final void visit(TaskContext taskContext) {

        String url = "https://trainingstagebuch.org/login/sso";

        // OkHttp's builder percent-encodes the credentials, so names or passwords with spaces or
        // ampersands reach the server intact.
        HttpUrl.Builder aBuilder = HttpUrl.Companion.get(url).newBuilder();
        aBuilder.addQueryParameter("user", username);
        aBuilder.addQueryParameter("pass", password);
        aBuilder.addQueryParameter("view", "xml");
        HttpUrl httpUrl = aBuilder.build();

        Request.Builder builder = HttpUtils.createRequestBuilder(httpUrl);
        Response response = HttpUtils.executeRequestDefaults(
                builder.build(), null, 6);

        // Only a 2xx reply is read, and its whole body is loaded as bytes before parsing.
        if(response.isSuccessful()) {
            handleCheckPositiveResponse(ResponseUtils.bodyAsBytes(response));
        } else {
            // The body is never read after a failure; code and message stay readable once closed.
            response.close();
            // A 403 is taken as a wrong name or password. Every other non-2xx code shows the code
            // and the server message in a toast.
            if(response.code() == 403) {
                // invalid password, return error
                DialogBuilder d = new DialogBuilder(notifier, DialogType.INFO, null);
                d.setMessage(R.string.invalid_name_or_password);
                DialogBuilder.show(d);
            } else {
                // print some response error
                Toaster.showError(response.code(),
                        ResponseUtils.getErrorMessage(response));
            }
        }

    }


    @Override
    public final void finish() {
        // Success is judged by the stored session id, not the HTTP status, so a 2xx reply that
        // leaves the id blank reports false.
        boolean result = !StringsKt.isBlank(settings.sessionId.currentValue());
        stateHolder.onTaskEnd(null, result);
    }

    @SuppressWarnings({"CastToConcreteClass"})
    private void handleCheckPositiveResponse(byte[] array) {
        Toaster toaster = Toaster.INSTANCE;
        // The id is cleared before parsing, so if parsing throws or sets nothing it stays blank
        // and the check below takes the failure branch.
        try {
            // clear session Id
            AbstractPreference.setValueWithDefaults(settings.sessionId, "", false, false, 14);

            // process XML response
            XmlReader parser = new XmlReader(array);
            parser.parseElements(new DispatchHolder(settings, 3));

        } catch (Exception e) {
            // Parse errors are logged, not rethrown. Concatenating the array prints its identity,
            // not its bytes.
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.buildTag(category, null),
                                "handleCheckPositiveResponse(" + array + ")", e);
            }
        }

        // check session ID
        if (StringsKt.isBlank(settings.sessionId.currentValue())) {
            // A blank id after parsing means the login failed.
            Toaster.showCurrentStack();
        } else {
            Toaster.showShort(toaster, R.string.process_successful);
        }
    }

}
