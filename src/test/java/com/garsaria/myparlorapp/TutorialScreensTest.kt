/*
 * Robolectric tests of the list, detail and player screens, checked partly through
 * CounterRegistry's click and watch counts. Detail screens are built around one fixed item, vid42.
 * Taps go through click, which drains the main looper so posted work runs before the checks. The
 * detail activity's rewarded-ad callbacks and its database are also called directly.
 */
package com.garsaria.myparlorapp

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import app.guide.main.screens.tutorial.TutorialHost
import app.guide.main.screens.tutorial.TutorialListActivity

import com.app.shared.base.CounterRegistry
import com.app.shared.model.TutorialItem
import com.garsaria.myparlorapp.ui.videoDetail.VideoDetailActivity
import com.garsaria.myparlorapp.ui.videoPlay.VideoPlayActivity

import n.d0.c_2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import unnamed.SawingGuideClickListener

@RunWith(RobolectricTestRunner::class)
class TutorialScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The description holds HTML bold tags, which the detail screen is expected to drop, leaving
     * Fold twice.
     */
    private val item = TutorialItem("vid42", "Hemming", "Basics", "<b>Fold</b> twice")

    /**
     * CounterRegistry is one process-wide object that screens and other tests change, so both
     * counts start from 0 here.
     */
    @Before
    fun resetCounts() {
        CounterRegistry.putInt("VIDEO_CLICK_COUNT", 0)
        CounterRegistry.putInt("VIDEO_WATCH_COUNT", 0)
    }

    private fun detail() = Robolectric.buildActivity(
        VideoDetailActivity::class.java,
        Intent(app, VideoDetailActivity::class.java).putExtra("VIDEO_MODEL", item)
    ).setup().get()

    private fun VideoDetailActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Takes the next started activity off the queue. It gives false when none was started;
     * otherwise that activity must be the player for vid42.
     */
    private fun VideoDetailActivity.startedPlayer(): Boolean {
        val next = shadowOf(this).nextStartedActivity ?: return false
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        assertEquals("vid42", next.getStringExtra("KEY_VIDEO_ID"))
        return true
    }

    private fun VideoDetailActivity.favouriteIcon() =
        shadowOf((findViewById<ImageView>(R.id.iv_favourite)).drawable).createdFromResId

    private fun VideoDetailActivity.overlay() = findViewById<View>(R.id.layout_load_ads).visibility

    @Test
    fun listRowsOpenDetailAndShare() {
        val list = Robolectric.buildActivity(TutorialListActivity::class.java).setup().get()
        val rows = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Tapping the second row is expected to open its detail and raise the click count from 0
        // to 1.
        rows.getChildAt(1).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("Three hand stitches", (opened.getSerializableExtra("VIDEO_MODEL") as TutorialItem).title)
        assertEquals(1, CounterRegistry.getInt("VIDEO_CLICK_COUNT"))

        rows.getChildAt(1).findViewById<View>(R.id.iv_share).performClick()
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text starts with a space, then the title and a newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(" Three hand stitches\n"))

        var selected: TutorialItem? = null
        // Calls SawingGuideClickListener directly with code 1 and a null view, on a host of its
        // own. The selection should reach the lambda without any screen being started.
        SawingGuideClickListener(1, TutorialHost(list, listOf(item)) { selected = it }, item).onClick(null)
        assertSame(item, selected)
    }

    @Test
    fun detailShowsTheItemAndBackCloses() {
        val activity = detail()
        assertEquals("Basics", activity.findViewById<TextView>(R.id.tv_category).text.toString())
        assertEquals("Hemming", activity.findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertEquals("Fold twice", activity.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals(R.drawable.place_holder,
            shadowOf(activity.findViewById<ImageView>(R.id.iv_video_item).drawable).createdFromResId)
        activity.click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    /**
     * Counts start at 0, so the first play opens the player and the click count becomes 1. Four
     * player screens then raise the watch count to 4, after which play shows a dialog instead of
     * the player. Cancel closes that dialog and starts nothing, while Watch hides the load overlay
     * and starts the player.
     */
    @Test
    fun playOpensThePlayerUntilEveryFourthWatch() {
        val activity = detail()
        activity.click(R.id.iv_play)
        assertTrue(activity.startedPlayer())
        assertEquals(1, CounterRegistry.getInt("VIDEO_CLICK_COUNT"))

        // Each setup runs VideoPlayActivity.onCreate once, adding one watch.
        repeat(4) {
            Robolectric.buildActivity(VideoPlayActivity::class.java,
                Intent().putExtra("KEY_VIDEO_ID", "vid42")).setup()
        }
        activity.click(R.id.iv_play)
        assertFalse(activity.startedPlayer())
        // The dialog taken is the latest one shown, the one the last play tap opened.
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.startedPlayer())

        // No looper idle follows the Watch tap on the next line, so hiding the overlay and
        // starting the player must happen within that click.
        activity.click(R.id.iv_play)
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.tv_watch).performClick()
        assertEquals(View.GONE, activity.overlay())
        assertTrue(activity.startedPlayer())
    }

    @Test
    fun adClosedEarlyOpensNothingAndFailedLoadOpensThePlayer() {
        val activity = detail()
        // An ad started then closed with no onRewarded between is expected to open nothing.
        activity.onRewardedVideoStarted()
        activity.onRewardedVideoAdClosed()
        assertNull(shadowOf(activity).nextStartedActivity)

        // The overlay is made visible by hand so the failed-load callback can be seen to hide it.
        activity.findViewById<View>(R.id.layout_load_ads).visibility = View.VISIBLE
        activity.onRewardedVideoAdFailedToLoad(3)
        assertEquals(View.GONE, activity.overlay())
        assertTrue(activity.startedPlayer())
    }

    @Test
    fun favouriteTogglesAndIsKept() {
        val activity = detail()
        assertEquals(R.drawable.ic_favourite_white, activity.favouriteIcon())
        activity.click(R.id.iv_favourite)
        assertTrue(activity.database.isFavourite("vid42"))
        assertEquals(R.drawable.ic_favorite_pink, activity.favouriteIcon())
        assertEquals("Added to Favourite", activity.snackbarText())
        // A freshly built detail for the same item starts pink, so the icon is read from the
        // database when the screen opens.
        assertEquals(R.drawable.ic_favorite_pink, detail().favouriteIcon())

        activity.click(R.id.iv_favourite)
        assertFalse(activity.database.isFavourite("vid42"))
        assertEquals(R.drawable.ic_favourite_white, activity.favouriteIcon())
        assertEquals("Removed from Favourite", activity.snackbarText())
    }

    /**
     * Advances the main looper by 500 ms so the Snackbar's posted show has run and its text view
     * can be found from the activity.
     */
    private fun VideoDetailActivity.snackbarText(): String {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        return findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun shareFromDetailOpensTheChooser() {
        val activity = detail()
        activity.click(R.id.iv_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Choose Application", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Download Sawing Guide", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(" Hemming\n"))
    }

    @Test
    fun playerLoadsTheEmbedPageAndCountsTheWatch() {
        // With the watch count reset to 0, one player start is expected to leave it at 1.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent().putExtra("KEY_VIDEO_ID", "vid42")).setup().get()
        val web = player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://www.youtube.com/embed/vid42", shadowOf(web).lastLoadedUrl)
        assertEquals(1, CounterRegistry.getInt("VIDEO_WATCH_COUNT"))
    }

    /**
     * A reflection target with no body; only the annotations on its parameters matter.
     */
    @Suppress("UNUSED_PARAMETER")
    fun annotated(@c_2(encoded = true) encoded: String, @c_2 plain: String) {
    }

    @Test
    fun annotationEncodedIsReadAtRunTime() {
        // getMethod finds it because Kotlin functions are public by default. parameterAnnotations
        // lists each parameter's annotations in order, so [0][0] and [1][0] are the single
        // annotation on each parameter.
        val method = javaClass.getMethod("annotated", String::class.java, String::class.java)
        assertTrue((method.parameterAnnotations[0][0] as c_2).encoded)
        assertFalse((method.parameterAnnotations[1][0] as c_2).encoded)
    }
}
