/*
 * Posts a feedback form through Volley, where 1 is Volley's Request.Method.POST; the listeners
 * receive the server reply or the error.
 */
package app.listeners

import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import android.widget.EditText
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

/**
 * The constant 1 goes to StringRequest unchanged. The body carries email, package name and summary.
 */
class FeedbackRequest(
    private var email: EditText,
    private var fm: HomeActivity,
    private var summary: EditText,
    s: String,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) : StringRequest(
    1,
    s,
    listener,
    errorListener
) {
    /**
     * Volley reads these params when it builds the body, so the email and summary are the fields'
     * text at send time, not at construction.
     */
    public override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["email"] = email.text.toString()
        val packageName = fm!!.packageName
        params["package_name"] = packageName
        params["summary"] = summary.text.toString()
        return params
    }
}
