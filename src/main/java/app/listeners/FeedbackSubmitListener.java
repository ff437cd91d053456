package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import checks.NullChecks;
import requests.CacheDispatcher;
import requests.NetworkDispatcher;
import requests.Request;
import requests.RequestQueue;
import state.FeedbackState;
import toolbox.CacheDirSupplier;
import toolbox.DiskCache;
import toolbox.NetworkClient;
import toolbox.UrlConnectionStack;

import java.util.regex.Pattern;

/**
 * Submit handler for the feedback sheet. It validates the rating, then the feedback text, then the
 * email, and only then sends the request.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        FeedbackState israted = this.rating;
        EditText etFeedback = this.feedbackInput;
        EditText etEmail = this.emailInput;
        HomeActivity homeActivity = this.activity;
        com.google.android.material.bottomsheet.a_2 feedbackdialog = this.dialog;
        int zeroIndex = HomeActivity.ZERO_INDEX;
        NullChecks.checkNotNullParameter(israted, "$israted");
        NullChecks.checkNotNullParameter(homeActivity, "this$0");
        NullChecks.checkNotNullParameter(feedbackdialog, "$feedbackdialog");
        // Each failed check shows one toast and returns, so only the first problem in this order
        // is reported.
        if (!israted.rated) {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.please_give_rate_star), Toast.LENGTH_SHORT).show();
            return;
        }
        NullChecks.checkNotNull(etFeedback);
        // Only an exactly empty string fails here. Text made only of spaces passes.
        if (NullChecks.areEqual(etFeedback.getText().toString(), "")) {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.please_enter_suggestion), Toast.LENGTH_SHORT).show();
            return;
        }
        NullChecks.checkNotNull(etEmail);

        // An address of only spaces passes this check and becomes empty after trimming below, so
        // the pattern match rejects it instead.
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
                break;
            }
        }

        // end + 1 because subSequence excludes its end index.
        String email = emailAddress.subSequence(start, end + 1).toString();
        String pattern = homeActivity.emailPattern;
        NullChecks.checkNotNull(pattern);
        NullChecks.checkNotNullParameter(pattern, "pattern");
        // The pattern is compiled on every click. matches() requires the whole trimmed address to
        // match, not a part of it.
        Pattern p = Pattern.compile(pattern);
        NullChecks.checkNotNullExpressionValue(p, "compile(pattern)");
        NullChecks.checkNotNullParameter(p, "nativePattern");
        NullChecks.checkNotNullParameter(email, "input");
        if (p.matcher(email).matches()) {
            CallbackDispatcher responseListener = new CallbackDispatcher(homeActivity, feedbackdialog);
            FeatureRouter errorListener = FeatureRouter.DEVICE_TYPE;
            // The request receives the input views rather than the trimmed address, so the trimmed
            // string is used only for validation.
            Request feedbackRequest = new FeedbackRequest(etEmail, homeActivity, etFeedback, "http://feedback.example/Wedding/index.php", responseListener, errorListener);
            NetworkClient network = new NetworkClient(new UrlConnectionStack());
            Context applicationContext = homeActivity.getApplicationContext();
            CacheDirSupplier cacheDirSupplier = new CacheDirSupplier(applicationContext);
            // Every valid submit builds a new queue with its own disk cache and network client.
            RequestQueue requestQueue = new RequestQueue(new DiskCache(cacheDirSupplier), network);
            // Stop any running dispatchers, then start a fresh set
            CacheDispatcher oldCacheDispatcher = requestQueue.cacheDispatcher;
            if (oldCacheDispatcher != null) {
                oldCacheDispatcher.quit = true;
                // quit is set before interrupt so a dispatcher woken by the interrupt can see it
                // should stop.
                oldCacheDispatcher.interrupt();
            }
            for (NetworkDispatcher dispatcher : requestQueue.dispatchers) {
                if (dispatcher != null) {
                    dispatcher.quit = true;
                    dispatcher.interrupt();
                }
            }
            (requestQueue.cacheDispatcher = new CacheDispatcher(requestQueue.cacheQueue, requestQueue.networkQueue, requestQueue.cache, requestQueue.delivery)).start();
            // One network dispatcher thread is started per slot, so the array length sets the
            // thread count.
            for (int i = 0; i < requestQueue.dispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(requestQueue.networkQueue, requestQueue.network, requestQueue.cache, requestQueue.delivery);
                requestQueue.dispatchers[i] = dispatcher;
                dispatcher.start();
            }
            feedbackRequest.requestQueue = requestQueue;
            // The set is locked on itself, so any other code touching currentRequests must lock
            // the same object.
            synchronized(requestQueue.currentRequests) {
                requestQueue.currentRequests.add(feedbackRequest);
            }

            // The number comes from an atomic counter, so each request added to this queue gets a
            // distinct, increasing sequence.
            feedbackRequest.sequence = requestQueue.sequenceGenerator.incrementAndGet();
            feedbackRequest.addMarker("add-to-queue");
            requestQueue.sendRequestEvent(feedbackRequest, 0);
            // Cacheable requests go through the cache queue first. All others go straight to the
            // network queue.
            if (!feedbackRequest.shouldCache) {
                requestQueue.networkQueue.add(feedbackRequest);
            } else {
                requestQueue.cacheQueue.add(feedbackRequest);
            }

        } else {
            Toast.makeText(homeActivity.getApplicationContext(), homeActivity.getResources().getString(R.string.enter_valid_email_address), Toast.LENGTH_SHORT).show();
        }
    }

    public final FeedbackState rating;
    public final EditText feedbackInput;
    public final EditText emailInput;
    public final HomeActivity activity;
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public FeedbackSubmitListener(FeedbackState rating, EditText feedbackInput, EditText emailInput, HomeActivity activity, com.google.android.material.bottomsheet.a_2 dialog) {
        this.rating = rating;
        this.feedbackInput = feedbackInput;
        this.emailInput = emailInput;
        this.activity = activity;
        this.dialog = dialog;
    }

}
