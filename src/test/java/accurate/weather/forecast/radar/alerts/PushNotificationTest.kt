/*
 * Feeds RemoteMessage objects straight into MyFirebaseMessagingService.onMessageReceived and
 * inspects what reaches the shadow NotificationManager. message builds the Bundle form of a
 * message with a notification title and body plus top-level data keys; receive creates the
 * service, delivers one message and requires exactly one posted notification. The picture test
 * serves a generated PNG from a loopback HttpServer, so the bitmap the service puts into the
 * notification can be compared with known dimensions. The token test checks that onNewToken writes
 * the token into shared preferences once the main looper has drained.
 */
package accurate.weather.forecast.radar.alerts

import accurate.weather.forecast.radar.alerts.Ads.MyFirebaseMessagingService
import accurate.weather.forecast.radar.alerts.activity.HomeActivity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/** Push messages. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * A getter, so each use fetches the application of the running test instead of one captured
     * when the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The bundle Firebase hands over for a message with a notification part and data. */
    private fun message(title: String, body: String, data: Map<String, String> = emptyMap()) = RemoteMessage(Bundle().apply {
        // Only the bundle's keys make up the message; the two notification keys carry the title
        // and body later read back from the notification's extras.
        putString("from", "1234567890")
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", title)
        putString("gcm.notification.body", body)
        // Data entries go in as top-level keys, the way push_with_picture passes its picture URL.
        data.forEach { (k, v) -> putString(k, v) }
    })

    private fun receive(msg: RemoteMessage): Notification {
        // A fresh service instance is built for each call, but posted notifications pile up in the
        // manager, so single() fails if one test delivers two displayable messages.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(msg)
        // single() throws both when nothing was posted and when more than one notification was.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    @Test
    fun push_notification() {
        // A data-only message has nothing to show: no crash, no notification.
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // This message has only a sender and an empty picture, with no notification title or body.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "1234567890"); putString("picture", "") }))
        assertTrue(manager.allNotifications.isEmpty())

        val n = receive(message("Storm warning", "Strong winds tonight"))
        assertEquals("Storm warning", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Strong winds tonight", n.extras.getString(Notification.EXTRA_TEXT))
        // The notification must be posted on the channel whose id is the app's
        // notification_channel_id string.
        assertEquals(app.getString(R.string.notification_channel_id), n.channelId)
        // On this SDK the channel carries the sound (the builder's own is cleared for channels).
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(n.channelId)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.sound)
        assertEquals(R.drawable.round_128, n.smallIcon.resId)
        assertNotNull(n.getLargeIcon())
        // Auto-cancel is one bit of flags, so the test masks it instead of comparing the whole
        // field.
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // No template here means a plain notification; the big-picture style only appears when a
        // picture URL is sent, as push_with_picture checks.
        assertNull(n.extras.getString(Notification.EXTRA_TEMPLATE))

        // The content intent is a PendingIntent; its shadow exposes the Intent it wraps, so the
        // target class and extras can be read.
        val tap = shadowOf(n.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(HomeActivity::class.java.name, tap.savedIntent.component!!.className)
        assertEquals("Storm warning", tap.savedIntent.getStringExtra("notificationname"))
        // Without a picture the extra is still put but holds null, so both hasExtra and the null
        // value are asserted.
        assertTrue(tap.savedIntent.hasExtra("picture"))
        assertNull(tap.savedIntent.getStringExtra("picture"))
    }

    @Test
    fun push_with_picture() {
        // ImageIO encodes a 6 by 4 RGB image, giving known dimensions to compare the
        // notification's bitmap against.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, read back from server.address when the URL is
        // built.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/storm.png") { ex ->
            ex.responseHeaders.set("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/storm.png"
            val n = receive(message("Storm warning", "Strong winds tonight", mapOf("picture" to url)))
            // The style is recorded as its class name in the template extra, and the message body
            // becomes the summary text.
            assertEquals("android.app.Notification\$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE))
            assertEquals("Strong winds tonight", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString())
            @Suppress("DEPRECATION")
            val picture = n.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE)!!
            assertEquals(listOf(6, 4), listOf(picture.width, picture.height))
            assertEquals(url, shadowOf(n.contentIntent).savedIntent.getStringExtra("picture"))
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun new_token_is_stored() {
        // The token is expected in preferences file "_" under key "fb"; idling the main looper
        // first lets a write posted there run before the read.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-42")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("token-42", app.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null))
    }
}
