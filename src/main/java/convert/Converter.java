package convert;

public final class Converter {
    /** A value mapping; implementers supply the conversion. */
    public interface Mapping {
    }
}
