/*
 * Holds the views of one translation row, looked up once when the holder is created, and fills
 * them in bind each time the row is reused for another item.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelix.translatorja.R

/**
 * One history or favourite row: the languages, the request and its translation, and a delete
 * button.
 */
class TranslationRow(view: View) : RecyclerView.ViewHolder(view) {
    private val languages: TextView = view.findViewById(R.id.tvItemLanguages)
    private val request: TextView = view.findViewById(R.id.tvItemRequest)
    private val response: TextView = view.findViewById(R.id.tvItemResponse)
    private val delete: Button = view.findViewById(R.id.btnItemDelete)

    fun bind(
        requestText: String, responseText: String, source: String, target: String,
        onClick: () -> Unit, onDelete: () -> Unit
    ) {
        // The source and target codes fill the two placeholders of the item_languages string.
        languages.text = itemView.context.getString(R.string.item_languages, source, target)
        request.text = requestText
        response.text = responseText
        // Listeners are replaced on every bind, so a recycled row acts on the item bound last.
        itemView.setOnClickListener { onClick() }
        delete.setOnClickListener { onDelete() }
    }

    companion object {
        fun create(parent: ViewGroup) = TranslationRow(
            LayoutInflater.from(parent.context).inflate(R.layout.item_translation, parent, false)
        )
    }
}
