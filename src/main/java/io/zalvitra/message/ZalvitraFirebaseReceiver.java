/*
 * Turns incoming push intents into posted notifications and handles the follow-up intents those
 * notifications produce. onReceive branches on the intent action. The receive action and the
 * routing action build a notification from the extras, or log a deleted-messages count, and then
 * report the push as received. The cancel, action-clicked, clicked and deleted actions dismiss
 * notifications, queue a log task and forward opened or deleted events. The notification path
 * builds PUSH_CLICKED and PUSH_DELETED pending intents that target this same receiver. Shared
 * state is read from PushSettingsHolder.instance (executor and image loader), the lazily created
 * ChannelRegistry.instance, and each NotificationConfig's cache and preferences.
 */
package io.zalvitra.message;

import channels.ChannelHelper;

import app.service.PushLogRunnable;
import app.service.PushSettingsHolder;
import app.service.PushSettings;
import service.PushService;

import notification.NotificationBuilder;
import notification.BigPictureStyle;
import notification.BigTextStyle;
import notification.NotificationStyle;
import notification.NotificationHelper;

import strings.StringUtils;

import logging.Logger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.graphics.drawable.IconCompat;

import config.Tags;
import config.NotificationConfig;

import helper.ChannelRegistry;
import helper.PushStyleHelper;

import push.PushActions;
import push.PushUtils;

import util.Constants;
import util.PackageUtils;

public class ZalvitraFirebaseReceiver extends BroadcastReceiver {
    /**
     * The tag is derived from PushService rather than from this class, so this receiver's log
     * lines appear under the service's tag.
     */
    public static final String tag = Logger.tagOf(PushService.class);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Used as the tag for the warnings in the action-clicked branch.
        String tagLocal = PushActions.TAG;
        Logger.info(tag, context.getString(R.string.service_intent_received, intent.toString()));

