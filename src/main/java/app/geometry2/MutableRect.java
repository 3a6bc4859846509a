/*
 * Mutable float rectangle edited in place: its edges can be raised toward given values, clipped to
 * another rectangle or shifted by a packed offset. The kind fixed at construction only picks the
 * toString format.
 */
package app.geometry2;




import androidx.compose.ui.geometry.GeometryUtilsKt;

public final class MutableRect {

	// top and bottom become at least the given values; mask bits 2 and 8 keep the current ones
	public static void maxTopBottom(MutableRect r, float otherTop, float otherBottom, int mode) {
		float newLeft = r.left;
		if ((mode & 2)!=0) {
			otherTop = r.top;
		}
		float newRight = r.right;

		if ((mode & 8)!=0) {
			otherBottom = r.bottom;
		}

		r.left = newLeft;
		// Keeps the larger value: top 5 with otherTop 10 becomes 10, while top 12 stays 12. A NaN
		// otherTop fails the comparison and leaves top unchanged.
		if (!(r.top<otherTop)) {
			otherTop = r.top;
		}

		r.top = otherTop;
		r.right = newRight;
		if (!(r.bottom<otherBottom)) {
			otherBottom = r.bottom;
		}

		r.bottom = otherBottom;
	}

	// left and right become at least the given values; mask bits 1 and 2 keep the current ones
	public static void maxLeftRight(MutableRect r, float otherLeft, float otherRight, int mode) {
		if ((mode & 1)!=0) {
			otherLeft = r.left;
		}

		if ((mode & 2)!=0) {
			otherRight = r.right;
		}

		// Same keep-the-larger rule as maxTopBottom, applied to left and right.
		if (!(r.left<otherLeft)) {
			otherLeft = r.left;
		}

		r.left = otherLeft;
		if (!(r.right<otherRight)) {
			otherRight = r.right;
		}

		r.right = otherRight;
	}

	/**
	 * Clips in place; disjoint rectangles end with left >= right or top >= bottom, which isEmpty
	 * then reports.
	 */
	public void intersect(float otherLeft, float otherTop, float otherRight, float otherBottom) {
		left = Math.max(otherLeft, left);
		top = Math.max(otherTop, top);
		right = Math.min(otherRight, right);
		bottom = Math.min(otherBottom, bottom);
	}

	public boolean isEmpty() {
		// Any NaN edge makes its comparison false, so a NaN rectangle can count as non-empty.
		return left>=right | top>=bottom;
	}

	public MutableRect(float left, float top, float right, float bottom, int kind2) {
		this.kind = kind2;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public MutableRect(int kind2) {
		this.kind = kind2;
	}

	public float leftPlusRight() {
		return this.left + this.right;
	}

	public float topPlusBottom() {
		return this.top + this.bottom;
	}

	// offset packs x in the high 32 bits and y in the low 32 bits
	public void translate(long offset) {
		float dx = Float.intBitsToFloat((int)(offset>>32));
		float dy = Float.intBitsToFloat((int)(offset & 0xFFFFFFFFL));
		left += dx;
		top += dy;
		right += dx;
		bottom += dy;
	}

	/**
	 * A copy always gets kind 1 and the "[l t r b]" text, whatever the source's kind.
	 */
	public MutableRect(MutableRect source) {
		this.kind = 1;
		this.left = source.left;
		this.top = source.top;
		this.right = source.right;
		this.bottom = source.bottom;
	}

	@Override
	public String toString() {
		// Kind 0 prints one decimal per edge, kind 1 prints plain floats in brackets, and any
		// other kind falls back to Object.toString.
		switch (this.kind) {
			case 0: {
				String leftText = GeometryUtilsKt.toStringAsFixed(this.left, 1);
				String topText = GeometryUtilsKt.toStringAsFixed(this.top, 1);
				String rightText = GeometryUtilsKt.toStringAsFixed(this.right, 1);
				String bottomText = GeometryUtilsKt.toStringAsFixed(this.bottom, 1);
				return "MutableRect(" + leftText + ", " + topText + ", " + rightText + ", " + bottomText + ")";
			}
			case 1: {
				return new StringBuilder("[").append(this.left).append(" ").append(this.top).append(" ")
						.append(this.right).append(" ").append(this.bottom).append("]").toString();
			}
			default:
				break;
		}

		return super.toString();
	}

	public final int kind;
	public float left;
	public float top;
	public float right;
	public float bottom;

}
