package payload;

/** A part of the payload the component registry's encoder writes. */
public abstract class PayloadPart {
}
