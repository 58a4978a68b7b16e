/*
 * Shows the saved favorites held in a view model's LiveData, switching between a list and an empty
 * view each time that data changes. The LiveData observer is the only path that updates the
 * screen: it builds the adapter on the first non-empty value and only refreshes its items
 * afterwards. Single deletes and clear-all run through view-model flows and then call
 * loadFavorites, which feeds the same observer again. A banner ad loads on resume only when ads
 * are enabled.
 */
package com.seltelix.spt.core.ui.activity

import config.AdManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltelix.spt.core.ui.activity.viewmodel.FavoriteViewModel
import com.seltelix.spt.core.util.CommonUtils
import databinding.ActivityFavoriteBinding
import kotlinx.coroutines.launch
import adapters.FavoriteAdapter
import app.R

class FavoriteActivity : FavoriteBaseActivity() {
    private lateinit var binding: ActivityFavoriteBinding
    private val viewModel: FavoriteViewModel by viewModels()
    private var adapter : FavoriteAdapter? = null
    /**
     * Keeps a reference to the activity for use inside apply blocks, where `this` means the
     * adapter or the Intent instead.
     */
    private val activity: FavoriteActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoriteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // observeFavorites runs first, so the observer is in place before either child coroutine
        // starts loading.
        lifecycleScope.launch {
            observeFavorites()
            launch {
                viewModel.loadFavorites()
            }
            launch {
                showErrorFromCoroutine()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (!AdManager.isAdEnabled()) {
            return
        }
        // A visible container counts as an ad already in place, so coming back to the screen does
        // not load a second banner.
        if (binding.adViewContainer.visibility == View.VISIBLE) {
            return
        }
        CommonUtils.loadBannerAd(activity, createAdView(), AdManager.getFavoriteBannerUnitId(), CommonUtils.getAdSize(activity, windowManager, binding.adViewContainer), lifecycle, binding.adViewContainer)
    }

    private fun showErrorFromCoroutine() {
        with(binding.header) {
            headerTitle.text = getString(R.string.exception_clipboard_empty)
            deleteAllButton.visibility = View.VISIBLE
        }
        setupClickListeners()
    }

    private fun updateAdapter() {
        if (adapter == null) {
            // This is reached only from updateVisibility once the value is non-empty, which is why
            // the non-null assertion holds here.
            adapter = FavoriteAdapter(activity, viewModel.favoritesLiveData.value!!).apply {
                setOnDeleteListener { deleteId ->
                    lifecycleScope.launch {
                        // Reload the list whenever the delete flow emits, whatever its result
                        viewModel.deleteFavorite(deleteId).collect {
                            // Reloading posts a new list to the LiveData, and the observer then
                            // pushes it into this adapter through updateItems.
                            viewModel.loadFavorites()
                        }
                    }
                }
                setOnItemClickListener { favoriteData ->
                    startActivity(Intent(activity, DetailActivity::class.java).apply {
                        // If DetailActivity is already on the back stack, the activities above it
                        // are cleared instead of stacking another copy.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtra("DETAIL_TITLE", getString(R.string.exception_clipboard_empty))
                        putExtra("DETAIL_REQUEST_TEXT", favoriteData.requestText)
                        putExtra("DETAIL_RESPONSE_TEXT", favoriteData.responseText)
                        putExtra("DETAIL_SOURCE", favoriteData.source)
                        putExtra("DETAIL_TARGET", favoriteData.target)
                    })
                }
            }

            binding.favoritesList.apply {
                this.adapter = this@FavoriteActivity.adapter
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
            }
        } else {
            // Later emissions reuse the existing adapter, keeping its listeners and the
            // RecyclerView setup.
            adapter!!.updateItems(viewModel.favoritesLiveData.value!!)
        }
    }

    private fun updateVisibility() {
        // A null value counts as empty, so the empty view is shown before the first load finishes.
        val hasFavorites = viewModel.favoritesLiveData.value?.isNotEmpty() == true
        if (hasFavorites) {
            binding.favoritesList.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            updateAdapter()
        } else if (!hasFavorites) {
            // The adapter is kept with its old items, and the next non-empty emission refreshes
            // it.
            binding.favoritesList.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        with(binding.header) {
            backButton.setOnClickListener { onBackPressed() }

            deleteAllButton.setOnClickListener {
                // Clearing runs only after the user confirms, and the negative button just closes
                // the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(String.format(getString(R.string.dialog_list_all_delete_title), getString(R.string.exception_clipboard_empty)))
                    .setMessage(String.format(getString(R.string.dialog_list_all_delete_desc), getString(R.string.exception_clipboard_empty)))
                    .setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(getString(R.string.yes)) { _, _ ->
                        lifecycleScope.launch {
                            // Reload the list whenever the clear flow emits, whatever its result
                            viewModel.clearFavorites().collect {
                                viewModel.loadFavorites()
                            }
                        }
                    }.create().show()
            }
        }
    }

    private fun observeFavorites() {
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        viewModel.favoritesLiveData.observe(this) {
            updateVisibility()
        }
    }

}
