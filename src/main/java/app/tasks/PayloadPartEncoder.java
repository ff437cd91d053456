package app.tasks;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import payload.PayloadPart;

/** Object encoder registered for PayloadPart; it writes no fields. */
public final class PayloadPartEncoder implements ObjectEncoder<PayloadPart> {
    public static final PayloadPartEncoder INSTANCE = new PayloadPartEncoder();

    @Override
    public void encode(PayloadPart value, ObjectEncoderContext context) {
    }
}
