/*
 * Builds and shows one high-priority notification that opens MainActivity, passing type and, when
 * present, data as intent extras. On Android O and later the channel is created on every call and
 * carries the sound, vibration, badge and lockscreen settings. Earlier versions use the priority
 * and sound set on the builder instead. Any exception is caught and logged, so a failure never
 * reaches the caller.
 */
package com.norsanex.lutfipassenger.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.controller.activity.MainActivity

fun pushNotif(
    title: String?,
    msg: String?,
    type: String?,
    id: Int,
    bitmap: Bitmap?,
    data: String?,
    context: Context
) {
    try {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = context.getString(R.string.default_notification_channel_id)
        val receiver = ComponentName(context, MainActivity::class.java)

        val pm = context.packageManager
        // MainActivity is enabled before the pending intent targets it, so tapping the
        // notification can launch it.
        pm.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        /* Show notification */
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("type", type)
        data?.let {
            intent.putExtra("data", it)
        }
        // The request code comes from the current time so each call gets its own PendingIntent;
        // with FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of notifications
        // already shown.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        // The final .priority assignment sets the priority on the builder through Kotlin property
        // syntax; this priority and the builder's sound only take effect below Android O.
        notificationBuilder.setContentTitle(title)
            .setContentText(msg)
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setChannelId(channelId)
            .setLargeIcon(
                bitmap ?: BitmapFactory.decodeResource(
                    context.applicationContext.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setSound(
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.sound_noti)
            )
            .priority = NotificationCompat.PRIORITY_MAX
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /** @implNote "Create channel to show notifications. " */
            val channelName: CharSequence = context.getString(R.string.app_name)
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.lightColor = Color.BLUE
            // Values alternate off and on durations in milliseconds, starting with a delay: wait
            // 100, vibrate 200, wait 300, vibrate 400 and so on, about 2800 ms in total.
            notificationChannel.vibrationPattern = longArrayOf(
                100,
                200,
                300,
                400,
                500,
                400,
                300,
                200,
                400
            )
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.setSound(
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.sound_noti),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Creating a channel whose id already exists keeps that channel's existing sound and
            // vibration, so changes here apply only when the channel is new.
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Notifying again with the same id replaces the notification already shown under that id.
        notificationManager.notify(id, notificationBuilder.build())
    } catch (e: Exception) {
        Utils.logToMe("pushNotification", e.message)
    }
}
