/*
 * Handles Firebase Cloud Messaging callbacks: a new token is saved in preferences, and each
 * incoming message is first offered to another service's routeMessage, which ends handling when it
 * returns true. Otherwise title, message, image URLs and return URL are read from the data map, or
 * from the notification payload when the data map is empty. One high-priority notification is then
 * built and posted, and tapping it opens MainActivity with the return URL as an extra and inside a
 * custom-scheme URI. A big image that downloads within five seconds is shown in an expanded
 * picture style.
 */
package com.dravivia.quataza.fcm;

import prefs.Prefs;

import notification.BigPictureStyle;
import notification.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import channel.NotificationChannels;

import collection.CompactMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.R;

import io.zalvitra.message.ZalvitraFirebaseMessagingService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.google.firebase.messaging.RemoteMessage;

import request.FutureTarget;

import org.json.JSONObject;

/**
 * Receives FCM token refreshes and data or notification pushes, and turns each push not handled by
 * the Zalvitra service into one system notification.
 */
public class QuatazaFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        // The token is saved under the fixed key "MyFirebaseInstanceIDService".
        Prefs.putString(getApplicationContext(), "MyFirebaseInstanceIDService", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("====>", "remoteMessage data: " + remoteMessage.getData());
        Log.e("====>", "remoteMessage notification: " + remoteMessage.getNotification());

        JSONObject json = null;
        Map<String, String> data = remoteMessage.getData();
        // This JSONObject is used only to log the data when the message is routed elsewhere.
        json = new JSONObject(data);

        // A true result means the other service took the message, so no notification is built
        // here.
        if (ZalvitraFirebaseMessagingService.routeMessage(this, remoteMessage)) {
            Log.e("====>", "그루비룸 푸시" + json.toString());
            return;
        }
        // Empty-string defaults keep the notification-payload path from leaving these fields null.
        String bigImage = "";
        String smallImage = "";
        String title = "";
        String message = "";
        String returnUrl = "";

        Map<String, String> getData = remoteMessage.getData();
        // An empty data map means only the notification payload carries text; if that payload is
        // also null, title and message stay "".
        if (((CompactMap) getData).size == 0) {
            Log.e("====>", "Message Notification data == 0");

            // 노티바 영역 수신시 값
            // 수신 타이틀
            if (remoteMessage.getNotification() != null) {
                title = (String) remoteMessage.getNotification().title;
                message = (String) remoteMessage.getNotification().body;
                Log.e("====>", "Message Notification Body: " + (String) remoteMessage.getNotification().body);
            }

        } else {
            // A missing key gives null here; big_image, small_image and returnUrl keep that null,
            // while title and data are read again and decoded below.
            bigImage = (String) ((CompactMap) getData).getOrDefault("big_image", null);
            smallImage = (String) ((CompactMap) getData).getOrDefault("small_image", null);
            title = (String) ((CompactMap) getData).getOrDefault("title", null);
            message = (String) ((CompactMap) getData).getOrDefault("data", null);
            returnUrl = (String) ((CompactMap) getData).getOrDefault("returnUrl", null);

            Log.e("======>", "bigImage" + bigImage);
            Log.e("======>", "smallImage" + smallImage);
            Log.e("======>", "title" + title);
            Log.e("======>", "message" + message);
            Log.e("======>", "returnUrl" + returnUrl);

            // Decoding turns "+" into a space and "%21" into "!", so "a+b%21" becomes "a b!". A
            // missing title or message decodes as "", so the other one is still decoded.
            try {
                title = URLDecoder.decode((String) ((CompactMap) getData).getOrDefault("title", ""), "UTF-8");
                message = URLDecoder.decode((String) ((CompactMap) getData).getOrDefault("data", ""), "UTF-8");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // A null returnUrl is stored as a null extra but becomes the text "null" in the data URI
        // through string concatenation.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("small_image", smallImage);
        intent.putExtra("returnUrl", returnUrl);
        intent.setData(Uri.parse("quataza_noti://noti?returnUrl=" + returnUrl));

        PowerManager pm = ((PowerManager) getSystemService(POWER_SERVICE));
        intent.setClass(this, MainActivity.class);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    this,
                    0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent = PendingIntent.getActivity(
                    this,
                    0 /* Request code */, intent,
                    // API 31 and over need an explicit mutability flag
                    PendingIntent.FLAG_IMMUTABLE
            );
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationBuilder notificationBuilder = null;


        notificationBuilder = new NotificationBuilder(this, "quataza_aos");
        notificationBuilder.notification.icon = R.drawable.quataza_new;
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.quataza_new));
        notificationBuilder.setSound(defaultSoundUri);
        // Title and message are joined with one space, so "Sale" and "Today only" give the ticker
        // "Sale Today only".
        notificationBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(title + " " + message);
        notificationBuilder.priority = Notification.PRIORITY_HIGH;
        notificationBuilder.contentIntent = pendingIntent;
        notificationBuilder.setAutoCancel(true);
        // for oreo
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so the channel is created only on those
        // versions, before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannels.create());
        }


        // TextUtils.isEmpty covers both null and "", so a missing title falls back to the fixed
        // title and contentTitle is set in both branches.
        if (!TextUtils.isEmpty(title)) {

            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        } else {
            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength("예시쇼핑");

        }

        // With no message, contentText stays unset.
        if (!TextUtils.isEmpty(message)) {
            notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(message);
        }


        // Glide fetches bigImage into a File; submit() starts the request and get() below blocks
        // this thread for up to five seconds.
        RequestManager glide = Glide.get(QuatazaFirebaseMessagingService.this).requestManagerRetriever.get(QuatazaFirebaseMessagingService.this);
        FutureTarget futureTarget = new RequestBuilder(glide.glide, glide, File.class, glide.context).load(bigImage).submit();

        File bitmaps = null;

        // Any exception, including a timeout, leaves bitmaps null, and the notification goes out
        // without the picture style.
        try {
            bitmaps = (File) futureTarget.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
        }


        if (bitmaps != null) {
            BigPictureStyle bigPictureStyle = new BigPictureStyle(0);
            IconCompat mIcon = null;
            // If the file can't be decoded as a bitmap, the style is still applied with a null
            // picture and the message as its summary.
            Bitmap bmp = BitmapFactory.decodeFile(bitmaps.getAbsolutePath());
            if (bmp != null)
            {
                mIcon = new IconCompat(1);
                mIcon.bitmap = bmp;

            }
            bigPictureStyle.picture = mIcon;
            bigPictureStyle.summaryText = NotificationBuilder.limitCharSequenceLength(message);
            bigPictureStyle.summaryTextSet = true;

            notificationBuilder.setStyle(bigPictureStyle);

        }


        // nextInt(999999) gives an id from 0 to 999998, so each push usually gets its own
        // notification rather than replacing the last one; two equal ids would replace it.
        int m = new Random().nextInt(999999);
        notificationManager.notify(m, notificationBuilder.build());
        boolean isScreenOn = pm.isScreenOn();
    }

}
