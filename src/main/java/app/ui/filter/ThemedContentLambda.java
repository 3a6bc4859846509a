/*
 * Two shared singletons, themed and themedAlt, serve as composable Function2 values. Each call
 * casts the first argument to ComposerImpl, opens a replace group under a key that differs per
 * kind, and returns MessageFormatter.resolve with false and ColorFormat.DEFAULT.
 */
package app.ui.filter;

import d4.ColorFormat;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import datastore.MessageFormatter;

/**
 * Helper lambda function.
 */
public final class ThemedContentLambda implements Function2 {
	public static final ThemedContentLambda themed = new ThemedContentLambda(0);
	public static final ThemedContentLambda themedAlt = new ThemedContentLambda(1);
	public final /* synthetic */ int kind;

	public /* synthetic */ ThemedContentLambda(int i2) {
		this.kind = i2;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (kind) {
			case 0:
				Composer p12 = (Composer) p1;
				((Number) p2).intValue();
				ComposerImpl p13 = (ComposerImpl) p12;
				p13.startReplaceGroup(-1745849564);
				return MessageFormatter.resolve(p13, false, ColorFormat.DEFAULT);
			default:
				Composer p14 = (Composer) p1;
				((Number) p2).intValue();
				ComposerImpl p15 = (ComposerImpl) p14;
				p15.startReplaceGroup(1062072173);
				return MessageFormatter.resolve(p15, false, ColorFormat.DEFAULT);
		}
	}
}
