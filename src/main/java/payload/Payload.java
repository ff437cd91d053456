package payload;

/** The payload the component registry's encoder writes. */
public abstract class Payload {
}
