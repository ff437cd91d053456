/*
 * Handles taps on the widget list screen's back button and its ten colour swatches, choosing the
 * action by the mode fixed at construction, so each view gets its own instance. Mode 1 plays the
 * press animation on the back image and then goes back. Every other mode plays it on one swatch
 * view and passes that swatch's number to applyColorTheme. Mode 0 maps to swatch one and theme 1,
 * modes 2 to 9 map to the swatch and theme of the same number, and any other mode, such as 10,
 * maps to swatch ten and theme 10.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.WidgetListActivity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import checks.NullChecks;

public final class WidgetListClickListener implements View.OnClickListener
{
    /**
     * Chooses the branch in onClick; 1 is the only mode that does not select a swatch.
     */
    public final int mode;
    public final WidgetListActivity activity;

    /**
     * Each branch starts the button_pressed animation on the tapped control first and then
     * performs its action.
     */
    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final WidgetListActivity widgetListActivity = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity, "this$0");
                final ImageView imageView = widgetListActivity.findViewById(R.id.one);
                final Context context = widgetListActivity;
                // Swatch one is reached through mode 0 because mode 1 already means back; theme
                // numbers here run from 1 to 10.
                final int colorIndex = 1;
                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.button_pressed));
                widgetListActivity.applyColorTheme(colorIndex);
                break;
            }
            case 1: {
                final WidgetListActivity widgetListActivity2 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity2, "this$0");
                // backImage is a field of the activity, so it must have been assigned before this
                // listener fires.
                final ImageView backImage = widgetListActivity2.backImage;
                NullChecks.checkNotNull(backImage);
                backImage.startAnimation(AnimationUtils.loadAnimation(widgetListActivity2, R.anim.button_pressed));
                // Back navigation runs after the animation has been started.
                widgetListActivity2.onBackPressed();
                break;
            }
            case 2: {
                final WidgetListActivity widgetListActivity3 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity3, "this$0");
                // Modes 2 to 9 each animate the swatch with the matching id and apply the
                // same-numbered theme; for example, mode 4 animates view four and calls
                // applyColorTheme(4).
                widgetListActivity3.findViewById(R.id.two).startAnimation(AnimationUtils.loadAnimation(widgetListActivity3, R.anim.button_pressed));
                widgetListActivity3.applyColorTheme(2);
                break;
            }
            case 3: {
                final WidgetListActivity widgetListActivity4 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity4, "this$0");
                widgetListActivity4.findViewById(R.id.three).startAnimation(AnimationUtils.loadAnimation(widgetListActivity4, R.anim.button_pressed));
                widgetListActivity4.applyColorTheme(3);
                break;
            }
            case 4: {
                final WidgetListActivity widgetListActivity5 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity5, "this$0");
                widgetListActivity5.findViewById(R.id.four).startAnimation(AnimationUtils.loadAnimation(widgetListActivity5, R.anim.button_pressed));
                widgetListActivity5.applyColorTheme(4);
                break;
            }
            case 5: {
                final WidgetListActivity widgetListActivity6 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity6, "this$0");
                widgetListActivity6.findViewById(R.id.five).startAnimation(AnimationUtils.loadAnimation(widgetListActivity6, R.anim.button_pressed));
                widgetListActivity6.applyColorTheme(5);
                break;
            }
            case 6: {
                final WidgetListActivity widgetListActivity7 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity7, "this$0");
                widgetListActivity7.findViewById(R.id.six).startAnimation(AnimationUtils.loadAnimation(widgetListActivity7, R.anim.button_pressed));
                widgetListActivity7.applyColorTheme(6);
                break;
            }
            case 7: {
                final WidgetListActivity widgetListActivity8 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity8, "this$0");
                widgetListActivity8.findViewById(R.id.seven).startAnimation(AnimationUtils.loadAnimation(widgetListActivity8, R.anim.button_pressed));
                widgetListActivity8.applyColorTheme(7);
                break;
            }
            case 8: {
                final WidgetListActivity widgetListActivity9 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity9, "this$0");
                widgetListActivity9.findViewById(R.id.eight).startAnimation(AnimationUtils.loadAnimation(widgetListActivity9, R.anim.button_pressed));
                widgetListActivity9.applyColorTheme(8);
                break;
            }
            case 9: {
                final WidgetListActivity widgetListActivity10 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity10, "this$0");
                widgetListActivity10.findViewById(R.id.nine).startAnimation(AnimationUtils.loadAnimation(widgetListActivity10, R.anim.button_pressed));
                widgetListActivity10.applyColorTheme(9);
                break;
            }
            // Any unlisted mode lands here: 10 for swatch ten, but equally 11 or a negative value,
            // all giving theme 10.
            default: {
                final WidgetListActivity widgetListActivity11 = this.activity;
                NullChecks.checkNotNullParameter(widgetListActivity11, "this$0");
                widgetListActivity11.findViewById(R.id.ten).startAnimation(AnimationUtils.loadAnimation(widgetListActivity11, R.anim.button_pressed));
                widgetListActivity11.applyColorTheme(10);
                break;
            }
        }
    }

    /**
     * The activity is stored as given; every branch uses it both to find the view and as the
     * animation's context.
     */
    public WidgetListClickListener(final WidgetListActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
