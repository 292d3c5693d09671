/*
 * Turns each TutorialItem into a row of R.layout.item_tutorial. The row and its iv_share view each
 * get a TutorialClickListener holding a code (1 for the row, 0 for share), this adapter and the
 * item. context and itemListener are @JvmField so that listener can read them as plain fields.
 */
package app.guide.main.screens.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.app.shared.model.TutorialItem
import com.garsaria.myparlorapp.R

import unnamed.TutorialClickListener

/**
 * Rows of the tutorial list. A tap on a row selects its item through itemListener; its Share
 * control shares it.
 */
class TutorialHost(
    @JvmField val context: Context,
    private val items: List<TutorialItem>,
    @JvmField val itemListener: ItemListener
) : BaseAdapter() {

    fun interface ItemListener {
        fun select(item: TutorialItem)
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is refilled instead of inflated again. Both texts and both listeners are
        // set again below, so a reused row never keeps the previous item.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_tutorial, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.tv_video_title).text = item.title
        view.findViewById<TextView>(R.id.tv_category).text = item.category
        view.setOnClickListener(TutorialClickListener(1, this, item))
        view.findViewById<View>(R.id.iv_share).setOnClickListener(TutorialClickListener(0, this, item))
        return view
    }
}
