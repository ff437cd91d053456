package app.tasks;

import com.google.firebase.encoders.proto.ProtobufEncoder;

import payload.Payload;

public abstract class ComponentRegistry {
    public static final ProtobufEncoder registry;

    static {
        // Each type gets an object encoder, and any value encoder for it is dropped.
        // build() copies the encoders, so later changes to the builder do not reach the registry.
        registry = ProtobufEncoder.builder()
                .registerEncoder(ComponentRegistry.class, g9.c_2.a)
                .registerEncoder(Payload.class, g9.b_2.a)
                .registerEncoder(h9.a_2.class, g9.a_2.a)
                .build();
    }

    public abstract Payload getFactory();
}
