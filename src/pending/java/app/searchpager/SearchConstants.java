package app.searchpager;

import kotlin.collections.EmptyList;
import app.coroutines.core.EmptyContext;
import app.coroutine.AppUtils;
import kotlin.jvm.functions.Function0;
import gesture.FlowValue;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.saveable.RememberSaveableKt;
import saveable.StateSaver;
import scope.ScopeFactory;
import units.SpeechPhrase;

/**
 * Holds a shared placeholder layout state and the composable that remembers an ItemState. The
 * placeholder is built with an EmptyLayoutResult, an empty item list and vertical orientation.
 * rememberPageState keeps one initializer per starting index in the composer. It passes the
 * initializer to rememberSaveable with ItemState.SAVER.
 */
public abstract class SearchConstants {
    public static final ContentFactory defaultState = new ContentFactory(null, 0, false, 0.0f, new EmptyLayoutResult(), 0.0f, false, ScopeFactory.create(EmptyContext.instance), AppUtils.defaultScale(), SpeechPhrase.createDefault(0, 0, 0, 0, 15), 0, EmptyList.INSTANCE, 0, 0, 0, FlowValue.Vertical, 0, 0);

    public static ItemState rememberPageState(int i, int i2, Composer composer) {
        // Bit 0 of i2 means the caller omitted the index, which then defaults to 0.
        if ((i2 & 1) != 0) {
            i = 0;
        }
        StateSaver saver = ItemState.SAVER;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The initializer is rebuilt when the starting index changes; the second check is on the
        // constant 0.
        boolean changed = composerImpl.changed(i) | composerImpl.changed(0);
        Object remembered = composerImpl.rememberedValue();
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new PageStateInitializer(i, 0);
            composerImpl.updateRememberedValue(remembered);
        }
        // No extra inputs are passed, so the saved state is keyed only by its position in the
        // composition.
        return (ItemState) RememberSaveableKt.rememberSaveable(new Object[0], saver, (Function0) remembered, composerImpl, 0);
    }
}
