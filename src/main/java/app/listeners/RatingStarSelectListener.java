/*
 * Shows a five-star choice and records its value. The listener's index picks how many stars are
 * filled, the rest are drawn unfilled, the RatingState gets the chosen value from 1 to 5, and a
 * separate lastStar view switches to the matching star_N picture. Unlike RatingStarClickListener,
 * which only marks that a choice was made, this keeps the chosen number itself, and each click
 * overwrites the previous one.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;

import android.view.View;
import android.widget.ImageView;

import checks.NullChecks;
import state.RatingState;

public final class RatingStarSelectListener implements View.OnClickListener {
    /**
     * Fixed per listener. Indexes 0 to 3 give values 1 to 4, and any other value, including
     * negatives or numbers above 4, falls to the default and gives 5.
     */
    public final int index;

    @Override
    public final void onClick(View view) {
        // Each branch repaints all five stars and the lastStar view, so lowering a choice clears
        // the higher stars and replaces the previous picture.
        switch (index) {
            case 0:
                RatingState selectedRating = this.rating;
                ImageView star1 = this.star1;
                ImageView star2 = this.star2;
                ImageView star3 = this.star3;
                ImageView star4 = this.star4;
                ImageView star5 = this.star5;
                ImageView ratingView = this.lastStar;
                NullChecks.checkNotNullParameter(selectedRating, "$int");
                // value is index + 1 for indexes 0 to 3, and the lastStar picture chosen below
                // follows the same number.
                selectedRating.value = 1;
                star1.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star2);
                star2.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star3);
                star3.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star4);
                star4.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star5);
                star5.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(ratingView);
                // lastStar mirrors the stored value; here value 1 shows star_1.
                ratingView.setImageResource(R.drawable.star_1);
                return;
            // Index 1: value 2, stars one and two filled, star_2 shown.
            case 1:
                RatingState selectedRating2 = this.rating;
                ImageView star12 = this.star1;
                ImageView star22 = this.star2;
                ImageView star32 = this.star3;
                ImageView star42 = this.star4;
                ImageView star52 = this.star5;
                ImageView ratingView2 = this.lastStar;
                NullChecks.checkNotNullParameter(selectedRating2, "$int");
                selectedRating2.value = 2;
                star12.setImageResource(R.drawable.ic_star_filled);
                star22.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star32);
                star32.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star42);
                star42.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star52);
                star52.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(ratingView2);
                ratingView2.setImageResource(R.drawable.star_2);
                return;
            // Index 2: value 3, stars one to three filled, four and five unfilled, star_3 shown.
            case 2:
                RatingState selectedRating3 = this.rating;
                ImageView star13 = this.star1;
                ImageView star23 = this.star2;
                ImageView star33 = this.star3;
                ImageView star43 = this.star4;
                ImageView star53 = this.star5;
                ImageView ratingView3 = this.lastStar;
                NullChecks.checkNotNullParameter(selectedRating3, "$int");
                selectedRating3.value = 3;
                star13.setImageResource(R.drawable.ic_star_filled);
                star23.setImageResource(R.drawable.ic_star_filled);
                star33.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star43);
                star43.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(star53);
                star53.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(ratingView3);
                ratingView3.setImageResource(R.drawable.star_3);
                return;
            // Index 3: value 4, only star five unfilled, star_4 shown.
            case 3:
                RatingState selectedRating4 = this.rating;
                ImageView star14 = this.star1;
                ImageView star24 = this.star2;
                ImageView star34 = this.star3;
                ImageView star44 = this.star4;
                ImageView star54 = this.star5;
                ImageView ratingView4 = this.lastStar;
                NullChecks.checkNotNullParameter(selectedRating4, "$int");
                selectedRating4.value = 4;
                star14.setImageResource(R.drawable.ic_star_filled);
                star24.setImageResource(R.drawable.ic_star_filled);
                star34.setImageResource(R.drawable.ic_star_filled);
                star44.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(star54);
                star54.setImageResource(R.drawable.ic_star_unfilled);
                NullChecks.checkNotNull(ratingView4);
                ratingView4.setImageResource(R.drawable.star_4);
                return;
            // Index 4 or any out-of-range index: value 5, all stars filled, star_5 shown.
            default:
                RatingState selectedRating5 = this.rating;
                ImageView star15 = this.star1;
                ImageView star25 = this.star2;
                ImageView star35 = this.star3;
                ImageView star45 = this.star4;
                ImageView star55 = this.star5;
                ImageView ratingView5 = this.lastStar;
                NullChecks.checkNotNullParameter(selectedRating5, "$int");
                selectedRating5.value = 5;
                star15.setImageResource(R.drawable.ic_star_filled);
                star25.setImageResource(R.drawable.ic_star_filled);
                star35.setImageResource(R.drawable.ic_star_filled);
                star45.setImageResource(R.drawable.ic_star_filled);
                star55.setImageResource(R.drawable.ic_star_filled);
                NullChecks.checkNotNull(ratingView5);
                ratingView5.setImageResource(R.drawable.star_5);
                return;
        }
    }

    /**
     * Holds the last chosen value; this class only writes it, and each click replaces the previous
     * choice.
     */
    public final RatingState rating;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    /**
     * Separate from the five stars; it shows one picture per value rather than a filled or
     * unfilled state.
     */
    public final ImageView lastStar;

    /**
     * Stores the state, the five stars, the lastStar view and the index as given; nothing is
     * checked until a click.
     */
    public RatingStarSelectListener(RatingState rating, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, ImageView lastStar, int index) {
        this.index = index;
        this.rating = rating;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.lastStar = lastStar;
    }
}
