package app.protocol;

import app.device.TrackRecorder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import pointer.PointerUtils;

/**
 * Fans incoming traffic out to registered listeners. Every raw message goes first to all
 * pre-handlers and then to the list kept for its type number. Protocol events go only to the
 * broadcast list. Listeners are registered by adding to the public lists directly, since this
 * class has no add or remove method.
 */
public final class PacketDispatcher implements RawMessageListener, ProtocolEventListener {
    /**
     * Messages of types 19 and 21 are added here after their handlers have run, and only when that
     * type has at least one handler registered.
     */
    public final MessageBuffer bufferPool;
    /**
     * Receives a type 20 message after the registered Message20Listeners, and only when at least
     * one such listener is registered.
     */
    public final Message20Relay message20Relay;
    /**
     * Runs on every raw message before the per-type lists, including types with no list and types
     * whose list is empty. Elements are cast to RawMessageListener during dispatch, so anything
     * else added here fails there with a ClassCastException.
     */
    public final ArrayList preHandlers;
    /**
     * Receives every ProtocolEvent passed to forwardEvent, in the order the listeners were added.
     * Elements are cast to ProtocolEventListener on use.
     */
    public final ArrayList broadcastHandlers;
    /**
     * The per-type lists are raw ArrayLists, and their element type is checked only by the cast in
     * the matching dispatch case. A wrong registration therefore shows up as a ClassCastException
     * when that type arrives, not when it is added. Entries for types 0, 12, 19, 21, 23, 31, 32,
     * 78 and 207 are cast to TrackRecorder, and entries for type 20 to Message20Listener.
     */
    public final ArrayList handlersTag0;
    public final ArrayList handlersTag49;
    public final ArrayList handlersTag162;
    public final ArrayList handlersTag35;
    public final ArrayList handlersTag106;
    public final ArrayList handlersTag1;
    public final ArrayList handlersTag37;
    public final ArrayList handlersTag38;
    public final ArrayList handlersTag39;
    public final ArrayList handlersTag2;
    public final ArrayList handlersTag3;
    public final ArrayList handlersTag4;
    public final ArrayList handlersTag5;
    public final ArrayList handlersTag6;
    public final ArrayList handlersTag127;
    public final ArrayList handlersTag159;
    public final ArrayList handlersTag188;
    public final ArrayList handlersTag216;
    public final ArrayList handlersTag7;
    public final ArrayList handlersTag12;
    public final ArrayList handlersTag8;
    public final ArrayList handlersTag53;
    public final ArrayList handlersTag131;
    public final ArrayList handlersTag9;
    public final ArrayList handlersTag10;
    public final ArrayList handlersTag258;
    public final ArrayList handlersTag262;
    public final ArrayList handlersTag393;
    public final ArrayList handlersTag259;
    public final ArrayList handlersTag15;
    public final ArrayList handlersTag34;
    public final ArrayList handlersTag18;
    public final ArrayList handlersTag19;
    public final ArrayList handlersTag101;
    public final ArrayList handlersTag20;
    public final ArrayList handlersTag21;
    public final ArrayList handlersTag23;
    public final ArrayList handlersTag375;
    public final ArrayList handlersTag72;
    public final ArrayList handlersTag128;
    public final ArrayList handlersTag129;
    public final ArrayList handlersTag160;
    public final ArrayList handlersTag161;
    public final ArrayList handlersTag164;
    public final ArrayList handlersTag165;
    public final ArrayList handlersTag208;
    public final ArrayList handlersTag209;
    public final ArrayList handlersTag167;
    public final ArrayList handlersTag210;
    public final ArrayList handlersTag169;
    public final ArrayList handlersTag174;
    public final ArrayList handlersTag177;
    public final ArrayList handlersTag178;
    public final ArrayList handlersTag184;
    public final ArrayList handlersTag185;
    public final ArrayList handlersTag186;
    public final ArrayList handlersTag187;
    public final ArrayList handlersTag225;
    public final ArrayList handlersTag285;
    public final ArrayList handlersTag312;
    public final ArrayList handlersTag313;
    public final ArrayList handlersTag317;
    public final ArrayList handlersTag206;
    public final ArrayList handlersTag207;
    public final ArrayList handlersTag31;
    public final ArrayList handlersTag32;
    public final ArrayList handlersTag148;
    public final ArrayList handlersTag149;
    public final ArrayList handlersTag150;
    public final ArrayList handlersTag142;
    public final ArrayList handlersTag151;
    public final ArrayList handlersTag26;
    public final ArrayList handlersTag158;
    public final ArrayList handlersTag27;
    public final ArrayList handlersTag264;
    public final ArrayList handlersTag28;
    public final ArrayList handlersTag33;
    public final ArrayList handlersTag30;
    public final ArrayList handlersTag51;
    public final ArrayList handlersTag103;
    public final ArrayList handlersTag55;
    public final ArrayList handlersTag211;
    public final ArrayList handlersTag269;
    public final ArrayList handlersTag132;
    public final ArrayList handlersTag227;
    public final ArrayList handlersTag229;
    public final ArrayList handlersTag314;
    public final ArrayList handlersTag315;
    public final ArrayList handlersTag302;
    public final ArrayList handlersTag376;
    public final ArrayList handlersTag304;
    public final ArrayList handlersTag305;
    public final ArrayList handlersTag306;
    public final ArrayList handlersTag307;
    public final ArrayList handlersTag308;
    public final ArrayList handlersTag389;
    public final ArrayList handlersTag409;
    public final ArrayList handlersTag145;
    public final ArrayList handlersTag275;
    public final ArrayList handlersTag82;
    public final ArrayList handlersTag80;
    public final ArrayList handlersTag81;
    public final ArrayList handlersTag200;
    public final ArrayList handlersTag201;
    public final ArrayList handlersTag202;
    public final ArrayList handlersTag268;
    public final ArrayList handlersTag289;
    public final ArrayList handlersTag78;
    public final ArrayList handlersTag290;
    public final ArrayList handlersTag370;
    public final ArrayList handlersTag371;
    public final ArrayList handlersTag372;
    public final ArrayList handlersTag297;
    public final ArrayList handlersTag387;
    public final ArrayList handlersTag388;
    public final ArrayList handlersTag319;
    public final ArrayList handlersTag323;
    public final ArrayList handlersTag346;
    public final ArrayList handlersTag105;

