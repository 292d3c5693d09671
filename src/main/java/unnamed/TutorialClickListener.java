/*
 * Click listener with the same two behaviours chosen by an action code: one increments the shared
 * video-click counter and hands the tutorial item to the host's item listener. The other starts a
 * chooser for a plain-text send intent built from the item's title. Host and item are held as
 * Object and cast on each click, so callers must pass a tutorial host and a tutorial item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.shared.base.CounterRegistry;
import com.app.shared.model.TutorialItem;
import app.guide.main.screens.tutorial.TutorialHost;

public final class TutorialClickListener implements View.OnClickListener {

    /**
     * Checked on every click, and only 0 and 1 are handled.
     */
    public final int action;

    public final Object host;

    public final Object item;

    public TutorialClickListener(int action, Object host, Object item) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 shares the tutorial, action 1 counts a video click and selects the tutorial.
        if (action != 0) {
            if (action == 1) {
                CounterRegistry.Store counters = CounterRegistry.store;
                // Reads the current count and writes it back plus one, so 0 becomes 1.
                counters.putInt("VIDEO_CLICK_COUNT", counters.getInt("VIDEO_CLICK_COUNT") + 1);

                TutorialHost tutorialHost = (TutorialHost) this.host;
                TutorialItem tutorial = (TutorialItem) this.item;
                tutorialHost.itemListener.select(tutorial);
                return;
            }
            // Actions other than 0 and 1 end here, because throwing null raises a
            // NullPointerException.
            throw null;
        }
        TutorialItem tutorial = (TutorialItem) this.item;
        String shareText = " " + tutorial.title + "\n\n" + "Download this app from play store to show this tutorial" + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.guideapp";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Download Sawing Guide");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        TutorialHost tutorialHost2 = (TutorialHost) this.host;
        Context context = tutorialHost2.context;
        context.startActivity(Intent.createChooser(intent, "Choose Application"));
    }
}
