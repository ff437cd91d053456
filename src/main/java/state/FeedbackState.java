package state;

/**
 * Whether a star was tapped on the feedback sheet. One instance is shared by the five
 * RatingStarClickListeners and the Send button's FeedbackSubmitListener.
 */
public final class FeedbackState {
    public boolean rated;
}
