/*
 * Reads the raw tutorials JSON array once and maps each object to a TutorialItem. The list is
 * shown in a ListView built in code, with no layout file. The selection callback passes the item
 * under the extra key VIDEO_MODEL, which works because TutorialItem is Serializable.
 */
package app.guide.main.screens.tutorial

import android.content.Intent
import android.os.Bundle
import android.widget.ListView

import com.app.shared.base.BaseActivity
import com.app.shared.model.TutorialItem
import com.garsaria.myparlorapp.R
import com.garsaria.myparlorapp.ui.videoDetail.VideoDetailActivity

import org.json.JSONArray

/**
 * Lists the tutorials shipped in res/raw/tutorials.json. A selected one opens in
 * VideoDetailActivity.
 */
class TutorialListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = resources.openRawResource(R.raw.tutorials).bufferedReader().use { it.readText() }
        val array = JSONArray(json)
        val tutorials = (0 until array.length()).map { i ->
            array.getJSONObject(i).run {
                // getString throws JSONException when a key is missing, so one incomplete entry
                // makes the whole onCreate fail.
                TutorialItem(
                    getString("id"), getString("title"), getString("category"),
                    getString("description")
                )
            }
        }
        val listView = ListView(this)
        listView.adapter = TutorialHost(this, tutorials) { item ->
            startActivity(
                Intent(this, VideoDetailActivity::class.java).putExtra("VIDEO_MODEL", item)
            )
        }
        setContentView(listView)
    }
}
