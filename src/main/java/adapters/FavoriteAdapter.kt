package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import entity.PrimaryEntity

/**
 * Favorite rows: the languages, the request and its translation, and a delete button. A tap on a
 * row hands that row to the item click listener; the delete button hands its id to the delete
 * listener.
 */
class FavoriteAdapter(
    context: Context,
    private var items: List<PrimaryEntity>
) : RecyclerView.Adapter<TranslationRow>() {

    private var onDeleteListener: ((Long) -> Unit)? = null
    private var onItemClickListener: ((PrimaryEntity) -> Unit)? = null

    fun setOnDeleteListener(listener: (Long) -> Unit) {
        onDeleteListener = listener
    }

    fun setOnItemClickListener(listener: (PrimaryEntity) -> Unit) {
        onItemClickListener = listener
    }

    fun updateItems(list: List<PrimaryEntity>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TranslationRow.create(parent)

    override fun onBindViewHolder(holder: TranslationRow, position: Int) {
        val item = items[position]
        holder.bind(
            item.requestText, item.responseText, item.source, item.target,
            { onItemClickListener?.invoke(item) }, { onDeleteListener?.invoke(item.id) }
        )
    }

    override fun getItemCount(): Int = items.size
}
