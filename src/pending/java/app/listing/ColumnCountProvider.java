/*
 * Function0 that reads a value from the StaggeredGridLayoutManager held by a ChatScrollListener,
 * with the branch chosen by mode. Mode 0 returns the largest entry of the array from O0(), or 0
 * when it is empty. Any other mode fills an array of length p with one g result per entry of q,
 * calling g with (size-1, -1) when w is set and (0, size) otherwise, and returns the smallest. The
 * layout manager must be a StaggeredGridLayoutManager, or the cast fails.
 */
package app.listing;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import a50.b_2;
import kotlin.collections.ArraysKt;
import app.livetracking.chat.ChatScrollListener;
import kotlin.jvm.functions.Function0;

public final class ColumnCountProvider implements Function0 {
	public final int mode;
	public final ChatScrollListener holder;

	public ColumnCountProvider(ChatScrollListener holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final Object invoke() {
		int mode = this.mode;
		ChatScrollListener holder = this.holder;
		switch (mode) {
			case 0:
				Integer num = ArraysKt.maxOrNull(((StaggeredGridLayoutManager) holder.layoutManager).O0());
				return Integer.valueOf(num != null ? num.intValue() : 0);
			default:
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) holder.layoutManager;
				int[] positions = new int[staggeredGridLayoutManager.p];
				for (int index = 0; index < staggeredGridLayoutManager.p; index++) {
					b_2 span = staggeredGridLayoutManager.q[index];
					boolean reversed = ((StaggeredGridLayoutManager) span.g).w;
					ArrayList arrayList = (ArrayList) span.f;
					positions[index] = reversed ? span.g(arrayList.size() - 1, -1, true, false) : span.g(0, arrayList.size(), true, false);
				}
				// For per-entry values 4, 2 and 7 the result is 2; when p is 0 the array is empty
				// and the result is 0.
				Integer numT0 = ArraysKt.minOrNull(positions);
				return Integer.valueOf(numT0 != null ? numT0.intValue() : 0);
		}
	}
}
