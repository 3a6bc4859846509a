package ntrip;

import items.ItemClickAction;

import app.values.LazyValue;

/**
 * Each channel wraps its own ItemClickAction argument, running from 3 to 6.
 */
public abstract class DataChannels {

    public static final LazyValue channelA = new LazyValue(new ItemClickAction(3));
    public static final LazyValue channelB = new LazyValue(new ItemClickAction(4));
    public static final LazyValue channelC = new LazyValue(new ItemClickAction(5));

    /** channelA under the name its first-commit caller reads (ActionRegistry): NTRIP client offered. */
    public static final LazyValue ntripSupported = channelA;

    /** channelB under the name its first-commit caller reads (CasterParamsAction): selected caster. */
    public static final LazyValue selectedCaster = channelB;

}
