/*
 * Handles two home screen buttons chosen by mode. Mode 0 closes the home activity together with
 * the activities below it in the same task through finishAffinity. Any other mode runs the
 * activity's callback field if it is set and does nothing when that field is null.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.app.Activity;
import android.view.View;

import callbacks.Callback;
import checks.NullChecks;

public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            HomeActivity homeActivity = this.activity;
            NullChecks.checkNotNullParameter(homeActivity, "this$0");
            Callback reviewCallback = homeActivity.callback;
            if (reviewCallback != null) {
                reviewCallback.run();
                return;
            }
            return;
        }
        Activity homeActivity2 = this.activity;
        NullChecks.checkNotNullParameter(homeActivity2, "this$0");
        homeActivity2.finishAffinity();
    }
}
