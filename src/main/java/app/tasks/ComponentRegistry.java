package app.tasks;

import java.util.HashMap;

public abstract class ComponentRegistry {
    public static final w8.h_2 registry;

    static {
        w8.h_2.a_2 builder = new w8.h_2.a_2();
        g9.c_2 registryEncoder = g9.c_2.a;
        // Each type gets an object encoder, and any value encoder for it is dropped.
        builder.a.put(ComponentRegistry.class, registryEncoder);
        builder.b.remove(ComponentRegistry.class);
        builder.a.put(h9.b_2.class, g9.b_2.a);
        builder.b.remove(h9.b_2.class);
        builder.a.put(h9.a_2.class, g9.a_2.a);
        builder.b.remove(h9.a_2.class);
        // The maps are copied, so later changes to the builder do not reach the registry.
        // builder.c is passed in as it is.
        registry = new w8.h_2(new HashMap<>(builder.a), new HashMap<>(builder.b), builder.c);
    }

    public abstract h9.b_2 getFactory();
}
