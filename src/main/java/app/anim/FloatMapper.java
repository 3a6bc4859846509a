package app.anim;

/**
 * Maps one float value to another (an animation fraction to its eased value, for example);
 * {@link app.actions7.CompositeCallback} maps every value to itself.
 */
public interface FloatMapper {

    float map(float value);
}
