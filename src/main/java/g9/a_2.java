package g9;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Object encoder registered for h9.a_2; it writes no fields. */
public final class a_2 implements ObjectEncoder<h9.a_2> {
    public static final a_2 a = new a_2();

    @Override
    public void encode(h9.a_2 value, ObjectEncoderContext context) {
    }
}
