/*
 * Runs a short coroutine step that moves the start screen to its next page once a watched Compose
 * state qualifies. Branch 0 advances when the state holds Boolean true. Any other branch value
 * advances when the state holds a ResourceSuccess, and logs that step. Neither branch suspends, so
 * each run finishes in a single pass.
 */
package app.library.compose;

import app.resource.ResourceSuccess;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class NextPageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final int branch;

	public final StartScreen screen;
	public final MutableState state;

	public NextPageCoroutine(StartScreen startScreen, MutableState mutableState, kotlin.coroutines.Continuation continuation, int branch) {
		this.branch = branch;
		this.screen = startScreen;
		this.state = mutableState;
		super(2, continuation);
	}

	@Override
	public final Object invoke(Object scopeObj, Object continuationObj) {
		Unit unit = Unit.INSTANCE;
		CoroutineScope coroutineScope = (CoroutineScope) scopeObj;
		kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationObj;
		switch (branch) {
			case 0: {
				((NextPageCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
				return unit;
			}
			default: {
				((NextPageCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
				return unit;
			}
		}
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
		switch (branch) {
			case 0:
				return new NextPageCoroutine(this.screen, this.state, continuation, 0);
			default:
				return new NextPageCoroutine(this.screen, this.state, continuation, 1);
		}
	}

	@Override
	public final Object invokeSuspend(Object result) {
		switch (branch) {
			case 0: {
				// A failed resumed result is rethrown before the state is read.
				ResultKt.throwOnFailure(result);
				// For branch 0 the state must hold a Boolean, otherwise the cast throws.
				if (((Boolean) this.state.getValue()).booleanValue()) {
					this.screen.getViewModel().nextPage();
				}
				return Unit.INSTANCE;
			}
			default: {
				ResultKt.throwOnFailure(result);
				// Any value that is not a ResourceSuccess, including null, leaves the page where
				// it is.
				Object value = this.state.getValue();
				if (value instanceof ResourceSuccess) {
					LogCategory logCategory = LogCategory.CORE;
					if (logCategory.level.priority <= 3) {
						ILogger logger = Logger.customLogger;
						if (logger == null) {
							logger = LoggerDefault.INSTANCE;
						}
						logger.logD(Logger.tag(logCategory, null), "Content(), secondary init done, moving to next page", null);
					}
					this.screen.getViewModel().nextPage();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
