/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification part into a system
 * notification that opens HomeActivity when tapped. It also stores each new registration token in
 * shared preferences. onMessageReceived reads the title and body and packs the optional "picture"
 * data value into the tap intent. It then builds the notification, downloads that picture for an
 * expanded style when a link is given, registers the channel on Android O and later, and posts the
 * result.
 */
package accurate.weather.forecast.radar.alerts.Ads;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.HomeActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Number shown on each notification; it lives in the service instance, so it starts again from
     * 0 whenever a new instance is created.
     */
    public int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Built from the message bundle when the message carries a notification
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        String from = remoteMessage.getFrom();

        // A data-only message has no title or body to show, so nothing is posted for it.
        if (notification == null) {
            return;
        }
        RemoteMessage.Notification myNotification = (RemoteMessage.Notification) notification;

        Bundle bundle = new Bundle();
        // HomeActivity can read the image link under "picture"; the value is null when the data
        // map has no such key.
        bundle.putString("picture", data.get("picture"));


        // Build the intent for notification click
        Intent notifyIntent = new Intent(this, HomeActivity.class);
        notifyIntent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity has the activities above it
        // cleared and, once on top, receives this intent instead of being recreated.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra("notificationname", notification.getTitle());
        // Every notification uses request code 0 for its click intent; FLAG_UPDATE_CURRENT gives a
        // pending one this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
        mBuilder.setContentTitle(myNotification.getTitle());
        mBuilder.setContentText(myNotification.getBody());

        mBuilder.setAutoCancel(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentInfo("Hello");
               mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.round_128));


        mBuilder.setColor(getResources().getColor(R.color.black));
        mBuilder.setLights(Color.RED, 1000, 300);
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        // Pre-increment makes the first message show 1, the second 2, and so on.
        mBuilder.setNumber(++notificationId);

        mBuilder.setSmallIcon(R.drawable.round_128);

        // Big Image Message Start
        try {
            String Link = data.get("picture");
            // Only a non-empty link starts a download; otherwise the notification keeps its plain
            // text style.
            if (Link != null && !"".equals(Link)) {
                URL url = new URL(Link);
                InputStream pictureStream = url.openConnection().getInputStream();
                Bitmap bigPicture = BitmapFactory.decodeStream(pictureStream);
                pictureStream.close();
                NotificationCompat.BigPictureStyle s2 = new NotificationCompat.BigPictureStyle();
                s2.bigPicture(bigPicture);
                s2.setSummaryText(myNotification.getBody());

                mBuilder.setStyle(s2);
            }
        } catch(IOException e) {
            // A failed connection or read leaves the builder without the big-picture style, and
            // the plain notification is still posted below.
            e.printStackTrace();
        }
        // Big Image Message End

        final NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O, and the channel must be registered before notify, or
        // a notification posted to that channel id is not shown on those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Firebase Cloud Messaging");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500 });
            mNotifyMgr.createNotificationChannel(channel);
        }

        // The fixed id 0 means each post replaces whatever this service posted before.
        mNotifyMgr.notify(0, mBuilder.build());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);


        // Stores the latest token under key "fb" in the private file "_", overwriting any earlier
        // one; apply() writes to disk asynchronously.
        SharedPreferences prefs = getSharedPreferences("_",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("fb", s);

        editor.apply();
    }

}
