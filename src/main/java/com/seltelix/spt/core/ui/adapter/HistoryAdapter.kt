package com.seltelix.spt.core.ui.adapter

import android.content.Context
import android.view.ViewGroup
import adapters.TranslationRow
import androidx.recyclerview.widget.RecyclerView
import entity.SecondaryEntity

/**
 * History rows: the languages, the request and its translation, and a delete button. A tap on a
 * row hands that row to the item click listener; the delete button hands its id to the delete
 * listener.
 */
class HistoryAdapter(
    context: Context,
    private var items: List<SecondaryEntity>
) : RecyclerView.Adapter<TranslationRow>() {

    interface OnDeleteListener {
        fun onDelete(id: Long)
    }

    interface OnItemClickListener {
        fun onItemClick(historyData: SecondaryEntity)
    }

    private var onDeleteListener: OnDeleteListener? = null
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener) {
        onDeleteListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun submitList(list: List<SecondaryEntity>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TranslationRow.create(parent)

    override fun onBindViewHolder(holder: TranslationRow, position: Int) {
        val item = items[position]
        holder.bind(
            item.requestText, item.responseText, item.source, item.target,
            { onItemClickListener?.onItemClick(item) }, { onDeleteListener?.onDelete(item.id) }
        )
    }

    override fun getItemCount(): Int = items.size
}
