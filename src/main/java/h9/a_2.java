package h9;

/** A part of the payload the component registry's encoder writes. */
public abstract class a_2 {
}
