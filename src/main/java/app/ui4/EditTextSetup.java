package app.ui4;

/**
 * How {@link ViewUtils#setupEditText} prepares an EditText: the text it starts with, its hint, the
 * line limit and when the clear ("x") icon is shown. The same settings stay with the field's
 * {@link ClearButtonTouchListener} and {@link CompoundDrawableWatcher}.
 */
public final class EditTextSetup {
    /** Select the whole text again after the clear icon emptied the field. */
    public boolean b;
    /** Maximum number of lines; 1 makes the field single-line, 0 or less leaves it as it is. */
    public int c;
    /** Initial text; set only when not empty, with the cursor at its end. */
    public CharSequence d = "";
    /** Hint shown while the field is empty (null for none). */
    public CharSequence e;
    /** When the clear icon is shown. */
    public ClearButtonMode f = ClearButtonMode.NEVER;

    public EditTextSetup() {
    }
}
