package g9;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Object encoder registered for app.tasks.ComponentRegistry; it writes no fields. */
public final class c_2 implements ObjectEncoder<app.tasks.ComponentRegistry> {
    public static final c_2 a = new c_2();

    @Override
    public void encode(app.tasks.ComponentRegistry value, ObjectEncoderContext context) {
    }
}
