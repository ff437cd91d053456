/*
 * Updates a five-star row when one star is tapped. The listener's index says how many stars to
 * fill (index + 1), the rest are shown unfilled, and the FeedbackState is marked as rated. Only
 * the fact that some star was tapped is recorded, not the count. FeedbackSubmitListener reads that
 * flag before it lets feedback be sent.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;

import android.view.View;
import android.widget.ImageView;

import checks.NullChecks;
import state.FeedbackState;

public final class RatingStarClickListener implements View.OnClickListener {
    /**
     * Fixed per listener, so giving each of the five stars its own count needs listeners built
     * with different indexes. Indexes 0 to 3 fill index + 1 stars; any other value, including
     * negatives or values above 4, falls to the default and fills all five.
     */
    public final int index;

    @Override
    public final void onClick(View view) {
        // Every branch repaints all five stars, so moving from five stars to two clears stars
        // three to five instead of leaving them filled.
        switch (index) {
            case 0:
                FeedbackState israted = this.rating;
                ImageView star1 = this.star1;
                ImageView star2 = this.star2;
                ImageView star3 = this.star3;
                ImageView star4 = this.star4;
                ImageView star5 = this.star5;
                NullChecks.checkNotNullParameter(israted, "$israted");
                // Set before any image changes and never reset by this class, so once any star is
                // tapped the flag stays true.
                israted.rated = true;
                star1.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star2);
                star2.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star3);
                star3.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star4);
                star4.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star5);
                star5.setImageResource(R.drawable.ic_star_unfilled);
                return;
            // Index 1: stars one and two filled, three to five unfilled.
            case 1:
                FeedbackState israted2 = this.rating;
                ImageView star12 = this.star1;
                ImageView star22 = this.star2;
                ImageView star32 = this.star3;
                ImageView star42 = this.star4;
                ImageView star52 = this.star5;
                NullChecks.checkNotNullParameter(israted2, "$israted");
                israted2.rated = true;
                star12.setImageResource(R.drawable.ic_star_filled);
                star22.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star32);
                star32.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star42);
                star42.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star52);
                star52.setImageResource(R.drawable.ic_star_unfilled);
                return;
            // Index 2: stars one to three filled, four and five unfilled.
            case 2:
                FeedbackState israted3 = this.rating;
                ImageView star13 = this.star1;
                ImageView star23 = this.star2;
                ImageView star33 = this.star3;
                ImageView star43 = this.star4;
                ImageView star53 = this.star5;
                NullChecks.checkNotNullParameter(israted3, "$israted");
                israted3.rated = true;
                star13.setImageResource(R.drawable.ic_star_filled);
                star23.setImageResource(R.drawable.ic_star_filled);
                star33.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star43);
                star43.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star53);
                star53.setImageResource(R.drawable.ic_star_unfilled);
                return;
            // Index 3: stars one to four filled, only star five unfilled.
            case 3:
                FeedbackState israted4 = this.rating;
                ImageView star14 = this.star1;
                ImageView star24 = this.star2;
                ImageView star34 = this.star3;
                ImageView star44 = this.star4;
                ImageView star54 = this.star5;
                NullChecks.checkNotNullParameter(israted4, "$israted");
                israted4.rated = true;
                star14.setImageResource(R.drawable.ic_star_filled);
                star24.setImageResource(R.drawable.ic_star_filled);
                star34.setImageResource(R.drawable.ic_star_filled);
                star44.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star54);
                star54.setImageResource(R.drawable.ic_star_unfilled);
                return;
            // Reached for index 4 and any out-of-range index; no star is drawn unfilled here.
            default:
                FeedbackState israted5 = this.rating;
                ImageView star15 = this.star1;
                ImageView star25 = this.star2;
                ImageView star35 = this.star3;
                ImageView star45 = this.star4;
                ImageView star55 = this.star5;
                NullChecks.checkNotNullParameter(israted5, "$israted");
                israted5.rated = true;
                star15.setImageResource(R.drawable.ic_star_filled);
                star25.setImageResource(R.drawable.ic_star_filled);
                star35.setImageResource(R.drawable.ic_star_filled);
                star45.setImageResource(R.drawable.ic_star_filled);
                star55.setImageResource(R.drawable.ic_star_filled);
                return;
        }
    }

    /**
     * Its rated flag is what FeedbackSubmitListener checks before sending feedback.
     */
    public final FeedbackState rating;
    /**
     * Stars in display order; star1 is filled by every branch.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;

    /**
     * Stores the state, the five star views and the index as given; nothing is checked until a
     * click.
     */
    public RatingStarClickListener(FeedbackState rating, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, int index) {
        this.index = index;
        this.rating = rating;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }
}
