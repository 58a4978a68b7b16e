/*
 * Shows saved history entries in a list, with an empty view when there are none, and lets the user
 * delete one entry, clear all entries after confirming, or open an entry in DetailActivity. Data
 * flows from viewModel.loadHistory into historyLiveData, whose observer calls refreshEmptyState.
 * That method builds the adapter the first time the list has entries and submits each later list
 * to it. After a delete or clear, the activity reloads the history, so the list refreshes through
 * the same observer. onResume loads a banner ad when ads are enabled.
 */
package com.seltelix.spt.core.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltelix.spt.R
import config.AdManager
import entity.SecondaryEntity
import com.seltelix.spt.core.ui.activity.viewmodel.HistoryViewModel
import com.seltelix.spt.core.ui.adapter.HistoryAdapter
import com.seltelix.spt.core.util.CommonUtils
import com.seltelix.spt.databinding.ActivityHistoryBinding
import kotlinx.coroutines.launch

class HistoryActivity : HistoryBaseActivity() {
    private lateinit var binding: ActivityHistoryBinding
    private val viewModel by viewModels<HistoryViewModel>()

    /**
     * Same object as this, used as the context and lifecycle owner below.
     */
    private val activityRef: HistoryActivity = this

    /**
     * Stays null until the first non-empty list arrives; bindHistoryList uses that null to choose
     * between creating the adapter and submitting a new list.
     */
    private var adapter: HistoryAdapter? = null

    private fun setupToolbar() {
        binding.toolbar.apply {
            titleText.text = getString(R.string.history)
            deleteAllButton.visibility = View.VISIBLE
        }
        bindClickListeners()
    }

    /**
     * Called only from refreshEmptyState after it checks that the list has entries, which is why
     * the !! reads of historyLiveData.value hold.
     */
    private fun bindHistoryList() {
        if (adapter == null) {
            adapter = HistoryAdapter(
                activityRef,
                viewModel.historyLiveData.value!!
            ).also {
                it.setOnDeleteListener(object : HistoryAdapter.OnDeleteListener {
                    override fun onDelete(id: Long) {
                        lifecycleScope.launch {
                            // Each value the delete flow emits triggers a full reload, so the
                            // observer sees the list without the removed entry.
                            viewModel.deleteHistory(id).collect {
                                viewModel.loadHistory()
                            }
                        }
                    }
                })
                it.setOnItemClickListener(object : HistoryAdapter.OnItemClickListener {
                    override fun onItemClick(historyData: SecondaryEntity) {
                        val intent = Intent(this@HistoryActivity,DetailActivity::class.java)
                        // If DetailActivity is already in the task, the activities above it are
                        // closed and that instance gets the intent instead of a new copy.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra(
                            "DETAIL_TITLE",getString(R.string.history)
                        )
                        // The entry's texts and source and target values travel as string-keyed
                        // extras.
                        intent.putExtra("DETAIL_REQUEST_TEXT", historyData.requestText)
                        intent.putExtra("DETAIL_RESPONSE_TEXT", historyData.responseText)
                        intent.putExtra("DETAIL_SOURCE", historyData.source)
                        intent.putExtra("DETAIL_TARGET", historyData.target)
                        startActivity(intent)
                    }
                })
            }
            binding.historyList.apply {
                adapter = this@HistoryActivity.adapter
                layoutManager = LinearLayoutManager(this@HistoryActivity)
                // Tells RecyclerView that item changes don't resize the list view itself, so it
                // can skip re-measuring it.
                setHasFixedSize(true)
            }
        } else {
            adapter?.submitList(viewModel.historyLiveData.value!!)
        }
    }

    private fun refreshEmptyState() {
        // A null value counts as empty, so the empty view shows until the first load finishes.
        val hasData = viewModel.historyLiveData.value?.isNotEmpty()?:false
        if(hasData) {
            binding.historyList.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            bindHistoryList()
        } else {
            binding.historyList.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners() {
        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.toolbar.deleteAllButton.setOnClickListener {
            // Both dialog strings are templates filled with the history label.
            val alertTitle = String.format(getString(R.string.dialog_list_all_delete_title),getString(R.string.history))
            val alertMessage= String.format(getString(R.string.dialog_list_all_delete_desc),getString(R.string.history))
            AlertDialog.Builder(activityRef)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setNegativeButton(getString(R.string.cancel)) { d, w ->
                    d.dismiss()
                }
                .setPositiveButton(getString(R.string.delete)) { d, w ->
                    lifecycleScope.launch {
                        // Each value the clear flow emits triggers a reload; with an empty result,
                        // refreshEmptyState shows the empty view.
                        viewModel.clearHistory().collect {
                            viewModel.loadHistory()
                        }

                    }
                }.create().show()
        }
    }

    private fun observeHistory() {
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // active.
        viewModel.historyLiveData.observe(activityRef) {
            refreshEmptyState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The observer is registered before loading starts; loading and toolbar setup then run as
        // separate child coroutines of one scope.
        lifecycleScope.launchWhenCreated {
            observeHistory()
            launch {
                viewModel.loadHistory()
            }
            launch {
                setupToolbar()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (AdManager.isAdEnabled()) {
            // The banner loads only while the container is not visible, so a container that is
            // already showing is skipped on resume.
            if (binding.adViewContainer.visibility != View.VISIBLE) {
                CommonUtils.loadBannerAd(
                    activityRef, createAdView(),
                    AdManager.getBannerUnitId(),
                    CommonUtils.getAdSize(activityRef, this.windowManager, binding.adViewContainer),
                    lifecycle, binding.adViewContainer
                )
            }
        }
    }
}
