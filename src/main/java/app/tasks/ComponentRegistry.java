package app.tasks;

import com.google.firebase.encoders.proto.ProtobufEncoder;

import payload.Payload;
import payload.PayloadPart;

public abstract class ComponentRegistry {
    public static final ProtobufEncoder registry;

    static {
        // Each type gets an object encoder, and any value encoder for it is dropped.
        // build() copies the encoders, so later changes to the builder do not reach the registry.
        registry = ProtobufEncoder.builder()
                .registerEncoder(ComponentRegistry.class, ComponentRegistryEncoder.INSTANCE)
                .registerEncoder(Payload.class, PayloadEncoder.INSTANCE)
                .registerEncoder(PayloadPart.class, PayloadPartEncoder.INSTANCE)
                .build();
    }

    public abstract Payload getFactory();
}
