package com.seltelix.spt.core.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltelix.translatorja.R
import entity.SecondaryEntity

/**
 * History rows: the languages, the request and its translation, and a delete button. A tap on a
 * row hands that row to the item click listener; the delete button hands its id to the delete
 * listener.
 */
class HistoryAdapter(
    private val context: Context,
    private var items: List<SecondaryEntity>
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_translation, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.languages.text = context.getString(R.string.item_languages, item.source, item.target)
        holder.request.text = item.requestText
        holder.response.text = item.responseText
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(item) }
        holder.delete.setOnClickListener { onDeleteListener?.onDelete(item.id) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val languages: TextView = view.findViewById(R.id.tvItemLanguages)
        val request: TextView = view.findViewById(R.id.tvItemRequest)
        val response: TextView = view.findViewById(R.id.tvItemResponse)
        val delete: Button = view.findViewById(R.id.btnItemDelete)
    }
}
