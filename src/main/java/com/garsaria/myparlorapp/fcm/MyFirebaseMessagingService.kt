/*
 * Turns each incoming Firebase data message into a system notification that opens the splash
 * screen when tapped. onMessageReceived pulls title, message and packageId from the data map and
 * passes them to showNotification. showNotification builds the tap intent, creates the BEAUTY
 * channel on Android O and later, posts the notification and then advances notificationId. That
 * counter is the only state shared between posts.
 */
package com.garsaria.myparlorapp.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.app.shared.base.CounterRegistry
import com.garsaria.myparlorapp.R
import com.garsaria.myparlorapp.ui.spalshScreen.SplashScreenActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Starts at 0 for each service instance and rises by one after every post. The first message
     * posts as id 0 and the next as 1, so a later notification does not replace an earlier one
     * still showing.
     */
    var notificationId = 0

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("Token", "New token received")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only the data map is read, so a missing key passes null and leaves that field blank. Any
        // exception while building or posting is caught and printed here.
        try {
            showNotification(
                remoteMessage.data["title"],
                remoteMessage.data["message"],
                remoteMessage.data["packageId"]
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showNotification(title: String?, message: String?, packageId: String?) {
        val intent =
            Intent(applicationContext, SplashScreenActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The package id is stored through CounterRegistry rather than carried on the
                // intent. A message without a package id sets no flag, and this method leaves any
                // earlier stored id as it was.
                if (packageId != null) {
                    putExtra("KEY_OPEN_PLAYSTORE", true)
                    CounterRegistry.putString("KEY_PACKAGE_ID", packageId)
                }
            }

        // The request code follows notificationId, so each post gets its own PendingIntent instead
        // of updating the extras of the previous one.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O. Creating a channel that already exists does not
        // change its lights or vibration, so those settings apply only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "BEAUTY",
                "BEAUTY",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = message
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            }

            notificationManager.createNotificationChannel(channel)
        }

        // Priority matters only below Android O; from O on, the channel's default importance
        // decides how the notification is shown.
        val notificationBuilder =
            NotificationCompat.Builder(this, "BEAUTY")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_app_logo_square)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.ic_app_logo_square
                    )
                )
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(Color.parseColor("#FFD600"))
                .setContentIntent(pendingIntent)
                .setChannelId("BEAUTY")
                .setPriority(NotificationCompat.PRIORITY_LOW)

        notificationManager.notify(notificationId, notificationBuilder.build())
        notificationId++
    }

}
