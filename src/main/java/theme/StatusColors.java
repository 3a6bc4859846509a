/*
 * Immutable group of sixteen status colours, four each for error, idea, info and warning, each
 * stored as a long. It gives value equality over all sixteen, a hash that folds them in a fixed
 * order, and a string form in hex. ColorScheme holds one instance and relies on this class's
 * equals, hashCode and toString for it.
 */
package theme;

import d4.ColorFormat;

/**
 * State colors of the theme styles.<br>
 */
public final class StatusColors {

    /**
     * Four groups of four colours, each held as a long and compared as packed values (Compose Color equality).
     */
    public final long error;
    public final long onError;
    public final long errorContainer;
    public final long onErrorContainer;

    public final long idea;
    public final long onIdea;
    public final long ideaContainer;
    public final long onIdeaContainer;

    /**
     * The warning fields are declared before info, but the constructor, equals, hashCode and
     * toString all take info before warning.
     */
    public final long warning;
    public final long onWarning;
    public final long warningContainer;
    public final long onWarningContainer;

    public final long info;
    public final long onInfo;
    public final long infoContainer;
    public final long onInfoContainer;

    /**
     * Parameter order is error, idea, info, warning, each as colour, on-colour, container,
     * on-container. A caller passing values in field declaration order would swap the warning and
     * info groups without any compile error.
     */
    public StatusColors(long error, long onError, long errorContainer, long onErrorContainer, long idea, long onIdea, long ideaContainer, long onIdeaContainer, long info, long onInfo, long infoContainer, long onInfoContainer, long warning, long onWarning, long warningContainer, long onWarningContainer) {
        this.error = error;
        this.onError = onError;
        this.errorContainer = errorContainer;
        this.onErrorContainer = onErrorContainer;
        this.idea = idea;
        this.onIdea = onIdea;
        this.ideaContainer = ideaContainer;
        this.onIdeaContainer = onIdeaContainer;
        this.info = info;
        this.onInfo = onInfo;
        this.infoContainer = infoContainer;
        this.onInfoContainer = onInfoContainer;
        this.warning = warning;
        this.onWarning = onWarning;
        this.warningContainer = warningContainer;
        this.onWarningContainer = onWarningContainer;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance returns true at once; otherwise only another StatusColors can be
        // equal.
        if (this != o) {
            if (o instanceof StatusColors) {
                StatusColors that = (StatusColors)o;
                // All sixteen longs must match exactly; a single differing bit in any colour makes
                // the two groups unequal.
                return (this.error == that.error) &&
                       (this.onError == that.onError) &&
                       (this.errorContainer == that.errorContainer) &&
                       (this.onErrorContainer == that.onErrorContainer) &&

                       (this.idea == that.idea) &&
                       (this.onIdea == that.onIdea) &&
                       (this.ideaContainer == that.ideaContainer) &&
                       (this.onIdeaContainer == that.onIdeaContainer) &&

                       (this.info == that.info) &&
                       (this.onInfo == that.onInfo) &&
                       (this.infoContainer == that.infoContainer) &&
                       (this.onInfoContainer == that.onInfoContainer) &&

                       (this.warning == that.warning) &&
                       (this.onWarning == that.onWarning) &&
                       (this.warningContainer == that.warningContainer) &&
                       (this.onWarningContainer == that.onWarningContainer);
            }
            // Null and other types end up here, because instanceof is false for them.
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeded with the error colour's Long.hashCode, then each further colour is folded in as
        // 31 * result + hash, so the order below fixes the result. With two fields, a seed of 1
        // and a next hash of 2 give 31 * 1 + 2 = 33.
        int result = Long.hashCode(
                this.error
        );
        result = 31 * result + Long.hashCode(this.onError);
        result = 31 * result + Long.hashCode(this.errorContainer);
        result = 31 * result + Long.hashCode(this.onErrorContainer);

        // The fold order is error, idea, info, warning, the same as in equals. int overflow wraps
        // as Java defines, so the result stays deterministic.
        result = 31 * result + Long.hashCode(this.idea);
        result = 31 * result + Long.hashCode(this.onIdea);
        result = 31 * result + Long.hashCode(this.ideaContainer);
        result = 31 * result + Long.hashCode(this.onIdeaContainer);

        result = 31 * result + Long.hashCode(this.info);
        result = 31 * result + Long.hashCode(this.onInfo);
        result = 31 * result + Long.hashCode(this.infoContainer);
        result = 31 * result + Long.hashCode(this.onInfoContainer);

        result = 31 * result + Long.hashCode(this.warning);
        result = 31 * result + Long.hashCode(this.onWarning);
        result = 31 * result + Long.hashCode(this.warningContainer);
        result = 31 * result + Long.hashCode(this.onWarningContainer);

        return result;
    }

    @Override
    public final String toString() {

        // Each colour is rendered by ColorFormat.toHexString first, in the same group order that
        // equals uses.
        String error = ColorFormat.toHexString(this.error);
        String onError = ColorFormat.toHexString(this.onError);
        String errorContainer = ColorFormat.toHexString(this.errorContainer);
        String onErrorContainer = ColorFormat.toHexString(this.onErrorContainer);

        String idea = ColorFormat.toHexString(this.idea);
        String onIdea = ColorFormat.toHexString(this.onIdea);
        String ideaContainer = ColorFormat.toHexString(this.ideaContainer);
        String onIdeaContainer = ColorFormat.toHexString(this.onIdeaContainer);

        String info = ColorFormat.toHexString(this.info);
        String onInfo = ColorFormat.toHexString(this.onInfo);
        String infoContainer = ColorFormat.toHexString(this.infoContainer);
        String onInfoContainer = ColorFormat.toHexString(this.onInfoContainer);

        String warning = ColorFormat.toHexString(this.warning);
        String onWarning = ColorFormat.toHexString(this.onWarning);
        String warningContainer = ColorFormat.toHexString(this.warningContainer);
        String onWarningContainer = ColorFormat.toHexString(this.onWarningContainer);

        // The printed label is ColorsState, not the class name; ColorScheme.toString embeds this
        // text after state=.
        StringBuilder builder = new StringBuilder("ColorsState(");
        builder.append("error=").append(error).append(", ");
        builder.append("onError=").append(onError).append(", ");
        builder.append("errorContainer=").append(errorContainer).append(", ");
        builder.append("onErrorContainer=").append(onErrorContainer).append(", ");

        builder.append("idea=").append(idea).append(", ");
        builder.append("onIdea=").append(onIdea).append(", ");
        builder.append("ideaContainer=").append(ideaContainer).append(", ");
        builder.append("onIdeaContainer=").append(onIdeaContainer).append(", ");

        builder.append("info=").append(info).append(", ");
        builder.append("onInfo=").append(onInfo).append(", ");
        builder.append("infoContainer=").append(infoContainer).append(", ");
        builder.append("onInfoContainer=").append(onInfoContainer).append(", ");

        builder.append("warning=").append(warning).append(", ");
        builder.append("onWarning=").append(onWarning).append(", ");
        builder.append("warningContainer=").append(warningContainer).append(", ");
        // The last pair has no trailing separator, so the closing parenthesis follows its value
        // directly.
        builder.append("onWarningContainer=").append(onWarningContainer);

        builder.append(")");
        return builder.toString();
    }
}
