/*
 * Outcomes that Action2.setEnabled reports, with success split into plain and refresh variants.
 */
package app.action4;

public enum ActionResult {
    SUCCESS,
    SUCCESS_REFRESH,
    FAILED
}
