package chat.content;

import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtEmtpyStorable;
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable;
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorableContainer;
import com.dradenia.locus.api.livetracking.utils.DataContainer;


/**
 * Enum describing all available storable objects and their types.
 */
public enum StorableType {

    /**
     * {@link LtEmtpyStorable}, empty object.
     */
    EMPTY((short) 0x0, LtEmtpyStorable.class),

    /**
     * {@link LtWsStorable}.
     */
    LT_WS_STORABLE((short) 0x1, LtWsStorable.class),

    /**
     * {@link LtWsStorableContainer}.
     */
    LT_WS_STORABLE_CONTAINER((short) 0x2, LtWsStorableContainer.class),

    /**
     * {@link DataContainer}.
     */
    LT_DATA_CONTAINER((short) 0x3, DataContainer.class);

    /**
     * All available types.
     */
    public static final StorableType[] ALL = values();

    /**
     * ID of current type.
     */
    public final short typeId;
    /**
     * Specific class for this type of object.
     */
    public final Class<?> storableClass;

    /**
     * Each typeId is given explicitly, not taken from the ordinal, so reordering the constants
     * keeps ids 0x0 to 0x3 attached to the same storable classes.
     */
    StorableType(short index, Class storableClass) {
        this.typeId = index;
        this.storableClass = storableClass;
    }

}