    public PacketDispatcher() {
        // The instance is discarded, so only its construction matters. It happens before any field
        // of the dispatcher is assigned.
        new ProtocolDefaults();
        // The pool is assembled field by field: an empty message list and exactly 256 empty
        // buckets, all in place before the first message is added.
        MessageBuffer pool = new MessageBuffer();
        pool.messages = new ArrayList<>();
        pool.buckets = new ArrayList<>();
        // All buckets are created up front, so each of the 256 starts as an empty list rather than
        // being made on first use.
        for (int i = 0; i < 256; i++) {
            pool.buckets.add(new LinkedList());
        }
        this.bufferPool = pool;
        // The relay gets its state object and empty entry list here because dispatch calls it
        // directly for type 20, with no setup step in between.
        Message20Relay relay = new Message20Relay();
        relay.state = new Message20RelayState();
        relay.entries = new ArrayList<>();
        this.message20Relay = relay;
        // Every list is created here and the fields are final, so none of them is ever null. An
        // empty list means that type is ignored after the pre-handlers.
        this.preHandlers = new ArrayList<>();
        this.broadcastHandlers = new ArrayList<>();
        this.handlersTag0 = new ArrayList<>();
        this.handlersTag49 = new ArrayList<>();
        this.handlersTag162 = new ArrayList<>();
        this.handlersTag35 = new ArrayList<>();
        this.handlersTag106 = new ArrayList<>();
        this.handlersTag1 = new ArrayList<>();
        this.handlersTag37 = new ArrayList<>();
        this.handlersTag38 = new ArrayList<>();
        this.handlersTag39 = new ArrayList<>();
        this.handlersTag2 = new ArrayList<>();
        this.handlersTag3 = new ArrayList<>();
        this.handlersTag4 = new ArrayList<>();
        this.handlersTag5 = new ArrayList<>();
        this.handlersTag6 = new ArrayList<>();
        this.handlersTag127 = new ArrayList<>();
        this.handlersTag159 = new ArrayList<>();
        this.handlersTag188 = new ArrayList<>();
        this.handlersTag216 = new ArrayList<>();
        this.handlersTag7 = new ArrayList<>();
        this.handlersTag12 = new ArrayList<>();
        this.handlersTag8 = new ArrayList<>();
        this.handlersTag53 = new ArrayList<>();
        this.handlersTag131 = new ArrayList<>();
        this.handlersTag9 = new ArrayList<>();
        this.handlersTag10 = new ArrayList<>();
        this.handlersTag258 = new ArrayList<>();
        this.handlersTag262 = new ArrayList<>();
        this.handlersTag393 = new ArrayList<>();
        this.handlersTag259 = new ArrayList<>();
        this.handlersTag15 = new ArrayList<>();
        this.handlersTag34 = new ArrayList<>();
        this.handlersTag18 = new ArrayList<>();
        this.handlersTag19 = new ArrayList<>();
        this.handlersTag101 = new ArrayList<>();
        this.handlersTag20 = new ArrayList<>();
        this.handlersTag21 = new ArrayList<>();
        this.handlersTag23 = new ArrayList<>();
        this.handlersTag375 = new ArrayList<>();
        this.handlersTag72 = new ArrayList<>();
        this.handlersTag128 = new ArrayList<>();
        this.handlersTag129 = new ArrayList<>();
        this.handlersTag160 = new ArrayList<>();
        this.handlersTag161 = new ArrayList<>();
        this.handlersTag164 = new ArrayList<>();
        this.handlersTag165 = new ArrayList<>();
        this.handlersTag208 = new ArrayList<>();
        this.handlersTag209 = new ArrayList<>();
        this.handlersTag167 = new ArrayList<>();
        this.handlersTag210 = new ArrayList<>();
        this.handlersTag169 = new ArrayList<>();
        this.handlersTag174 = new ArrayList<>();
        this.handlersTag177 = new ArrayList<>();
        this.handlersTag178 = new ArrayList<>();
        this.handlersTag184 = new ArrayList<>();
        this.handlersTag185 = new ArrayList<>();
        this.handlersTag186 = new ArrayList<>();
        this.handlersTag187 = new ArrayList<>();
        this.handlersTag225 = new ArrayList<>();
        this.handlersTag285 = new ArrayList<>();
        this.handlersTag312 = new ArrayList<>();
        this.handlersTag313 = new ArrayList<>();
        this.handlersTag317 = new ArrayList<>();
        this.handlersTag206 = new ArrayList<>();
        this.handlersTag207 = new ArrayList<>();
        this.handlersTag31 = new ArrayList<>();
        this.handlersTag32 = new ArrayList<>();
        this.handlersTag148 = new ArrayList<>();
        this.handlersTag149 = new ArrayList<>();
        this.handlersTag150 = new ArrayList<>();
        this.handlersTag142 = new ArrayList<>();
        this.handlersTag151 = new ArrayList<>();
        this.handlersTag26 = new ArrayList<>();
        this.handlersTag158 = new ArrayList<>();
        this.handlersTag27 = new ArrayList<>();
        this.handlersTag264 = new ArrayList<>();
        this.handlersTag28 = new ArrayList<>();
        this.handlersTag33 = new ArrayList<>();
        this.handlersTag30 = new ArrayList<>();
        this.handlersTag51 = new ArrayList<>();
        this.handlersTag103 = new ArrayList<>();
        this.handlersTag55 = new ArrayList<>();
        this.handlersTag211 = new ArrayList<>();
        this.handlersTag269 = new ArrayList<>();
        this.handlersTag132 = new ArrayList<>();
        this.handlersTag227 = new ArrayList<>();
        this.handlersTag229 = new ArrayList<>();
        this.handlersTag314 = new ArrayList<>();
        this.handlersTag315 = new ArrayList<>();
        this.handlersTag302 = new ArrayList<>();
        this.handlersTag376 = new ArrayList<>();
        this.handlersTag304 = new ArrayList<>();
        this.handlersTag305 = new ArrayList<>();
        this.handlersTag306 = new ArrayList<>();
        this.handlersTag307 = new ArrayList<>();
        this.handlersTag308 = new ArrayList<>();
        this.handlersTag389 = new ArrayList<>();
        this.handlersTag409 = new ArrayList<>();
        this.handlersTag145 = new ArrayList<>();
        this.handlersTag275 = new ArrayList<>();
        this.handlersTag82 = new ArrayList<>();
        this.handlersTag80 = new ArrayList<>();
        this.handlersTag81 = new ArrayList<>();
        this.handlersTag200 = new ArrayList<>();
        this.handlersTag201 = new ArrayList<>();
        this.handlersTag202 = new ArrayList<>();
        this.handlersTag268 = new ArrayList<>();
        this.handlersTag289 = new ArrayList<>();
        this.handlersTag78 = new ArrayList<>();
        this.handlersTag290 = new ArrayList<>();
        this.handlersTag370 = new ArrayList<>();
        this.handlersTag371 = new ArrayList<>();
        this.handlersTag372 = new ArrayList<>();
        this.handlersTag297 = new ArrayList<>();
        this.handlersTag387 = new ArrayList<>();
        this.handlersTag388 = new ArrayList<>();
        this.handlersTag319 = new ArrayList<>();
        this.handlersTag323 = new ArrayList<>();
        this.handlersTag346 = new ArrayList<>();
        this.handlersTag105 = new ArrayList<>();
    }

