/*
 * Robolectric tests that feed RemoteMessages straight into MyFirebaseMessagingService. They then
 * check the shadow NotificationManager, CounterRegistry and the log. They also follow
 * SplashScreenActivity's started intent either to the tutorial list or to the store page. Started
 * activities are read from the shadow activity's queue, and notification intents are unwrapped
 * through the PendingIntent shadow.
 */
package com.garsaria.myparlorapp

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import app.guide.main.screens.tutorial.TutorialListActivity

import com.app.shared.base.CounterRegistry
import com.garsaria.myparlorapp.fcm.MyFirebaseMessagingService
import com.garsaria.myparlorapp.ui.spalshScreen.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushAndStartTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a data-only message and calls onMessageReceived directly, bypassing FCM delivery;
     * with no pairs the data map is empty.
     */
    private fun push(service: MyFirebaseMessagingService, vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())

    @Test
    fun pushMessagesPostNotificationsSideBySide() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        push(service, "title" to "New tutorial", "message" to "Watch it", "packageId" to "com.other.app")
        // An empty push is expected to post a notification as well, with no title.
        push(service)
        service.onNewToken("token")

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Two entries mean the pushes got different notification ids, since posting a repeated id
        // replaces the earlier notification.
        assertEquals(2, manager.size())
        val first = manager.getNotification(0)
        assertEquals("BEAUTY", first.channelId)
        assertEquals("New tutorial", shadowOf(first).contentTitle)
        assertEquals("Watch it", shadowOf(first).contentText)
        assertNull(shadowOf(manager.getNotification(1)).contentTitle)
        // savedIntent is the Intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(first.contentIntent).savedIntent
        assertEquals(SplashScreenActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("KEY_OPEN_PLAYSTORE", false))
        // Only the push that carried packageId is expected to set the store flag.
        assertFalse(shadowOf(manager.getNotification(1).contentIntent).savedIntent.hasExtra("KEY_OPEN_PLAYSTORE"))
        // This stored id is what SplashScreenActivity reads when that flag is set.
        assertEquals("com.other.app", CounterRegistry.getString("KEY_PACKAGE_ID"))
        assertEquals(1, ShadowLog.getLogsForTag("Token").size)
    }

    @Test
    fun launcherOpensTheTutorialList() {
        // The real launch intent carries no KEY_OPEN_PLAYSTORE extra, so the splash must take the
        // list branch.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(TutorialListActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val list = Robolectric.buildActivity(TutorialListActivity::class.java, next).setup().get()
        // setContentView(listView) makes the ListView the content frame's only child.
        val rows = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals(3, rows.adapter.count)
        // childCount covers only the rows laid out, which can be fewer than adapter.count.
        for (i in 0 until rows.childCount) {
            println(rows.getChildAt(i).findViewById<TextView>(R.id.tv_video_title).text)
        }
        assertEquals("Threading a sewing machine",
            rows.getChildAt(0).findViewById<TextView>(R.id.tv_video_title).text.toString())
    }

    @Test
    fun notificationTapOpensTheStorePage() {
        // Stores the id itself, so this test does not depend on the push test having run first.
        CounterRegistry.putString("KEY_PACKAGE_ID", "com.other.app")
        val intent = Intent(app, SplashScreenActivity::class.java).putExtra("KEY_OPEN_PLAYSTORE", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("market://details?id=com.other.app", next.dataString)
    }
}
