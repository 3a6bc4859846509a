/*
 * Creates a message object from a coded input stream, choosing its class by the kind fixed at
 * construction. Each kind from 0 to 28 maps to one class, and any other value, negatives included,
 * falls to the default branch. Most constructors receive both the input and the extension
 * registry. Kinds 4, 15, 16, 23, 25 and 26, and the default branch, receive only the input.
 */
package app.message;

public final class MessageFactory extends om0.c_2 {
    /**
     * This selector never changes, so one factory instance always produces the same class, and
     * each message type needs its own instance.
     */
    public final int kind;

    public MessageFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(om0.f_2 codedIn, om0.h_2 extensionRegistry) {
        // Each call builds a new object from codedIn; the factory holds no state besides kind, so
        // nothing carries over between calls.
        switch (kind) {
            case 0:
                return new Message0(codedIn, extensionRegistry);
            case 1:
                return new Message1(codedIn, extensionRegistry);
            case 2:
                return new Detail(codedIn, extensionRegistry);
            case 3:
                return new Message3(codedIn, extensionRegistry);
            case 4:
                return new Message4(codedIn);
            case 5:
                return new Message5(codedIn, extensionRegistry);
            case 6:
                return new ContentFactory(codedIn, extensionRegistry);
            case 7:
                return new Message7(codedIn, extensionRegistry);
            case 8:
                return new Message8(codedIn, extensionRegistry);
            case 9:
                return new Message9(codedIn, extensionRegistry);
            case 10:
                return new Track(codedIn, extensionRegistry);
            case 11:
                return new Message11(codedIn, extensionRegistry);
            case 12:
                return new Message12(codedIn, extensionRegistry);
            case 13:
                return new Message13(codedIn, extensionRegistry);
            case 14:
                return new Message14(codedIn, extensionRegistry);
            case 15:
                return new Message15(codedIn);
            case 16:
                return new Message16(codedIn);
            case 17:
                return new Point(codedIn, extensionRegistry);
            case 18:
                return new Message18(codedIn, extensionRegistry);
            case 19:
                return new Message19(codedIn, extensionRegistry);
            case 20:
                return new Message20(codedIn, extensionRegistry);
            case 21:
                return new Style(codedIn, extensionRegistry);
            case 22:
                return new Waypoint(codedIn, extensionRegistry);
            case 23:
                return new Message23(codedIn);
            case 24:
                return new Message24(codedIn, extensionRegistry);
            case 25:
                return new lm0.b_2(codedIn);
            case 26:
                return new lm0.c_2(codedIn);
            case 27:
                return new lm0.d_2(codedIn, extensionRegistry);
            case 28:
                return new lm0.i_2(codedIn, extensionRegistry);
            // Unknown kinds raise no error here; they build lm0.h_2 from codedIn like any other
            // case.
            default:
                return new lm0.h_2(codedIn);
        }
    }
}
