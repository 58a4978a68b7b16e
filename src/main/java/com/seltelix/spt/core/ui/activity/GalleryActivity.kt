/*
 * Lets the user pick an image, crops it, hands the bitmap to the view model for text recognition
 * and returns the recognized text to the caller. Below Android R it uses GalleryPicker, whose
 * result comes back under request code 3000. From R on, it opens the system document picker (201),
 * copies the image to a JPEG in the external cache and crops it with UCrop, whose result is read
 * back through outputUri. Every path ends in viewModel.processBitmap, and the observer set up in
 * observeResult then either finishes with the text or shows a toast.
 */
package com.seltelix.spt.core.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.seltelix.spt.core.ui.activity.viewmodel.GalleryViewModel
import com.yalantis.ucrop.UCrop
import databinding.ActivityGalleryBinding
import picker.GalleryPicker
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R
import util.ImageUtil
import util.Logger

class GalleryActivity : GalleryBaseActivity() {
	private val viewModel by viewModels<GalleryViewModel>()
	private lateinit var binding: ActivityGalleryBinding
	/**
	 * Set in the 201 branch just before UCrop starts, and read again in the UCrop.REQUEST_CROP
	 * branch to load the cropped file.
	 */
	private var outputUri: Uri? = null

	companion object {
		private val TAG = GalleryActivity::class.java.simpleName
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window.setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		)
		window.setFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		)
		binding = ActivityGalleryBinding.inflate(layoutInflater)
		setContentView(binding.root)
		lifecycleScope.launch {
			initialize()
		}
	}

	private fun initialize() {
		// The observer is registered before the click listener exists, so it is already in place
		// before any bitmap can reach processBitmap.
		observeResult()
		viewModel.apply {
			// Missing extras become empty strings rather than null.
			sourceLanguage = intent.getStringExtra("intent_source") ?: ""
			targetLanguage = intent.getStringExtra("intent_target") ?: ""
			Logger.d(TAG, "source = $sourceLanguage, target = $targetLanguage")
		}
		setupClickListeners()
	}

	private fun setupClickListeners() {
		binding.btnGallery.setOnClickListener { onGalleryClick(it) }
	}

	private fun onGalleryClick(view: View) {
		// Devices below API 30 use the picker library with built-in crop; newer ones use
		// ACTION_OPEN_DOCUMENT and UCrop.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			GalleryPicker.with(this).run {
				galleryOnly()
				crop()
				compress(1024 * 2)
				start(3000)
			}
		} else {
			lifecycleScope.launch {
				Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
					addCategory(Intent.CATEGORY_OPENABLE)
					type = "image/*"
					// Requesting a persistable grant here is what lets
					// takePersistableUriPermission succeed in the 201 branch.
					flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				}.also {
					try {
						startActivityForResult(it, 201)
					} catch (e: ActivityNotFoundException) {
						val message = "There is no program that can open the file."
						Logger.e(TAG, message, e)
						withContext(Dispatchers.Main) {
							showToast(message)
						}
					}
				}
			}
		}
	}

	private fun observeResult() {
		viewModel.resultData.observe(this) {
			// Recognition is over: the gallery button comes back and the progress view goes.
			binding.btnGallery.visibility = View.VISIBLE
			binding.progressLayout.visibility = View.GONE
			// A null result is treated as a failed task; an empty string means nothing was
			// recognized, and pendingText is shown with all line breaks removed, so "a\r\nb"
			// becomes "ab".
			it?.apply {
				if (this.isNotEmpty()) {
					Intent().apply {
						putExtra("STRING_OCR_RESULT", it)
						setResult(RESULT_OK, this)
					}
					// Closes the screen, carrying the RESULT_OK intent with the text back to the
					// caller.
					onBackPressed()
				} else {
					showToast(
						String.format(
							getString(R.string.msg_select_capture_text), viewModel.pendingText.replace(
								"(\r\n|\r|\n|\n\r)".toRegex(), ""
							)
						)
					)
				}
			} ?: run {
				val message = getString(R.string.error_recognize_task_failure)
				showToast(message)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			3000 -> {
				if (resultCode == RESULT_OK) {
					var stream: InputStream? = null
					try {
						// If there is no data or no uri, stream stays null.
						stream = data?.data?.run {
							contentResolver.openInputStream(this)
						}
						val bitmap = BitmapFactory.decodeStream(stream)
						binding.apply {
							btnGallery.visibility = View.INVISIBLE
							progressLayout.visibility = View.VISIBLE
						}
						showToast(getString(R.string.msg_loading_recognize))
						// The stream is already fully decoded, so closing it in finally does not
						// affect this coroutine.
						lifecycleScope.launch {
							viewModel.processBitmap(bitmap)
						}
					} catch (e: Exception) {
						val message = String.format(
							getString(R.string.error_camera_image_failure), "GAL-OAR-E"
						)
						Logger.e(TAG, message, e)
						showToast(message)
					} finally {
						stream?.close()
					}
				}
			}
			201 -> {
				// resultCode is not checked here; only data with a non-null uri goes further.
				if (data != null) {
					val documentUri: Uri? = data.data
					if (documentUri != null) {
						contentResolver.takePersistableUriPermission(
							documentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
						)
						Logger.d(
							TAG,
							"OPEN_DOCUMENT_REQUEST_CODE documentUri = $documentUri"
						)
						binding.btnGallery.visibility = View.GONE
						// File work runs on the IO dispatcher. The image is decoded, written to
						// cacheCaptureFile.jpg in the external cache at JPEG quality 100, and then
						// passed to UCrop.
						lifecycleScope.launch(Dispatchers.IO) {
							var inputStream: InputStream? = null
							var outputStream: FileOutputStream? = null
							try {
								val outDir = File(externalCacheDir!!.absolutePath)
								inputStream = contentResolver.openInputStream(documentUri)
								val bitmap = BitmapFactory.decodeStream(inputStream)
								val outputUri = outDir.toString() + "/" + "cacheCaptureFile" + ".jpg"
								val uri = Uri.parse(outputUri)
								val cacheFile = File(uri.toString())
								cacheFile.createNewFile()
								outputStream = cacheFile.outputStream()
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
								// UCrop writes its cropped image to this path; the same value is
								// read back once the crop result arrives.
								this@GalleryActivity.outputUri = Uri.parse(outDir.toString() + "/cropFile.jpg")
								val options = UCrop.Options().apply {
									setFreeStyleCropEnabled(true)
								}
								UCrop.of(Uri.fromFile(cacheFile), this@GalleryActivity.outputUri!!).apply {
									withOptions(options)
									// The crop frame starts at 16:9, but free-style cropping lets
									// the user change it.
									withAspectRatio(16F, 9F)
									start(this@GalleryActivity)
								}
							} catch (e: Exception) {
								Logger.e(TAG, e.stackTraceToString())
								// The screen is closed on the main thread, as views and back handling need.
								withContext(Dispatchers.Main) {
									setResult(RESULT_CANCELED)
									onBackPressed()
								}
							} finally {
								// The progress view is hidden on the main thread whether the copy
								// succeeded or failed.
								lifecycleScope.launch(Dispatchers.Main) {
									binding.progressLayout.visibility = View.GONE
								}
								inputStream?.close()
								outputStream?.apply {
									flush()
									close()
								}
							}
						}
					}
				}
			}
			UCrop.REQUEST_CROP -> {
				if (resultCode == RESULT_OK) {
					lifecycleScope.launch {
						val bitmap =
							async(Dispatchers.IO) { ImageUtil.loadBitmap(outputUri.toString()) }.await()
						binding.progressLayout.visibility = View.VISIBLE
						viewModel.processBitmap(bitmap)
					}
				} else {
					// A cancelled or failed crop is only logged, and the screen stays open.
					val cropError = data?.let { UCrop.getError(it) }
					if (cropError != null) {
						Logger.e(TAG, cropError.stackTraceToString())
					} else {
						Logger.e(TAG, "cropError is null!")
					}
				}
			}
			else -> {
				// Any other request code goes to the base class.
				@Suppress("DEPRECATION") super.onActivityResult(
					requestCode, resultCode, data
				)
			}
		}
	}
}
