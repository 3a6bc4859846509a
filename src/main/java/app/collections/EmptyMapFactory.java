/*
 * Shared singleton whose invoke returns a new, empty LinkedHashMap on every call.
 */
package app.collections;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class EmptyMapFactory implements Function0 {

	public static final EmptyMapFactory INSTANCE = new EmptyMapFactory();

	@Override
	public final Object invoke() {
		return new LinkedHashMap();
	}
}
