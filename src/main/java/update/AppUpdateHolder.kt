package update

import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * Holds the one AppUpdateManager HomeActivity uses. HomeActivity creates it when it is unset, so a
 * test can hand in the library's FakeAppUpdateManager before the screen starts.
 */
object AppUpdateHolder {
    @JvmStatic
    var client: AppUpdateManager? = null
}
