/*
 * Click callback for a dialog button, given the dialog and an int identifying the button.
 */
package app.dialog;

public interface OnDialogButtonClick {
    boolean onClick(AppDialog dialog, int which);
}
