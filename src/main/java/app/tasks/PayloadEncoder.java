package app.tasks;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import payload.Payload;

/** Object encoder registered for Payload; it writes no fields. */
public final class PayloadEncoder implements ObjectEncoder<Payload> {
    public static final PayloadEncoder INSTANCE = new PayloadEncoder();

    @Override
    public void encode(Payload value, ObjectEncoderContext context) {
    }
}
