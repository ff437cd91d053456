package app.tasks;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Object encoder registered for ComponentRegistry; it writes no fields. */
public final class ComponentRegistryEncoder implements ObjectEncoder<ComponentRegistry> {
    public static final ComponentRegistryEncoder INSTANCE = new ComponentRegistryEncoder();

    @Override
    public void encode(ComponentRegistry value, ObjectEncoderContext context) {
    }
}