        String action = intent.getAction();
        // Only the two push-arrival actions reach the notification-building else branch; every
        // other action is a follow-up event or is logged as unrecognized.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(action) && !"firebase_messaging_service_routing_action".equals(action)) {
            if ("io.zalvitra.action.CANCEL_NOTIFICATION".equals(action)) {
                String tagUtils = PushUtils.TAG;

                try {
                    // Without an nid extra nothing is cancelled. The cancel matches on both the
                    // fixed tag and the id, so only a notification posted under that same tag and
                    // id is removed.
                    if (intent.hasExtra("nid")) {
                        int notificationId = intent.getIntExtra("nid", -1);
                        Logger.debug(PushUtils.TAG, context.getString(R.string.util_delete_notification, String.valueOf(notificationId)));
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel("push_notification_tag", notificationId);
                    }
                } catch (Exception e) {
                    Logger.error(PushUtils.TAG, context.getString(R.string.util_delete_notification_exception), e);
                }
            } else if ("io.zalvitra.action.PUSH_ACTION_CLICKED".equals(action)) {

                try {
                    String type = intent.getStringExtra("push_action_type");

                    // A missing or empty action type ends handling here, and the notification is
                    // left showing.
                    if (StringUtils.isNullOrEmpty(type)) {
                        Logger.warn(tagLocal, context.getString(R.string.action_type_not_apply));
                        return;
                    }

                    // The nid falls back to -1 when absent, and that value is still passed to
                    // cancelNotification below.
                    int nid = intent.getIntExtra("nid", -1);
                    String cid = intent.getStringExtra("cid");
                    String caid = intent.getStringExtra("push_action_id");
                    String tagPushSettings = PushSettings.TAG;

                    Logger.debug(PushSettings.TAG, "call method logPushNotificationActionClicked");

                    // Both pa_uri and pa_open dismiss the notification and broadcast
                    // CLOSE_SYSTEM_DIALOGS to collapse open system dialogs before the opened event
                    // is sent.
                    if (type.equals("pa_uri") || type.equals("pa_open")) {
                        PushUtils.cancelNotification(context, nid);
                        Intent intentCloseDialog = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                        context.sendBroadcast(intentCloseDialog);
                        // Only a pa_uri action that carries push_action_uri gets a deep_link
                        // extra, copied from url_link, and an optional webview flag. Every other
                        // open removes deep_link, so a stale link on the intent is not forwarded.
                        if (type.equals("pa_uri") && intent.getExtras().containsKey("push_action_uri")) {
                            intent.putExtra("deep_link", intent.getStringExtra("url_link"));
                            if (intent.getExtras().containsKey("push_action_use_webview")) {
                                intent.putExtra("push_use_webview", intent.getStringExtra("push_action_use_webview"));
                            }
                        } else {
                            intent.removeExtra("deep_link");
                        }

                        Logger.debug(PushUtils.TAG, context.getString(R.string.callback_receiver_method_call));
                        // The extras are read after the edits above, so the opened-event
                        // recipients see the added or removed deep_link and webview values.
                        PushUtils.sendPushIntent(context, ".intent.PUSH_NOTIFICATION_OPENED", intent.getExtras());
                        return;
                    }

                    // pa_none only dismisses the notification; no opened event is sent.
                    if (type.equals("pa_none")) {
                        PushUtils.cancelNotification(context, nid);
                        return;
                    }

                    // Any other type is only logged, and the notification stays visible.
                    Logger.warn(tagLocal, context.getString(R.string.actions_unrecognized_type));

                } catch (Exception e) {
                    Logger.error(PushActions.TAG, context.getString(R.string.actions_exception_processing), e);
                }


            } else if ("io.zalvitra.action.PUSH_CLICKED".equals(action)) {
                String tagUtils = PushUtils.TAG;
                try {
                    String tagPushSettings = PushSettings.TAG;
                    PushSettings pushSettings = PushSettingsHolder.instance;
                    // The log task takes the settings, the intent and a flag. The click branch
                    // passes 1 and the delete branch passes 0. The task is handed to the settings
                    // executor, so its work is not done inline here.
                    PushLogRunnable runnable = new PushLogRunnable(pushSettings, intent, 1);
                    pushSettings.executor.execute(runnable);
                    Logger.debug(tagUtils, context.getString(R.string.callback_receiver_method_call));

                    // The opened event is sent before the auto-dismiss check, so it goes out
                    // whether or not handlePushClick runs.
                    PushUtils.sendPushIntent(context, ".intent.PUSH_NOTIFICATION_OPENED", intent.getExtras());


                    NotificationConfig notificationConfiguration = new NotificationConfig(context);
                    // Click handling runs only when the auto-dismissal setting is enabled or the
                    // configuration is silent, and the silent flag is passed through.
                    if (notificationConfiguration.isEnabled(notificationConfiguration.context.getString(R.string.notification_auto_dismissal_key)) || notificationConfiguration.isSilent()) {
                        PushUtils.handlePushClick(context, intent, notificationConfiguration.isSilent());
                    }
                } catch (Exception e) {
                    Logger.error(tagUtils, context.getString(R.string.callback_receiver_exception_processing), e);
                }

            } else if ("io.zalvitra.action.PUSH_DELETED".equals(action)) {
                try {
                    Logger.debug(PushUtils.TAG, context.getString(R.string.util_push_deleted));

                    String tagPushSettings = PushSettings.TAG;

                    PushSettings pushSettings = PushSettingsHolder.instance;

                    PushLogRunnable runnable = new PushLogRunnable(pushSettings, intent, 0);
                    pushSettings.executor.execute(runnable);

                    // Dismissing a notification built below fires its delete pending intent, which
                    // arrives here. The extras are forwarded unchanged as a deleted event.
                    PushUtils.sendPushIntent(context, ".intent.PUSH_NOTIFICATION_DELETED", intent.getExtras());
                } catch (Exception e) {
                    Logger.error(PushUtils.TAG, context.getString(R.string.util_push_deleted_exception), e);
                }

            } else {
                // Unknown actions are logged and otherwise ignored.
                Logger.warn(tag, context.getString(R.string.service_intent_unrecognized));
            }
        } else {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            String messageType = intent.getStringExtra("message_type");
            String debugLogMessage;
            // A deleted_messages message type posts no notification and only logs the count of
            // messages the server dropped.
            if (!"deleted_messages".equals(messageType)) {
                Bundle extras = intent.getExtras();
                Logger.info(tag, context.getString(R.string.service_intent_received_extras, extras));
                Bundle notificationExtras = new Bundle();

                debugLogMessage = PushUtils.TAG;

                int notificationId;
                // The notification id is chosen in this order. A numeric "n" extra is used as
                // given, and an unparsable one becomes -1. Without "n", the id is the hash of
                // title plus body. For example, title "Hi" with no body gives "Hi".hashCode() =
                // 72*31+105 = 2337. Two messages with the same title and body therefore share an
                // id, and the later one replaces the earlier. Without extras the id is -1.
                if (extras != null) {
                    if (extras.containsKey("n")) {
                        try {
                            notificationId = Integer.parseInt(extras.getString("n"));
                            Logger.debug(PushUtils.TAG, "Using notification id provided in the message's extras bundle: " + notificationId);
                        } catch (NumberFormatException e) {
                            Logger.error(PushUtils.TAG, "Unable to parse notification id provided in the message's extras bundle. Using default notification id instead: " + -1, e);
                            notificationId = -1;
                        }
                    } else {
                        String titleStr = extras.getString("title", "");
                        String titleUp = extras.getString("body", "");
                        notificationId = (titleStr + titleUp).hashCode();
                        Logger.debug(PushUtils.TAG, "Message without notification id provided in the extras bundle received. Using a hash of the message: " + notificationId);
                    }
                } else {
                    notificationId = -1;
                    Logger.debug(PushUtils.TAG, "Message without extras bundle received. Using default notification id: ");
                }



                NotificationConfig notificationConfiguration = new NotificationConfig(context);
                String tagChannelRegistry = PushSettings.TAG;
                // Double-checked creation of the shared registry under the class lock, so
                // concurrent receivers create at most one instance while holding that lock.
                if (ChannelRegistry.instance == null) {
                    synchronized (ChannelRegistry.class) {
                        if (ChannelRegistry.instance == null) {
                            ChannelRegistry.instance = new ChannelRegistry(0);
                        }
                    }
                }
                String debugLocal;
                // The assignment inside the condition reads pn_cid. A missing bundle, null or
                // empty value leaves the channel id null.
                if (extras == null || StringUtils.isNullOrEmpty(debugLocal = extras.getString("pn_cid", null))) {
                    debugLocal = null;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 26 there are no notification channels, so the id only labels the
                // builder and defaults to the default channel id.
                if (sdkInt < 26) {
                    if (debugLocal == null) {
                        debugLocal = "default_notification_channel";
                    }
                } else {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    boolean channelExists = false;
                    // On API 26 and up, a requested channel is used only if it already exists on
                    // the device. A missing or absent channel is not created under its own id; the
                    // notification falls back to the default channel.
                    if (debugLocal != null) {
                        if (notificationManager.getNotificationChannel(debugLocal) == null) {
                            Logger.debug(PushUtils.TAG, context.getString(R.string.notificationchannels_creating_channel, debugLocal));
                        } else {
                            Logger.debug(PushUtils.TAG, context.getString(R.string.notificationchannels_setup_not_required, debugLocal));
                            channelExists = true;
                        }
                    }

                    if (!channelExists) {
                        if (ChannelHelper.findDefaultChannel(notificationManager) != null) {
                            // An existing default channel is deleted first, so the recreated
                            // channel picks up the current configured name, importance and
                            // description. Recreating a live channel would not change its
                            // importance.
                            ChannelHelper.deleteDefaultChannel(notificationManager);
                        }

                        ChannelHelper.prepareChannels();
                        String tagChannelImportance = notificationConfiguration.getStringValue(notificationConfiguration.context.getString(R.string.channel_name_key), "General");
                        int tagLocalInt = notificationConfiguration.getIntValue(notificationConfiguration.context.getString(R.string.channel_importance_key), 3);
                        // Importance is raised to at least 3, which is
                        // NotificationManager.IMPORTANCE_DEFAULT. A configured 2 becomes 3, and a
                        // configured 4 stays 4.
                        tagLocalInt = Math.max(tagLocalInt, 3);
                        NotificationChannel channel = ChannelHelper.createDefaultChannel(tagChannelImportance, tagLocalInt);
                        String channelDescription = notificationConfiguration.getStringValue(notificationConfiguration.context.getString(R.string.channel_description_key), "");
                        channel.setDescription(channelDescription);
                        notificationManager.createNotificationChannel(channel);
                        debugLocal = "default_notification_channel";
                    }
                }

                // The builder is bound to the channel id settled above, which is always non-null
                // at this point.
                NotificationBuilder builder = new NotificationBuilder(context, debugLocal);
                builder.setAutoCancel(true);
                String contextLocal;
                if (extras != null) {
                    Logger.debug(PushUtils.TAG, "Setting title for notification");
                    // Title, body and ticker each pass through limitCharSequenceLength. The ticker
                    // reuses the title.
                    contextLocal = extras.getString("title");
                    builder.contentTitle = NotificationBuilder.limitCharSequenceLength(contextLocal);
                }

                if (extras != null) {
                    Logger.debug(PushUtils.TAG, "Setting content for notification");
                    contextLocal = extras.getString("body");
                    builder.contentText = NotificationBuilder.limitCharSequenceLength(contextLocal);
                }

                if (extras != null) {
                    Logger.debug(PushUtils.TAG, "Setting ticker for notification");
                    contextLocal = extras.getString("title");
                    builder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(contextLocal);
                }

                try {
                    // On API 31 and up, the content intent launches activities directly, because
                    // Android 12 blocks activity starts from broadcast trampolines. FLAG_IMMUTABLE
                    // gives the mutability flag those versions require. Older versions route the
                    // click back to this receiver as PUSH_CLICKED.
                    if (sdkInt > 30) {
                        builder.contentIntent = PendingIntent.getActivities(
                                context, 0,
                                PushUtils.createClickIntents(notificationConfiguration, context, extras),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );
                    } else {
                        builder.contentIntent = PushUtils.createPendingIntent(context, "io.zalvitra.action.PUSH_CLICKED", extras);
                    }

                } catch (Exception e) {
                    Logger.error(PushUtils.TAG, context.getString(R.string.utils_setting_pending_intent_on_notification_exception), e);
                }

                Logger.debug(PushUtils.TAG, context.getString(R.string.utils_setting_pending_intent_on_notification_deprecated));
                PendingIntent deletePendingIntent;
                try {
                    // The delete intent brings PUSH_DELETED back to this receiver when the user
                    // dismisses the notification.
                    deletePendingIntent = PushUtils.createPendingIntent(context, "io.zalvitra.action.PUSH_DELETED", extras);
                    builder.notification.deleteIntent = deletePendingIntent;
                } catch (Exception e) {
                    Logger.error(PushUtils.TAG, context.getString(R.string.utils_setting_pending_intent_on_notification_deleted_exception), e);
                }

                // The small icon comes first from the configured resource. If that lookup gives 0,
                // it falls back to the cached value or to the app's own icon from ApplicationInfo.
                // The result is stored in the configuration cache, with 0 stored when the package
                // lookup fails.
                int smallIconResourceId = notificationConfiguration.getResourceId(2);
                if (smallIconResourceId == 0) {
                    Logger.debug(PushUtils.TAG, "Small notification icon resource was not found. Will use the app icon when displaying notifications.");
                    String notificationSmallIconKey = notificationConfiguration.context.getString(R.string.notification_small_icon_key);
                    if (notificationConfiguration.cache.containsKey(notificationSmallIconKey)) {
                        smallIconResourceId = (Integer) notificationConfiguration.cache.get(notificationSmallIconKey);
                    } else {
                        Integer result = null;
                        String currentPackageName = notificationConfiguration.context.getPackageName();

                        try {
                            PackageManager packageManager = notificationConfiguration.context.getPackageManager();
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(currentPackageName, 0);
                            result = appInfo.icon;
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.warn(NotificationConfig.TAG, notificationConfiguration.context.getString(R.string.notificationconfig_package_name_not_found, currentPackageName));
                        }

                        if (result == null) {
                            smallIconResourceId = 0;
                        } else {
                            smallIconResourceId = result;
                        }
                        notificationConfiguration.cache.put(notificationSmallIconKey, smallIconResourceId);
                    }
                } else {
                    Logger.debug(PushUtils.TAG, "Setting small icon for notification via resource id");
                }
                builder.notification.icon = smallIconResourceId;

                try {
                    Bitmap largeIconBitmap;
                    // A large icon URL in l_icon is loaded through the shared loader. Otherwise a
                    // configured large-icon resource is decoded. Any exception is logged, and the
                    // notification goes out without a large icon.
                    if (extras != null && extras.containsKey("l_icon")) {
                        Logger.debug(PushUtils.TAG, context.getString(R.string.utils_using_bitmap_set_largeicon));
                        String l_icon = extras.getString("l_icon");
                        largeIconBitmap = PushSettingsHolder.instance.getLoader().load(l_icon);
                        builder.setLargeIcon(largeIconBitmap);
                    } else {
                        Logger.debug(PushUtils.TAG, context.getString(R.string.showing_large_icon));
                        int largeIconResourceId = notificationConfiguration.getResourceId(1);
                        if (largeIconResourceId != 0) {
                            largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), largeIconResourceId);
                            builder.setLargeIcon(largeIconBitmap);
                        } else {
                            Logger.debug(PushUtils.TAG, context.getString(R.string.large_icon_not_found));
                            Logger.debug(PushUtils.TAG, context.getString(R.string.using_default_icon));
                        }
                    }
                } catch (Exception e) {
                    Logger.error(PushUtils.TAG, context.getString(R.string.utils_attempt_load_notification_large_icon), e);
                    Logger.debug(PushUtils.TAG, context.getString(R.string.using_default_icon));
                }

                // An "s" value of "d" sets defaults to DEFAULT_SOUND alone, replacing any other
                // default flags. Any other string is parsed as a sound URI, and a null value is
                // ignored.
                if (extras != null && extras.containsKey("s")) {
                    String sound = extras.getString("s");
                    if (sound != null) {
                        if (sound.equals("d")) {
                            Logger.debug(PushUtils.TAG, "Setting default sound for notification.");
                            builder.notification.defaults = Notification.DEFAULT_SOUND;
                        } else {
                            Logger.debug(PushUtils.TAG, "Setting sound for notification via uri.");
                            Uri soundUri = Uri.parse(sound);
                            builder.setSound(soundUri);
                        }
                    }
                } else {
                    Logger.debug(PushUtils.TAG, "Sound key not present in notification extras. Not setting sound for notification.");
                }

                if (extras != null && extras.containsKey("sub_txt")) {
                    contextLocal = extras.getString("sub_txt");
                    if (contextLocal != null) {
                        Logger.debug(PushUtils.TAG, "Setting summary text for notification");
                        builder.subText = NotificationBuilder.limitCharSequenceLength(contextLocal);
                    }
                } else {
                    Logger.debug(PushUtils.TAG, "Summary text not present in notification extras. Not setting summary text for notification.");
                }

                NotificationStyle localNotificationStyle;
                // Expanded styles are built only when both b_title and b_body are present. An
                // img_url picture is preferred. A b_l_icon image is used only when img_url is
                // absent. Any failure to load or prepare the image falls back to BigTextStyle
                // below.
                if (extras != null && extras.containsKey("b_title") && extras.containsKey("b_body")) {
                    Logger.debug(PushUtils.TAG, context.getString(R.string.utils_setting_notification_style));

                    String styleTag = PushStyleHelper.TAG;
                    if (extras.containsKey("img_url")) {
                        String helperTag = PushStyleHelper.TAG;
                        Logger.debug(helperTag, context.getString(2131623969));
                        if (extras.containsKey("img_url")) {
                            String imageUrl = extras.getString("img_url");
                            if (!StringUtils.isNullOrEmpty(imageUrl)) {
                                Bitmap styleBitmap = PushSettingsHolder.instance.getLoader().load(imageUrl);
                                if (styleBitmap == null) {
                                    Logger.debug(helperTag, context.getString(2131623974, imageUrl));
                                    localNotificationStyle = null;
                                } else {
                                    try {
                                        // Wide images are scaled down to the big picture size
                                        if (styleBitmap.getWidth() > styleBitmap.getHeight()) {
                                            int defaultValue = Constants.DEFAULT_VALUE;
                                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                            DisplayMetrics metrics = new DisplayMetrics();
                                            windowManager.getDefaultDisplay().getMetrics(metrics);
                                            // The target height scales 192 units by
                                            // densityDpi/160, and the width is twice that, capped
                                            // at the screen width. For example, densityDpi 480
                                            // gives 480*192/160 = 576. Doubling gives 1152, which
                                            // a 1080-pixel-wide screen caps to 1080, so the bitmap
                                            // becomes 1080x576. Portrait and square images are not
                                            // scaled, and a failed scale keeps the original
                                            // bitmap.
                                            int scaledHeight = Math.abs(metrics.densityDpi * 192 / 160);
                                            int doubleHeight = 2 * scaledHeight;
                                            int widthPixels = metrics.widthPixels;
                                            int scaledWidth = doubleHeight > widthPixels ? widthPixels : doubleHeight;
                                            try {
                                                styleBitmap = Bitmap.createScaledBitmap(styleBitmap, scaledWidth, scaledHeight, true);
                                            } catch (Exception e) {
                                                Logger.warn(PushStyleHelper.TAG, context.getString(2131623973, e.toString()));
                                            }
                                        }
                                        if (styleBitmap != null) {
                                            BigPictureStyle bigPictureStyle = new BigPictureStyle();
                                            localNotificationStyle = bigPictureStyle;
                                            IconCompat pictureIcon = new IconCompat(1);
                                            pictureIcon.bitmap = styleBitmap;
                                            bigPictureStyle.picture = pictureIcon;
                                            // With a picture present, b_l_icon is loaded
                                            // separately as the expanded large icon. Without it,
                                            // null is passed.
                                            if (extras.containsKey("b_l_icon")) {
                                                bigPictureStyle.bigLargeIcon(PushSettingsHolder.instance.getLoader().load(extras.getString("b_l_icon")));
                                            } else {
                                                bigPictureStyle.bigLargeIcon(null);
                                            }
                                            PushStyleHelper.setStyleTexts(bigPictureStyle, extras);
                                        } else {
                                            Logger.info(PushStyleHelper.TAG, context.getString(2131623972));
                                            localNotificationStyle = null;
                                        }
                                    } catch (Exception e) {
                                        Logger.warn(PushStyleHelper.TAG, context.getString(2131623971, e.toString()));
                                        localNotificationStyle = null;
                                    }
                                }
                            } else {
                                localNotificationStyle = null;
                            }
                        } else {
                            localNotificationStyle = null;
                        }
                    } else if (extras.containsKey("b_l_icon") && !extras.containsKey("img_url")) {
                        String helperTag = PushStyleHelper.TAG;
                        Logger.debug(helperTag, context.getString(2131623969));
                        if (extras.containsKey("b_l_icon")) {
                            String iconUrl = extras.getString("b_l_icon");
                            if (!StringUtils.isNullOrEmpty(iconUrl)) {
                                Bitmap styleBitmap = PushSettingsHolder.instance.getLoader().load(iconUrl);
                                if (styleBitmap == null) {
                                    Logger.debug(helperTag, context.getString(2131623968, iconUrl));
                                    localNotificationStyle = null;
                                } else {
                                    try {
                                        // Wide images are scaled down to the big picture size
                                        if (styleBitmap.getWidth() > styleBitmap.getHeight()) {
                                            int defaultValue = Constants.DEFAULT_VALUE;
                                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                            DisplayMetrics metrics = new DisplayMetrics();
                                            windowManager.getDefaultDisplay().getMetrics(metrics);
                                            int scaledHeight = Math.abs(metrics.densityDpi * 192 / 160);
                                            int doubleHeight = 2 * scaledHeight;
                                            int widthPixels = metrics.widthPixels;
                                            int scaledWidth = doubleHeight > widthPixels ? widthPixels : doubleHeight;
                                            try {
                                                styleBitmap = Bitmap.createScaledBitmap(styleBitmap, scaledWidth, scaledHeight, true);
                                            } catch (Exception e) {
                                                Logger.warn(PushStyleHelper.TAG, context.getString(2131623967, e.toString()));
                                            }
                                        }
                                        if (styleBitmap != null) {
                                            BigPictureStyle bigPictureStyle = new BigPictureStyle();
                                            localNotificationStyle = bigPictureStyle;
                                            // In this branch the loaded image is set only as the
                                            // expanded large icon; no picture is set on the style.
                                            bigPictureStyle.bigLargeIcon(styleBitmap);
                                            PushStyleHelper.setStyleTexts(bigPictureStyle, extras);
                                        } else {
                                            Logger.info(PushStyleHelper.TAG, context.getString(2131623966));
                                            localNotificationStyle = null;
                                        }
                                    } catch (Exception e) {
                                        Logger.warn(PushStyleHelper.TAG, context.getString(2131623965, e.toString()));
                                        localNotificationStyle = null;
                                    }
                                }
                            } else {
                                localNotificationStyle = null;
                            }
                        } else {
                            localNotificationStyle = null;
                        }
                    } else {
                        localNotificationStyle = null;
                    }

                    // Both keys are known to exist from the check above, but their values may
                    // still be null, hence the per-value null checks.
                    if (localNotificationStyle == null) {
                        Logger.debug(PushStyleHelper.TAG, context.getString(2131623970));
                        BigTextStyle bigTextStyle = new BigTextStyle();
                        localNotificationStyle = bigTextStyle;
                        String bigBody;
                        if (extras.containsKey("b_body")) {
                            bigBody = extras.getString("b_body");
                        } else {
                            bigBody = null;
                        }
                        String bigTitle;
                        if (extras.containsKey("b_title")) {
                            bigTitle = extras.getString("b_title");
                        } else {
                            bigTitle = null;
                        }
                        if (bigBody != null) {
                            bigTextStyle.bigText(bigBody);
                        }
                        if (bigTitle != null) {
                            bigTextStyle.setBigContentTitle(bigTitle);
                        }
                    }
                    // A style is set only inside this block; messages without both b_title and
                    // b_body get no expanded style.
                    builder.setStyle(localNotificationStyle);
                }
                String tagInstance = PushActions.TAG;
                try {
                    if (extras == null) {
                        Logger.warn(PushActions.TAG, context.getString(R.string.cant_set_action_intent));
                    } else {
                        // Action buttons are read at indexes 0, 1, 2 and so on until an index has
                        // no pa_type_tp value. A gap ends the scan. For example, types at 0, 1 and
                        // 3 add two buttons, and index 3 is never read. An exception stops further
                        // buttons, but the notification is still posted.
                        int n = 0;
                        while (!StringUtils.isNullOrEmpty(PushActions.getActionValue(n, extras, "pa_type_tp"))) {
                            PushActions.addAction(context, builder, extras, n);
                            ++n;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(PushActions.TAG, context.getString(R.string.actions_exception_setting_intent), e);
                }

                if (extras != null && extras.containsKey("ac_color")) {
                    Logger.debug(PushUtils.TAG, "Using accent color for notification from extras bundle");
                    try {
                        // parseColor accepts strings such as "#FF0000". An invalid value is only
                        // logged; the builder color is then left unset, and the configured default
                        // is not applied.
                        builder.color = Color.parseColor(extras.getString("ac_color"));
                    } catch (Exception e) {
                        Logger.error(PushUtils.TAG, "Invalid accent color in extras bundle", e);
                    }
                } else {
                    Logger.debug(PushUtils.TAG, "Using default accent color for notification");
                    // The configured accent color is looked up in order: the cache, then an int
                    // preference, then a color resource named by the key string in the resolved
                    // package. Any value found is cached. If none is found, getIntValue with
                    // default 0 supplies the color.
                    Integer accentColor;
                    String notificationAccentColorLocal = notificationConfiguration.context.getString(R.string.notification_accent_color_key);
                    int notificationAccentColor;
                    if (notificationConfiguration.cache.containsKey(notificationAccentColorLocal)) {
                        accentColor = (Integer) notificationConfiguration.cache.get(notificationAccentColorLocal);
                    } else if (notificationConfiguration.preferences.prefs.contains(notificationAccentColorLocal)) {
                        accentColor = notificationConfiguration.preferences.prefs.getInt(notificationAccentColorLocal, 0);
                        notificationConfiguration.cache.put(notificationAccentColorLocal, accentColor);
                        Logger.debug(Tags.TAG, notificationConfiguration.context.getString(R.string.tags_referencing_not_existing_resource, notificationAccentColorLocal, String.valueOf(accentColor)));
                    } else {
                        if (notificationAccentColorLocal != null) {
                            try {
                                int identifier = notificationConfiguration.context.getResources().getIdentifier(notificationAccentColorLocal, notificationConfiguration.context.getString(R.string.color), PackageUtils.resolvePackageName(notificationConfiguration.context));
                                if (identifier != 0) {
                                    accentColor = notificationConfiguration.context.getResources().getColor(identifier);
                                } else {
                                    Logger.debug(Tags.TAG, notificationConfiguration.context.getString(R.string.tags_color_not_existing, notificationAccentColorLocal));
                                    accentColor = null;
                                }
                            } catch (Exception e) {
                                Logger.warn(Tags.TAG, notificationConfiguration.context.getString(R.string.tags_exception_checking_existance_color, notificationAccentColorLocal, e.toString()));
                                accentColor = null;
                            }
                        } else {
                            accentColor = null;
                        }

                        if (accentColor != null) {
                            notificationConfiguration.cache.put(notificationAccentColorLocal, accentColor);
                            Logger.debug(Tags.TAG, notificationConfiguration.context.getString(R.string.tags_caching_accent_color, notificationAccentColorLocal, String.valueOf(accentColor)));
                        }
                    }

                    if (accentColor != null) {
                        Logger.debug(NotificationConfig.TAG, notificationConfiguration.context.getString(R.string.notificationconfig_using_accent_color));
                        notificationAccentColor = accentColor;
                    } else {
                        notificationAccentColor = notificationConfiguration.getIntValue(notificationConfiguration.context.getString(R.string.notification_accent_color_key), 0);
                    }

                    builder.color = notificationAccentColor;
                }

                if (extras != null && extras.containsKey("p_ct")) {
                    Logger.debug(PushUtils.TAG, "Setting category for notification");
                    // The category string is passed through as given, without validation.
                    builder.category = extras.getString("p_ct");
                } else {
                    Logger.debug(PushUtils.TAG, "Category not present in notification extras. Not setting category for notification.");
                }

                if (extras != null && extras.containsKey("p_vs")) {
                    try {
                        int visibility = Integer.parseInt(extras.getString("p_vs"));
                        // Only the platform's secret, private and public visibility values are
                        // accepted. A non-numeric value is logged and skipped.
                        if (visibility == Notification.VISIBILITY_SECRET || visibility == Notification.VISIBILITY_PRIVATE
                                || visibility == Notification.VISIBILITY_PUBLIC) {
                            Logger.debug(PushUtils.TAG, "Setting visibility for notification");
                            builder.setVisibility(visibility);
                        } else {
                            // An out-of-range number such as 5 is only warned about, and
                            // visibility is left unset.
                            Logger.warn(PushUtils.TAG, "Received invalid notification visibility " + visibility);
                        }
                    } catch (Exception e) {
                        Logger.error(PushUtils.TAG, "Failed to parse visibility from notificationExtras", e);
                    }
                }

                // The badge count from pn_bc is applied only on API 26 and up. A non-numeric value
                // is logged and skipped.
                if (Build.VERSION.SDK_INT >= 26 && extras != null) {
                    String notificationCountString = extras.getString("pn_bc", null);
                    if (!StringUtils.isNullOrEmpty(notificationCountString)) {
                        try {
                            int intValue = Integer.parseInt(notificationCountString);
                            builder.setNumber(intValue);
                        } catch (NumberFormatException e) {
                            Logger.error(PushUtils.TAG, "Caught exception while setting number on notification.", e);
                        }
                    }
                }

                // The computed id decides whether this post replaces an existing notification with
                // the same id.
                notificationHelper.notify(notificationId, builder.build());
            } else {
                // A missing total_deleted reads as -1 and is logged as unparsable. A sent value of
                // -1 would be treated the same way.
                int totalDeleted = intent.getIntExtra("total_deleted", -1);
                if (totalDeleted == -1) {
                    Logger.warn(tag, context.getString(R.string.could_not_parse_deleted_messages_payload, intent.toString()));
                } else {
                    Logger.info(tag, context.getString(R.string.push_deleted_extended, String.valueOf(totalDeleted)));
                }
            }
            String tagPushUtil = PushUtils.TAG;
            try {
                // Both the notification path and the deleted-messages path end by reporting the
                // push as received. A failure here is logged after the notification has already
                // been posted.
                PushUtils.notifyPushReceived(context, intent.getExtras());
            } catch (Exception e) {
                Logger.error(PushUtils.TAG, context.getString(R.string.receiver_exception_on_push_received), e);
            }
        }
    }
}
