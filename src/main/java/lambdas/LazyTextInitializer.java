package lambdas;

import android.text.SpannedString;

import kotlin.jvm.functions.Function0;

/**
 * Initializer of lazily created texts, chosen by kind. Kind 27: the empty text shared by list
 * items whose summary is reset (an immutable, empty spanned text).
 */
public final class LazyTextInitializer implements Function0<Object> {
	private final int kind;

	public LazyTextInitializer(int kind) {
		this.kind = kind;
	}

	@Override
	public Object invoke() {
		switch (kind) {
			case 27:
				return new SpannedString("");
			default:
				throw new IllegalStateException("unknown text kind " + kind);
		}
	}
}
