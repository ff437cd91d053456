package app.listeners

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.AirQualityActivity
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import android.content.IntentSender
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.WeatherFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Listener whose behaviour is selected by [index], set by the constructor used: 0 and 1 are the
 * pull-to-refresh of AirQualityActivity and of a WeatherFragment page, 2 is HomeActivity's
 * in-app update info.
 */
class RefreshListener : SwipeRefreshLayout.OnRefreshListener, OnSuccessListener<AppUpdateInfo> {
    private var target: Any?
    private var index: Int

    constructor(activity: AirQualityActivity?) {
        this.target = activity
        this.index = 0
    }

    constructor(fragment: WeatherFragment?) {
        this.target = fragment
        this.index = 1
    }

    constructor(activity: HomeActivity?) {
        this.target = activity
        this.index = 2
    }

    /** Fetches the screen's data again and stops the spinner. */
    override fun onRefresh() {
        if (index == 0) {
            val activity = target as AirQualityActivity
            activity.FetchAirDataTask().execute()
            activity.findViewById<SwipeRefreshLayout>(R.id.refresh_ll).isRefreshing = false
        } else {
            val fragment = target as WeatherFragment
            fragment.WeatherFetchTask().execute()
            fragment.refreshLayout.isRefreshing = false
        }
    }

    /**
     * With a flexible update available, starts its download; HomeActivity's install state listener
     * then shows the snackbar once it is downloaded.
     */
    override fun onSuccess(info: AppUpdateInfo) {
        val activity = target as HomeActivity
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            try {
                activity.appUpdateManager!!.startUpdateFlowForResult(
                    info, AppUpdateType.FLEXIBLE, activity, UPDATE_REQUEST_CODE
                )
            } catch (e: IntentSender.SendIntentException) {
            }
        }
    }

    companion object {
        const val UPDATE_REQUEST_CODE = 17
    }
}
