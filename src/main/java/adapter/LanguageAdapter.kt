/*
 * Supplies spinner rows from a list of Language objects and keeps one position to draw in bold.
 * update swaps the list and the bold position together, while select moves only the bold position.
 * getView reads both each time a row is drawn, so a change shows on the next redraw.
 */
package adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.seltelix.spt.core.util.CommonUtils
import com.seltelix.translatorja.R
import language.Language

/**
 * Spinner rows of languages: each row shows the language's flag and its label. The row at the
 * selected position is shown in bold.
 */
class LanguageAdapter(
    private val context: Context,
    private var list: List<*>,
    private var selectedPosition: Int
) : BaseAdapter() {

    fun update(list: List<*>, position: Int) {
        this.list = list
        selectedPosition = position
    }

    fun select(position: Int) {
        selectedPosition = position
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any? = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Reuses convertView when the spinner hands one back. Each item must be a Language, or the
     * cast below fails.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_language, parent, false)
        val language = list[position] as Language
        view.findViewById<ImageView>(R.id.ivLanguageFlag)
            .setImageResource(CommonUtils.getLanguageCode(language.name))
        view.findViewById<TextView>(R.id.tvLanguageName).apply {
            text = language.name
            // Both weights are set because a reused view may still be bold from another position.
            // For example, with selectedPosition 2, a view moved from row 2 to row 5 turns normal
            // again.
            setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        }
        return view
    }
}
