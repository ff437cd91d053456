package state;

/**
 * The rate sheet's chosen star count, 0 until a star is tapped. One instance is shared by the five
 * RatingStarSelectListeners and the Rate button's DialogClickListener.
 */
public final class RatingState {
    public int value;
}
