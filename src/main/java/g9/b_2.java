package g9;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Object encoder registered for payload.Payload; it writes no fields. */
public final class b_2 implements ObjectEncoder<payload.Payload> {
    public static final b_2 a = new b_2();

    @Override
    public void encode(payload.Payload value, ObjectEncoderContext context) {
    }
}
