package app.listing;

import android.text.SpannableStringBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.camera4.CameraUtils;
import lambdas.LazyTextInitializer;
import app.ui4.ViewUtils;

/**
 * Parameters of a single list item.
 */
public class ListItemParams {
	/**
	 * Lazily created text used by {@link #resetSummary()}.
	 */
	public static final Lazy emptyText;
	/**
	 * ID of the current item.
	 */
	public final long itemId;
	/**
	 * Indicate if the current item can be checked by a click.
	 */
	public boolean selectable;
	/**
	 * State of the checkbox field of the current item.
	 */
	public boolean checked;
	/**
	 * Title of the current item.
	 */
	public Object title;
	/**
	 * Subtitle of the current item.
	 */
	public Object subtitle;
	/**
	 * Summary text of the current item.
	 */
	public CharSequence summary;
	/**
	 * Text (an inline image) shown before the title (the functions panel's primary/secondary mark).
	 */
	public CharSequence titleIcon;
	/**
	 * Extra object attached to the item.
	 */
	public Object extra;
	/**
	 * Payload or other extra information object.
	 */
	public Object payload;
	/**
	 * State of this item.
	 */
	public boolean enabled;
	/**
	 * Optional index of this item.
	 */
	public int index;

	static {
		emptyText = LazyKt.lazy(new LazyTextInitializer(27));
	}

	/** The class's shared lazy ({@link #emptyText}) under the name the room list reads it by. */
	public static final Lazy lazyDefaults = emptyText;

	/**
	 * Defaults are an empty title, subtitle and summary, enabled, and index -1.
	 */
	public ListItemParams(long itemId) {
		this.itemId = itemId;
		this.title = "";
		this.subtitle = "";
		this.summary = "";
		this.enabled = true;
		this.index = -1;
	}

	/**
	 * The same item with an int id, as the Kotlin list builders pass their indexes and options.
	 */
	public ListItemParams(int itemId) {
		this((long) itemId);
	}

	/**
	 * The item's id under the name its Kotlin callers read (`params.id`): the same value as itemId.
	 */
	public final long getId() {
		return itemId;
	}

	/**
	 * The separator is added only when the subtitle already has text. For example, subtitle "A"
	 * plus "B" with ", " gives "A, B".
	 */
	public final void appendText(CharSequence text, String separator) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append((CharSequence) ViewUtils.toDisplayTextDefault(this.subtitle));
		if (spannableStringBuilder.length() > 0) {
			spannableStringBuilder.append(separator);
		}
		spannableStringBuilder.append(text);
		this.subtitle = spannableStringBuilder;
	}

	public final void setSubtitle(Object subtitle) {
		this.subtitle = subtitle;
	}

	public final void setTitle(Object title) {
		this.title = title;
	}

	/**
	 * Title as a string resource id: an Int {@link #title} is shown by ListItemView through
	 * ViewUtils.toDisplayText as that string. 0 when the title is not a resource id.
	 */
	public final int getTitleRes() {
		return this.title instanceof Integer ? (Integer) this.title : 0;
	}

	public final void setTitleRes(int titleRes) {
		this.title = titleRes;
	}

	/**
	 * Icon as a drawable resource id: an Int {@link #extra} is set by ListItemView.setupFromItem
	 * as the icon resource. 0 when the icon is not a resource id.
	 */
	public final int getIconRes() {
		return this.extra instanceof Integer ? (Integer) this.extra : 0;
	}

	public final void setIconRes(int iconRes) {
		this.extra = iconRes;
	}

	/**
	 * Icon of the item (a drawable resource id, Drawable, Bitmap...): the {@link #extra} object
	 * that ListItemView.setupFromItem shows as the icon. Same field, the name most Kotlin callers use.
	 */
	public final Object getIcon() {
		return this.extra;
	}

	public final void setIcon(Object icon) {
		this.extra = icon;
	}

	/**
	 * Value carried by the item (returned to whoever picks it): the {@link #payload} object.
	 */
	public final Object getValue() {
		return this.payload;
	}

	public final void setValue(Object value) {
		this.payload = value;
	}

	public final void resetSummary() {
		this.summary = (CharSequence) emptyText.getValue();
	}

	/**
	 * A sub-header row (the reserved id that {@link #isSubHeader()} checks) titled [title], as
	 * the list dialogs put above a group of entries.
	 */
	public static ListItemParams createTitle(CharSequence title) {
		ListItemParams item = new ListItemParams(-9223372036854775807L);
		item.setTitle(title);
		return item;
	}

	/**
	 * A section header row titled with the string resource [titleRes]: a sub-header
	 * ({@link #createTitle(CharSequence)}), as the functions panel dialog puts above its primary
	 * and secondary actions.
	 */
	public static ListItemParams createSeparator(int titleRes) {
		return createTitle(app.context.ResourceUtils.getStringRes(titleRes));
	}

	/**
	 * Indicate if this item is shown as a sub-header.
	 */
	public final boolean isSubHeader() {
		// Sub-headers use the reserved id Long.MIN_VALUE + 1, so regular items must not use it.
		return this.itemId == -9223372036854775807L;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ListItemParams)) {
			return false;
		}
		// Only itemId counts here, while positionOf still matches by identity.
		return this.itemId == ((ListItemParams) other).itemId;
	}

	@Override
	public final int hashCode() {
		return Long.hashCode(this.itemId);
	}

	@Override
	public final String toString() {
		return CameraUtils.concatLongStrings(this.itemId, "ListItemParams(id=", ")");
	}
}
