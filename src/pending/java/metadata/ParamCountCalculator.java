/*
 * Deferred computation of a parameter count, which is passed to the ContainerViews resolver
 * together with the descriptor, the message and the index. The count is the message's own
 * parameter count plus an extra amount that depends on the message kind. The stored flags value is
 * then added as a plain number.
 */
package metadata;

import app.message.ClassMessage;
import app.message.FunctionMessage;
import app.message.MessageBase;
import app.message.MessageKind;
import app.message.TypeAliasMessage;
import app.metadata.core.ClassTypeInfo;
import app.metadata.core.Descriptor;
import kotlin.jvm.functions.Function0;
import svg.render.ContainerViews;

public final class ParamCountCalculator implements Function0 {
    public final ContainerViews context;
    public final Descriptor descriptor;
    public final MessageBase message;
    public final int index;
    public final int flags;

    public ParamCountCalculator(ContainerViews containerViews, Descriptor descriptor, MessageBase message, int index, int flags) {
        this.context = containerViews;
        this.descriptor = descriptor;
        this.message = message;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke() {
        int count;
        int extra;
        MessageBase message = this.message;
        if (message instanceof ClassMessage) {
            count = ((ClassMessage) message).parameters.size();
        } else if (message instanceof FunctionMessage) {
            count = ((FunctionMessage) message).parameters.size();
        } else {
            count = 0;
        }
        extra = 0;
        Descriptor descriptor = this.descriptor;
        if (message instanceof ClassMessage) {
            int flags = ((ClassMessage) message).flags;
            // Bit 32 or 64 in the message flags adds one. For example, a function with three
            // parameters, flags 32 and this.flags 0 resolves with 4.
            if ((flags & 32) == 32 || (flags & 64) == 64) {
                extra = 1;
            }
        } else if (message instanceof FunctionMessage) {
            int flags = ((FunctionMessage) message).flags;
            if ((flags & 32) == 32 || (flags & 64) == 64) {
                extra = 1;
            }
        } else if (message instanceof TypeAliasMessage) {
            // For a type alias the descriptor must be a ClassTypeInfo, or a ClassCastException is
            // thrown. An enum class adds 2 and an inner class adds 1.
            ClassTypeInfo cti = (ClassTypeInfo) descriptor;
            extra = cti.classKind == MessageKind.ENUM_CLASS ? 2 : cti.isInner ? 1 : 0;
        } else {
            // Any other message kind fails before resolve is called; a null message throws
            // NullPointerException here from getClass.
            throw new UnsupportedOperationException("Unsupported message: " + message.getClass());
        }
        return this.context.resolve(descriptor, message, this.index, extra + count + this.flags);
    }
}
