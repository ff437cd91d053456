/*
 * Handles the feedback sheet's submit button. It checks that a star rating was chosen, that the
 * feedback and email fields are filled, and that the trimmed email matches the activity's email
 * pattern, showing a toast and stopping at the first check that fails. When every check passes it
 * builds a feedback request from the two input fields and sends it through a new Volley queue. The
 * rating flag lives in a FeedbackState object that the star click listeners set, so the flag's
 * value at click time decides whether submitting goes ahead.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import checks.NullChecks;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import state.FeedbackState;

import java.io.File;
import java.util.regex.Pattern;

public final class FeedbackSubmitListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        FeedbackState israted = this.rating;
        EditText etFeedback = this.feedbackInput;
        EditText etEmail = this.emailInput;
        HomeActivity homeActivity = this.activity;
        BottomSheetDialog feedbackdialog = this.dialog;
        NullChecks.checkNotNullParameter(israted, "$israted");
        NullChecks.checkNotNullParameter(homeActivity, "this$0");
        NullChecks.checkNotNullParameter(feedbackdialog, "$feedbackdialog");
        // The checks run in a fixed order (rating, feedback, email presence, email format), and
        // each failure returns early, so the user sees only the first problem.
        if (!israted.rated) {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.please_give_rate_star), Toast.LENGTH_SHORT).show();
            return;
        }
        NullChecks.checkNotNull(etFeedback);
        // The raw, untrimmed text is compared, so feedback made only of spaces passes this check.
        if (NullChecks.areEqual(etFeedback.getText().toString(), "")) {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.please_enter_suggestion), Toast.LENGTH_SHORT).show();
            return;
        }
        NullChecks.checkNotNull(etEmail);

        // Presence is checked before trimming. An address of only spaces passes here, trims to an
        // empty string below, and is then judged by the pattern.
        if (NullChecks.areEqual(etEmail.getText().toString(), "")) {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.please_enter_your_email), Toast.LENGTH_SHORT).show();
            return;
        }

        // Trim leading and trailing whitespace from the entered address
        String emailAddress = etEmail.getText().toString();
        int end = emailAddress.length() - 1;
        int start = 0;
        boolean startFound = false;

        while(true) {
            boolean isWhitespace;
            int index;
            if (start <= end) {
                if (!startFound) {
                    index = start;
                } else {
                    index = end;
                }

                // Any char with code 32 or below (space and control characters) counts as
                // whitespace, the same rule String.trim uses.
                if (emailAddress.charAt(index) <= 32) {
                    isWhitespace = true;
                } else {
                    isWhitespace = false;
                }

                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        ++start;
                    }
                } else {
                    if (!isWhitespace) {
                        break;
                    }

                    --end;
                }
            } else {
                // Reached when start passes end, which only an all-whitespace address causes; for
                // "   ", start ends at 3 while end stays 2.
                break;
            }
        }

        // end is inclusive, hence end + 1; in the all-whitespace case start equals end + 1 and the
        // result is empty.
        String email = emailAddress.subSequence(start, end + 1).toString();
        String pattern = homeActivity.emailPattern;
        NullChecks.checkNotNull(pattern);
        NullChecks.checkNotNullParameter(pattern, "pattern");
        // The pattern is compiled on every click, and matches() requires the whole trimmed address
        // to fit it, not just a part.
        Pattern p = Pattern.compile(pattern);
        NullChecks.checkNotNullExpressionValue(p, "compile(pattern)");
        NullChecks.checkNotNullParameter(p, "nativePattern");
        NullChecks.checkNotNullParameter(email, "input");
        if (p.matcher(email).matches()) {
            CallbackDispatcher responseListener = new CallbackDispatcher(homeActivity, feedbackdialog);
            FeatureRouter errorListener = FeatureRouter.DEVICE_TYPE;
            // The base URL comes from the feedback.api.base system property, or a built-in default
            // when that is unset, with a fixed path appended.
            Request feedbackRequest = new FeedbackRequest(etEmail, homeActivity, etFeedback, System.getProperty("feedback.api.base", "http://feedback.example") + "/Wedding/index.php", responseListener, errorListener);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            Context applicationContext = homeActivity.getApplicationContext();
            // Every valid submit builds a new queue with its own disk cache and network client. The
            // queue stops once its one request has finished, so its threads end with it.
            RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley")), network);
            // Registered before start() and add() so the finish event of the single request cannot
            // be missed; every other event is ignored.
            requestQueue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop();
            });
            requestQueue.start();
            requestQueue.add(feedbackRequest);

        } else {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.enter_valid_email_address), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Its rated flag is set by RatingStarClickListener; only that flag is read here, not how many
     * stars were chosen.
     */
    public final FeedbackState rating;
    public final EditText feedbackInput;
    public final EditText emailInput;
    public final HomeActivity activity;
    public final BottomSheetDialog dialog;

    /**
     * The references are stored as given and are first checked in onClick.
     */
    public FeedbackSubmitListener(FeedbackState rating, EditText feedbackInput, EditText emailInput, HomeActivity activity, BottomSheetDialog dialog) {
        this.rating = rating;
        this.feedbackInput = feedbackInput;
        this.emailInput = emailInput;
        this.activity = activity;
        this.dialog = dialog;
    }

}