    /**
     * Listeners are called one after another in registration order, on the caller's thread. An
     * exception from one stops delivery to the rest. The ArrayList iterator is fail-fast, so
     * adding or removing a broadcast handler from inside forwardEvent throws
     * ConcurrentModificationException.
     */
    @Override
    public final void forwardEvent(ProtocolEvent event) {
        Iterator<ProtocolEventListener> it = this.broadcastHandlers.iterator();
        while (it.hasNext()) {
            it.next().forwardEvent(event);
        }
    }

    // Wraps the raw message according to its type number and hands it to the handlers registered for that type.
    @Override
    public final void dispatch(RawMessage input) {
        // Pre-handlers see the raw message before it is wrapped, for every type, including unknown
        // ones that the default case drops. An exception here aborts dispatch before any typed
        // handler runs. As in forwardEvent, changing preHandlers from inside a pre-handler throws
        // ConcurrentModificationException.
        Iterator<RawMessageListener> it = this.preHandlers.iterator();
        while (it.hasNext()) {
            it.next().dispatch(input);
        }
        // The case order is not numeric and has no effect. Every case ends in a return, so none
        // falls through into the next. A new case needs its own return to keep that true.
        int type = input.type;
        switch (type) {
            case 0: {
                ArrayList handlers = this.handlersTag0;
                // Every case checks for an empty list before building the wrapper. A type nobody
                // listens to therefore costs no allocation, and it also skips any buffering or
                // relaying that follows the loop.
                if (handlers.size() == 0) {
                    return;
                }
                // One wrapper is built and shared by all recorders in the list.
                Message0 sessionMessage = new Message0(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    TrackRecorder recorder = (TrackRecorder) iterator.next();
                    // getClass is called only for its null check. A null entry throws
                    // NullPointerException here, even though the check below is static and does
                    // not use the instance.
                    recorder.getClass();
                    // The check is static, so with n recorders registered it runs n times on the
                    // same message. For example, 3 recorders means 3 identical checks.
                    TrackRecorder.checkSessionMessage(sessionMessage);
                }
                return;
            }
            case 1: {
                ArrayList handlers = this.handlersTag1;
                if (handlers.size() == 0) {
                    return;
                }
                new Message1(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 2: {
                ArrayList handlers = this.handlersTag2;
                if (handlers.size() == 0) {
                    return;
                }
                new Message2(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 3: {
                ArrayList handlers = this.handlersTag3;
                if (handlers.size() == 0) {
                    return;
                }
                new Message3(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 4: {
                ArrayList handlers = this.handlersTag4;
                if (handlers.size() == 0) {
                    return;
                }
                new Message4(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 5: {
                ArrayList handlers = this.handlersTag5;
                if (handlers.size() == 0) {
                    return;
                }
                new Message5(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 6: {
                ArrayList handlers = this.handlersTag6;
                if (handlers.size() == 0) {
                    return;
                }
                new Message6(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 7: {
                ArrayList handlers = this.handlersTag7;
                if (handlers.size() == 0) {
                    return;
                }
                new Message7(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 105: {
                ArrayList handlers = this.handlersTag105;
                if (handlers.size() == 0) {
                    return;
                }
                new Message105(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 106: {
                ArrayList handlers = this.handlersTag106;
                if (handlers.size() == 0) {
                    return;
                }
                new Message106(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 131: {
                ArrayList handlers = this.handlersTag131;
                if (handlers.size() == 0) {
                    return;
                }
                new Message131(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 132: {
                ArrayList handlers = this.handlersTag132;
                if (handlers.size() == 0) {
                    return;
                }
                new Message132(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 164: {
                ArrayList handlers = this.handlersTag164;
                if (handlers.size() == 0) {
                    return;
                }
                new Message164(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 165: {
                ArrayList handlers = this.handlersTag165;
                if (handlers.size() == 0) {
                    return;
                }
                new Message165(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 177: {
                ArrayList handlers = this.handlersTag177;
                if (handlers.size() == 0) {
                    return;
                }
                new Message177(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 178: {
                ArrayList handlers = this.handlersTag178;
                if (handlers.size() == 0) {
                    return;
                }
                new Message178(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 258: {
                ArrayList handlers = this.handlersTag258;
                if (handlers.size() == 0) {
                    return;
                }
                new Message258(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 259: {
                ArrayList handlers = this.handlersTag259;
                if (handlers.size() == 0) {
                    return;
                }
                new Message259(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 268: {
                ArrayList handlers = this.handlersTag268;
                if (handlers.size() == 0) {
                    return;
                }
                new Message268(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 269: {
                ArrayList handlers = this.handlersTag269;
                if (handlers.size() == 0) {
                    return;
                }
                new Message269(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 289: {
                ArrayList handlers = this.handlersTag289;
                if (handlers.size() == 0) {
                    return;
                }
                new Message289(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 290: {
                ArrayList handlers = this.handlersTag290;
                if (handlers.size() == 0) {
                    return;
                }
                new Message290(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 8: {
                ArrayList handlers = this.handlersTag8;
                if (handlers.size() == 0) {
                    return;
                }
                new Message8(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 9: {
                ArrayList handlers = this.handlersTag9;
                if (handlers.size() == 0) {
                    return;
                }
                new Message9(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 10: {
                ArrayList handlers = this.handlersTag10;
                if (handlers.size() == 0) {
                    return;
                }
                new Message10(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 12: {
                ArrayList handlers = this.handlersTag12;
                if (handlers.size() == 0) {
                    return;
                }
                // A single Message12 is passed to every recorder in registration order. A change
                // one recorder makes to it is seen by the recorders after it.
                Message12 sportTypeMessage = new Message12(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).onSportType(sportTypeMessage);
                }
                return;
            }
            case 15: {
                ArrayList handlers = this.handlersTag15;
                if (handlers.size() == 0) {
                    return;
                }
                new Message15(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 23: {
                ArrayList handlers = this.handlersTag23;
                if (handlers.size() == 0) {
                    return;
                }
                // Same sharing as type 12: one Message23 serves all recorders, in registration
                // order.
                Message23 deviceInfoMessage = new Message23(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).onDeviceInfo(deviceInfoMessage);
                }
                return;
            }
            case 49: {
                ArrayList handlers = this.handlersTag49;
                if (handlers.size() == 0) {
                    return;
                }
                new Message49(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 51: {
                ArrayList handlers = this.handlersTag51;
                if (handlers.size() == 0) {
                    return;
                }
                new Message51(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 53: {
                ArrayList handlers = this.handlersTag53;
                if (handlers.size() == 0) {
                    return;
                }
                new Message53(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 55: {
                ArrayList handlers = this.handlersTag55;
                if (handlers.size() == 0) {
                    return;
                }
                new Message55(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 72: {
                ArrayList handlers = this.handlersTag72;
                if (handlers.size() == 0) {
                    return;
                }
                new Message72(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 78: {
                ArrayList handlers = this.handlersTag78;
                if (handlers.size() == 0) {
                    return;
                }
                new Message78(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).getClass();
                }
                return;
            }
            case 101: {
                ArrayList handlers = this.handlersTag101;
                if (handlers.size() == 0) {
                    return;
                }
                Message101 message = new Message101(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                this.bufferPool.add(message);
                return;
            }
            case 103: {
                ArrayList handlers = this.handlersTag103;
                if (handlers.size() == 0) {
                    return;
                }
                new Message103(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 142: {
                ArrayList handlers = this.handlersTag142;
                if (handlers.size() == 0) {
                    return;
                }
                Message142 message = new Message142(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                this.bufferPool.add(message);
                return;
            }
            case 145: {
                ArrayList handlers = this.handlersTag145;
                if (handlers.size() == 0) {
                    return;
                }
                new Message145(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 167: {
                ArrayList handlers = this.handlersTag167;
                if (handlers.size() == 0) {
                    return;
                }
                new Message167(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 169: {
                ArrayList handlers = this.handlersTag169;
                if (handlers.size() == 0) {
                    return;
                }
                new Message169(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 174: {
                ArrayList handlers = this.handlersTag174;
                if (handlers.size() == 0) {
                    return;
                }
                new Message174(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 206: {
                ArrayList handlers = this.handlersTag206;
                if (handlers.size() == 0) {
                    return;
                }
                new Message206(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 207: {
                ArrayList handlers = this.handlersTag207;
                if (handlers.size() == 0) {
                    return;
                }
                // As with type 0, getClass serves as the per-entry null check. The static lap
                // check repeats once per registered recorder on the same Message207.
                Message207 lapMessage = new Message207(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    TrackRecorder recorder = (TrackRecorder) iterator.next();
                    recorder.getClass();
                    TrackRecorder.checkLapMessage(lapMessage);
                }
                return;
            }
            case 208: {
                ArrayList handlers = this.handlersTag208;
                if (handlers.size() == 0) {
                    return;
                }
                new Message208(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 209: {
                ArrayList handlers = this.handlersTag209;
                if (handlers.size() == 0) {
                    return;
                }
                new Message209(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 210: {
                ArrayList handlers = this.handlersTag210;
                if (handlers.size() == 0) {
                    return;
                }
                new Message210(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 211: {
                ArrayList handlers = this.handlersTag211;
                if (handlers.size() == 0) {
                    return;
                }
                new Message211(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 216: {
                ArrayList handlers = this.handlersTag216;
                if (handlers.size() == 0) {
                    return;
                }
                new Message216(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 225: {
                ArrayList handlers = this.handlersTag225;
                if (handlers.size() == 0) {
                    return;
                }
                new Message225(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 227: {
                ArrayList handlers = this.handlersTag227;
                if (handlers.size() == 0) {
                    return;
                }
                new Message227(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 229: {
                ArrayList handlers = this.handlersTag229;
                if (handlers.size() == 0) {
                    return;
                }
                new Message229(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 262: {
                ArrayList handlers = this.handlersTag262;
                if (handlers.size() == 0) {
                    return;
                }
                new Message262(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 264: {
                ArrayList handlers = this.handlersTag264;
                if (handlers.size() == 0) {
                    return;
                }
                new Message264(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 275: {
                ArrayList handlers = this.handlersTag275;
                if (handlers.size() == 0) {
                    return;
                }
                new Message275(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 285: {
                ArrayList handlers = this.handlersTag285;
                if (handlers.size() == 0) {
                    return;
                }
                new Message285(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 297: {
                ArrayList handlers = this.handlersTag297;
                if (handlers.size() == 0) {
                    return;
                }
                new Message297(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 302: {
                ArrayList handlers = this.handlersTag302;
                if (handlers.size() == 0) {
                    return;
                }
                new Message302(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 304: {
                ArrayList handlers = this.handlersTag304;
                if (handlers.size() == 0) {
                    return;
                }
                new Message304(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 305: {
                ArrayList handlers = this.handlersTag305;
                if (handlers.size() == 0) {
                    return;
                }
                new Message305(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 306: {
                ArrayList handlers = this.handlersTag306;
                if (handlers.size() == 0) {
                    return;
                }
                new Message306(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 307: {
                ArrayList handlers = this.handlersTag307;
                if (handlers.size() == 0) {
                    return;
                }
                new Message307(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 308: {
                ArrayList handlers = this.handlersTag308;
                if (handlers.size() == 0) {
                    return;
                }
                new Message308(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 312: {
                ArrayList handlers = this.handlersTag312;
                if (handlers.size() == 0) {
                    return;
                }
                new Message312(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 313: {
                ArrayList handlers = this.handlersTag313;
                if (handlers.size() == 0) {
                    return;
                }
                new Message313(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 314: {
                ArrayList handlers = this.handlersTag314;
                if (handlers.size() == 0) {
                    return;
                }
                new Message314(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 315: {
                ArrayList handlers = this.handlersTag315;
                if (handlers.size() == 0) {
                    return;
                }
                new Message315(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 317: {
                ArrayList handlers = this.handlersTag317;
                if (handlers.size() == 0) {
                    return;
                }
                new Message317(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 319: {
                ArrayList handlers = this.handlersTag319;
                if (handlers.size() == 0) {
                    return;
                }
                new Message319(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 323: {
                ArrayList handlers = this.handlersTag323;
                if (handlers.size() == 0) {
                    return;
                }
                new Message323(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 346: {
                ArrayList handlers = this.handlersTag346;
                if (handlers.size() == 0) {
                    return;
                }
                new Message346(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 370: {
                ArrayList handlers = this.handlersTag370;
                if (handlers.size() == 0) {
                    return;
                }
                new Message370(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 371: {
                ArrayList handlers = this.handlersTag371;
                if (handlers.size() == 0) {
                    return;
                }
                new Message371(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 372: {
                ArrayList handlers = this.handlersTag372;
                if (handlers.size() == 0) {
                    return;
                }
                new Message372(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 375: {
                ArrayList handlers = this.handlersTag375;
                if (handlers.size() == 0) {
                    return;
                }
                new Message375(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 376: {
                ArrayList handlers = this.handlersTag376;
                if (handlers.size() == 0) {
                    return;
                }
                new Message376(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 387: {
                ArrayList handlers = this.handlersTag387;
                if (handlers.size() == 0) {
                    return;
                }
                new Message387(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 388: {
                ArrayList handlers = this.handlersTag388;
                if (handlers.size() == 0) {
                    return;
                }
                new Message388(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 389: {
                ArrayList handlers = this.handlersTag389;
                if (handlers.size() == 0) {
                    return;
                }
                new Message389(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 393: {
                ArrayList handlers = this.handlersTag393;
                if (handlers.size() == 0) {
                    return;
                }
                new Message393(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 409: {
                ArrayList handlers = this.handlersTag409;
                if (handlers.size() == 0) {
                    return;
                }
                new Message409(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 158: {
                ArrayList handlers = this.handlersTag158;
                if (handlers.size() == 0) {
                    return;
                }
                new Message158(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 159: {
                ArrayList handlers = this.handlersTag159;
                if (handlers.size() == 0) {
                    return;
                }
                new Message159(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 160: {
                ArrayList handlers = this.handlersTag160;
                if (handlers.size() == 0) {
                    return;
                }
                new Message160(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 161: {
                ArrayList handlers = this.handlersTag161;
                if (handlers.size() == 0) {
                    return;
                }
                new Message161(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 162: {
                ArrayList handlers = this.handlersTag162;
                if (handlers.size() == 0) {
                    return;
                }
                new Message162(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 184: {
                ArrayList handlers = this.handlersTag184;
                if (handlers.size() == 0) {
                    return;
                }
                new Message184(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 185: {
                ArrayList handlers = this.handlersTag185;
                if (handlers.size() == 0) {
                    return;
                }
                new Message185(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 186: {
                ArrayList handlers = this.handlersTag186;
                if (handlers.size() == 0) {
                    return;
                }
                new Message186(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 187: {
                ArrayList handlers = this.handlersTag187;
                if (handlers.size() == 0) {
                    return;
                }
                new Message187(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 188: {
                ArrayList handlers = this.handlersTag188;
                if (handlers.size() == 0) {
                    return;
                }
                new Message188(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 200: {
                ArrayList handlers = this.handlersTag200;
                if (handlers.size() == 0) {
                    return;
                }
                new Message200(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 201: {
                ArrayList handlers = this.handlersTag201;
                if (handlers.size() == 0) {
                    return;
                }
                new Message201(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 202: {
                ArrayList handlers = this.handlersTag202;
                if (handlers.size() == 0) {
                    return;
                }
                new Message202(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 18: {
                ArrayList handlers = this.handlersTag18;
                if (handlers.size() == 0) {
                    return;
                }
                Message18 message = new Message18(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                this.bufferPool.add(message);
                return;
            }
            case 19: {
                ArrayList handlers = this.handlersTag19;
                if (handlers.size() == 0) {
                    return;
                }
                // The same Message19 is checked once per recorder and then handed to the buffer
                // pool, so the pool holds the very instance the checks saw.
                Message19 message = new Message19(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    TrackRecorder recorder = (TrackRecorder) iterator.next();
                    // A null entry fails here with NullPointerException, before its check and
                    // before the message is buffered.
                    recorder.getClass();
                    TrackRecorder.checkSplitMessage(message);
                }
                // This line is reached only after every check has returned. An exception from any
                // check leaves the message out of the pool.
                this.bufferPool.add(message);
                return;
            }
            case 20: {
                ArrayList handlers = this.handlersTag20;
                if (handlers.size() == 0) {
                    return;
                }
                // Listeners run first, then the relay. The relay is skipped entirely when no
                // Message20Listener is registered, because the empty-list return comes before it.
                Message20 message = new Message20(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((Message20Listener) iterator.next()).onMessage(message);
                }
                // An exception from any listener skips this call, so the relay sees only messages
                // that every listener handled without throwing.
                this.message20Relay.onMessage(message);
                return;
            }
            case 21: {
                ArrayList handlers = this.handlersTag21;
                if (handlers.size() == 0) {
                    return;
                }
                // Each recorder's onEvent receives the same Message21 instance, and that instance
                // is what gets buffered afterwards.
                Message21 message = new Message21(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).onEvent(message);
                }
                // Buffering comes after the handlers. A throwing handler keeps the message out of
                // the pool, and a type with no handlers is never buffered.
                this.bufferPool.add(message);
                return;
            }
            case 26: {
                ArrayList handlers = this.handlersTag26;
                if (handlers.size() == 0) {
                    return;
                }
                new Message26(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 27: {
                ArrayList handlers = this.handlersTag27;
                if (handlers.size() == 0) {
                    return;
                }
                new Message27(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 28: {
                ArrayList handlers = this.handlersTag28;
                if (handlers.size() == 0) {
                    return;
                }
                new Message28(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 30: {
                ArrayList handlers = this.handlersTag30;
                if (handlers.size() == 0) {
                    return;
                }
                new Message30(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 31: {
                ArrayList handlers = this.handlersTag31;
                if (handlers.size() == 0) {
                    return;
                }
                Message31 message = new Message31(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).onMessage(message);
                }
                return;
            }
            case 32: {
                ArrayList handlers = this.handlersTag32;
                if (handlers.size() == 0) {
                    return;
                }
                Message32 message = new Message32(input);
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ((TrackRecorder) iterator.next()).onMessage(message);
                }
                return;
            }
            case 33: {
                ArrayList handlers = this.handlersTag33;
                if (handlers.size() == 0) {
                    return;
                }
                new Message33(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 34: {
                ArrayList handlers = this.handlersTag34;
                if (handlers.size() == 0) {
                    return;
                }
                Message34 message = new Message34(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                this.bufferPool.add(message);
                return;
            }
            case 35: {
                ArrayList handlers = this.handlersTag35;
                if (handlers.size() == 0) {
                    return;
                }
                new Message35(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 37: {
                ArrayList handlers = this.handlersTag37;
                if (handlers.size() == 0) {
                    return;
                }
                new Message37(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 38: {
                ArrayList handlers = this.handlersTag38;
                if (handlers.size() == 0) {
                    return;
                }
                new Message38(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 39: {
                ArrayList handlers = this.handlersTag39;
                if (handlers.size() == 0) {
                    return;
                }
                new Message39(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 80: {
                ArrayList handlers = this.handlersTag80;
                if (handlers.size() == 0) {
                    return;
                }
                new Message80(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 81: {
                ArrayList handlers = this.handlersTag81;
                if (handlers.size() == 0) {
                    return;
                }
                new Message81(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 82: {
                ArrayList handlers = this.handlersTag82;
                if (handlers.size() == 0) {
                    return;
                }
                new Message82(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 127: {
                ArrayList handlers = this.handlersTag127;
                if (handlers.size() == 0) {
                    return;
                }
                new Message127(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 128: {
                ArrayList handlers = this.handlersTag128;
                if (handlers.size() == 0) {
                    return;
                }
                new Message128(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 129: {
                ArrayList handlers = this.handlersTag129;
                if (handlers.size() == 0) {
                    return;
                }
                new Message129(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 148: {
                ArrayList handlers = this.handlersTag148;
                if (handlers.size() == 0) {
                    return;
                }
                new Message148(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 149: {
                ArrayList handlers = this.handlersTag149;
                if (handlers.size() == 0) {
                    return;
                }
                new Message149(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 150: {
                ArrayList handlers = this.handlersTag150;
                if (handlers.size() == 0) {
                    return;
                }
                new Message150(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            case 151: {
                ArrayList handlers = this.handlersTag151;
                if (handlers.size() == 0) {
                    return;
                }
                new Message151(input);
                Iterator iterator = handlers.iterator();
                if (iterator.hasNext()) {
                    PointerUtils.closeIfPresent(iterator.next());
                    throw null;
                }
                return;
            }
            // Unknown type numbers are dropped silently, but only after the pre-handlers have
            // already seen them.
            default:
                return;
        }
    }
}
