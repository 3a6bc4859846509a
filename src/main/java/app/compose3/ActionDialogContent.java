/*
 * Renders an action dialog body as a composable with one extra argument: the instance captures an
 * icon value, a title, two labels, a header, content and a modifier, and each call either draws
 * them or skips. When it draws, it wraps everything captured except the icon in an
 * ArScreenContent, remembers that as a composable lambda, and hands the lambda and the long icon
 * value to AppHelpers.tintedIconWithContent.
 */
package app.compose3;

import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import zc.AppHelpers;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui2.ArScreenContent;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

import kotlin.Unit;

public final class ActionDialogContent implements Function3 {
    public final long $icon;
    public final ContentHolder $title;
    public final AnnotatedText $positiveLabel;
    public final AnnotatedText $negativeLabel;
    public final Function3 $header;
    public final ComposableLambda $content;
    public final Modifier $modifier;

    public ActionDialogContent(long icon, ContentHolder title, AnnotatedText positiveLabel, AnnotatedText negativeLabel, Function3 header, ComposableLambda content, Modifier modifier) {
        this.$icon = icon;
        this.$title = title;
        this.$positiveLabel = positiveLabel;
        this.$negativeLabel = negativeLabel;
        this.$header = header;
        this.$content = content;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxes the third argument into the int change mask, so a null Integer here would throw
        // on unboxing; the Function0 argument reaches render but is not read there.
        return render((Function0) obj, (Composer) obj2, (Integer) obj3);
    }

    public final Unit render(Function0 onAction, Composer composer, int $changed) {
        Unit unit = Unit.INSTANCE;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draws or skips as shouldExecute decides from the low bit and from whether bits 0x11
        // equal exactly 16; on a skip, skipToGroupEnd keeps the previous output.
        if (ComposerUtils.shouldExecute(composerImpl, $changed & 1, ($changed & 0x11) != 16)) {
            ComposableLambda content = ComposableLambdaFactory.rememberComposableLambda(-1203041892,
                    new ArScreenContent(this.$title, this.$positiveLabel, this.$negativeLabel, this.$header, this.$content, this.$modifier), composerImpl);
            AppHelpers.tintedIconWithContent(384, this.$icon, composerImpl, content, false);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return unit;
    }
}
