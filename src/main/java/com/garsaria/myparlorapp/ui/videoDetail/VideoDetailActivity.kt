/*
 * Shows one tutorial video's details and sometimes puts a rewarded ad in front of playback.
 * onCreate reads the TutorialItem from the intent, fills the thumbnail, category, title and
 * description, and subscribes four views to ClickListener instances. Play either opens
 * VideoPlayActivity at once or, on every fourth watch, shows a dialog whose watch button loads an
 * ad. The RewardedVideoAdListener callbacks then show the ad, open the player if it ran to the
 * end, or open the player anyway if loading fails. The layout_load_ads overlay and rewardCompleted
 * are the state these steps share.
 */
package com.garsaria.myparlorapp.ui.videoDetail

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.app.shared.base.BaseActivity
import com.app.shared.base.CounterRegistry
import com.app.shared.data.local.FavouriteDatabase
import com.app.shared.model.TutorialItem
import com.garsaria.myparlorapp.R
import com.garsaria.myparlorapp.ui.videoPlay.VideoPlayActivity
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.functions.Consumer

class VideoDetailActivity : BaseActivity(), RewardedVideoAdListener {

    /**
     * Set only when the intent has extras, so callers must pass the VIDEO_MODEL extra because
     * every later step reads this property.
     */
    private lateinit var videoItem: TutorialItem
    lateinit var database: FavouriteDatabase
    private lateinit var rewardedVideoAd: RewardedVideoAd
    /**
     * True only once the ad has run to the end. It is reset when each ad starts and read when the
     * ad closes.
     */
    private var rewardCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)

        if (intent.extras != null) {
            videoItem = intent.getSerializableExtra("VIDEO_MODEL") as TutorialItem
        }

        database = FavouriteDatabase(this)

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedVideoAd.setRewardedVideoAdListener(this)

        // Loads the YouTube thumbnail for videoItem.id, cropped to fill the view, with a
        // placeholder until it arrives.
        Glide.with(this)
            .load("http://img.youtube.com/vi/${videoItem.id}/hqdefault.jpg")
            .centerCrop()
            .placeholder(R.drawable.place_holder)
            .into(findViewById<View>(R.id.iv_video_item) as AppCompatImageView)

        (findViewById<View>(R.id.tv_category) as AppCompatTextView).text =
                videoItem.category
        (findViewById<View>(R.id.tv_video_title) as AppCompatTextView).text =
                videoItem.title
        (findViewById<View>(R.id.tv_description) as AppCompatTextView).text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The mode flag exists only from Android N; older versions use the
                    // one-argument form, so the description is parsed as HTML either way.
                    Html.fromHtml(videoItem.description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(videoItem.description)
                }

        // Each subscription goes into the BaseActivity's disposables. The number passed to
        // ClickListener chooses its branch in accept.
        disposables.add(findViewById<View>(R.id.iv_back).clicks().subscribe(ClickListener(0, this)))

        disposables.add(findViewById<View>(R.id.iv_play).clicks().subscribe(ClickListener(1, this)))

        // The heart icon starts from the stored favourite state, and action 2 flips it later.
        if (database.isFavourite(videoItem.id)) {
            (findViewById<View>(R.id.iv_favourite) as AppCompatImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favorite_pink
                )
            )
        } else {
            (findViewById<View>(R.id.iv_favourite) as AppCompatImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_favourite_white
                )
            )
        }

        disposables.add(findViewById<View>(R.id.iv_favourite).clicks().subscribe(ClickListener(2, this)))

        disposables.add(findViewById<View>(R.id.iv_share).clicks().subscribe(ClickListener(3, this)))

    }

    override fun onDestroy() {
        // Releases the ad instance tied to this activity before the activity itself is torn down.
        rewardedVideoAd.destroy(this)
        super.onDestroy()
    }

    override fun onRewardedVideoStarted() {
        rewardCompleted = false
    }

    override fun onRewardedVideoCompleted() {
        rewardCompleted = true
    }

    /**
     * Closing the ad before the end leaves the user on this screen; only a completed ad opens the
     * player with this video's id.
     */
    override fun onRewardedVideoAdClosed() {
        if (rewardCompleted) {
            Intent(this, VideoPlayActivity::class.java).apply {
                putExtra("KEY_VIDEO_ID", videoItem.id)
                startActivity(this)
            }
        }
    }

    override fun onRewardedVideoAdOpened() {
        // Hides the overlay shown by the dialog's watch button. onRewardedVideoAdLoaded also hides
        // it, so either order leaves it gone.
        findViewById<ConstraintLayout>(R.id.layout_load_ads).visibility = View.GONE
    }

    override fun onRewarded(reward: RewardItem?) {

    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {
        findViewById<ConstraintLayout>(R.id.layout_load_ads).visibility = View.GONE
        // Shows the ad as soon as it loads, because the user has already chosen to watch it.
        rewardedVideoAd.show()
    }

    /**
     * The error code is ignored. A failed load still opens the player, so the user is not left
     * behind the overlay.
     */
    override fun onRewardedVideoAdFailedToLoad(i: Int) {
        findViewById<ConstraintLayout>(R.id.layout_load_ads).visibility = View.GONE
        Intent(this, VideoPlayActivity::class.java).apply {
            putExtra("KEY_VIDEO_ID", videoItem.id)
            startActivity(this)
        }
    }

    /**
     * A nested class, not an inner one, so it holds the activity explicitly. Action 0 finishes, 1
     * plays, 2 toggles the favourite and 3 shares.
     */
    class ClickListener(
        private val action: Int,
        private val activity: VideoDetailActivity
    ) : Consumer<Unit> {
        override fun accept(t: Unit) {
            when (action) {
                0 -> activity.finish()
                1 -> {
                    CounterRegistry.putInt(
                        "VIDEO_CLICK_COUNT",
                        CounterRegistry.getInt("VIDEO_CLICK_COUNT") + 1
                    )
                    // Every fourth watched video asks for a rewarded ad first
                    if (CounterRegistry.getInt("VIDEO_WATCH_COUNT") != 0 &&
                        CounterRegistry.getInt("VIDEO_WATCH_COUNT") % 4 == 0
                    ) {
                        // Reached with a count such as 8, since 8 % 4 is 0. A count of 5, or 0,
                        // which the first test excludes, goes on to open the player below.
                        // Returning stops the player from opening until the ad flow decides.
                        activity.showRewardDialog()
                        return
                    }
                    Intent(activity, VideoPlayActivity::class.java).apply {
                        putExtra(
                            "KEY_VIDEO_ID",
                            activity.videoItem.id
                        )
                        activity.startActivity(this)
                    }
                }
                2 -> {
                    val toastMessage: String
                    // The icon and message follow the stored state before this click. A favourite
                    // turns white and is removed; anything else turns pink and is added as the
                    // whole item.
                    if (activity.database.isFavourite(activity.videoItem.id)) {
                        (activity.findViewById<View>(R.id.iv_favourite) as AppCompatImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.ic_favourite_white
                            )
                        )
                        activity.database.removeFavourite(activity.videoItem.id)
                        toastMessage = "Removed from Favourite"
                    } else {
                        (activity.findViewById<View>(R.id.iv_favourite) as AppCompatImageView).setImageDrawable(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.ic_favorite_pink
                            )
                        )
                        activity.database.addFavourite(activity.videoItem)
                        toastMessage = "Added to Favourite"
                    }
                    activity.showSnackbar(toastMessage)
                }
                3 -> {
                    val share =
                        " ${activity.videoItem.title}\n\nDownload this app from play store to show this tutorial\n\nhttps://play.google.com/store/apps/details?id=com.garsaria.myparlorapp"
                    // Inside apply, the bare action is the Intent's property, not ClickListener's
                    // action code, because the Intent is the nearest receiver.
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "Download Sawing Guide")
                        putExtra(Intent.EXTRA_TEXT, share)
                    }.also {
                        // The chooser lets the user pick the sharing app each time.
                        activity.startActivity(
                            Intent.createChooser(
                                it,
                                "Choose Application"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancels the given dialog on each click; the reward dialog's cancel text uses it.
     */
    class DialogCancelListener(
        private val dialog: Dialog
    ) : Consumer<Unit> {
        override fun accept(t: Unit) {
            this.dialog.cancel()
        }
    }

    /**
     * Builds a translucent, full-screen dialog offering to watch an ad before playing. Its two
     * click subscriptions go into the activity's disposables rather than belonging to the dialog.
     */
    private fun showRewardDialog() {
        Dialog(
            this,
            android.R.style.Theme_Translucent_NoTitleBar
        ).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.popup_watch_and_go)
            setCancelable(true)
            val window = window
            val windowLayoutParams = window!!.attributes
            windowLayoutParams?.gravity = Gravity.CENTER
            window.attributes = (windowLayoutParams)
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            disposables.add(findViewById<View>(R.id.tv_cancel).clicks().subscribe(DialogCancelListener(this)))
            disposables.add(
                findViewById<View>(R.id.tv_watch).clicks().subscribe(
                    object : Consumer<Unit> {
                        // Cancels the dialog, shows the loading overlay and starts loading the ad.
                        // The flow continues in onRewardedVideoAdLoaded or
                        // onRewardedVideoAdFailedToLoad.
                        override fun accept(t: Unit) {
                            this@apply.cancel()
                            this@VideoDetailActivity.findViewById<ConstraintLayout>(R.id.layout_load_ads).visibility = View.VISIBLE
                            this@VideoDetailActivity.rewardedVideoAd.loadAd(
                                "YOUR_REWARDED_AD_UNIT_ID",
                                AdRequest.Builder().build()
                            )
                        }
                    }
                )
            )
            show()
            // Full-screen is applied only after show() has put the dialog on screen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun showSnackbar(message: String) {
        // Uses parent_video_details to place a short confirmation of the favourite change.
        Snackbar.make(
            findViewById<ConstraintLayout>(R.id.parent_video_details),
            message,
            Snackbar.LENGTH_SHORT
        )
            .show()
    }

}
