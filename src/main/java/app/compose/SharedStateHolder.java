package app.compose;

import app.ui6.AnnotatedText;

/**
 * The optional on/off option a slider dialog shows above its slider (RouteDialogs.showIntSlider and
 * showSliderDialog): the option's label and whether the option starts switched on. A dialog given
 * no holder shows no option and keeps its slider enabled.
 */
public final class SharedStateHolder {

    /** Label of the option. */
    public final AnnotatedText target;

    /** Initial state of the option; the dialog's remembered enabled state starts from it. */
    public final boolean active;

    public SharedStateHolder(AnnotatedText target, boolean active) {
        this.target = target;
        this.active = active;
    }

    /** The order the settings slider dialogs build it in: the initial state first, then the label. */
    public SharedStateHolder(boolean active, AnnotatedText target) {
        this(target, active);
    }
}
