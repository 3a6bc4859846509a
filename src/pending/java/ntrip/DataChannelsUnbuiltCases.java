package ntrip;

import items.ItemClickAction;

import app.values.LazyValue;

/**
 * A value of {@link DataChannels} moved out, line unchanged; this file stays out of the build.
 * channelD (ItemClickAction case 6) has no user in this version, so what it holds is not known.
 */
final class DataChannelsUnbuiltCases {

    public static final LazyValue channelD = new LazyValue(new ItemClickAction(6));

}
