package com.seltelix.spt.core.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.seltelix.spt.core.ui.activity.viewmodel.CaptureViewModel
import com.yalantis.ucrop.UCrop
import databinding.ActivityCaptureBinding
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.TestLogger
import res.StringRes
import util.Logger
import util.ScreenSizes
import util.ImageUtil

class CaptureActivity : CaptureBaseActivity() {

    companion object {
        private val TAG = CaptureActivity::class.java.simpleName
    }

    private val viewModel : CaptureViewModel by viewModels()

    private lateinit var binding : ActivityCaptureBinding
    private lateinit var containerLayout: RelativeLayout
    private lateinit var viewFinder: PreviewView

    private lateinit var displayManager : DisplayManager

    /**
     *  디스플레이 리스너
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(p0: Int) {
        }

        override fun onDisplayRemoved(p0: Int) {
        }

        override fun onDisplayChanged(p0: Int) {
            with(binding) {
                // This keeps the capture rotation in step with the display, so pictures taken
                // after a rotation are saved upright.
                viewModel.cameraSelector?.setTargetRotation(previewContainer.display.rotation)
                viewModel.captureState
            }
        }

    }


    private fun configureCamera() {
        try {
            //  화면에 대한 사이즈 및 width, height를 구해서 카메라에 대한 사이즈를 구한다.

            val displayWidth = applicationContext.resources.displayMetrics.widthPixels
            val displayHeight = applicationContext.resources.displayMetrics.heightPixels
            TestLogger.log("[TEST] dmWidth = ${displayWidth}, dmHeight = ${displayHeight}")

            //  초기 표시 화면 방향을 가져옵니다. 아래 회전 이벤트를 수신하기 위해 onDisplayChanged()가 호출됩니다.
            val rotation = viewFinder.display.rotation

            //  화면 크기 계산 처리
            val screenSize = ScreenSizes.getSize(displayWidth)
            TestLogger.log("[TEST] ScreenSize Width = ${screenSize.width}, Height = ${screenSize.height}")

            //  카메라 라이브러리에 바인딩 된 한 번에 하나의 카메라 가져오기. cameraProvider 초기화 여부를 확인한다.
            val inCameraProvider = viewModel.cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            //  viewModel의 Camera 렌즈 방향을 사용해 CameraSelector를 선언한다.
            val preferredLensFacing = viewModel.lensFacing
            val inCameraSelectedInfo =
                CameraSelector.Builder().requireLensFacing(preferredLensFacing).build()

            //  프리뷰 빌더 초기화
            viewModel.captureConfig = Preview.Builder()
                .setTargetResolution(screenSize)
                .setTargetRotation(rotation)
                .build()

            //  캡처 빌더 초기화
            viewModel.cameraSelector = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) //  지연 최소화 모드
                .setTargetResolution(screenSize)
                .setTargetRotation(rotation)    //  캡처 프로세스 중에 결과를 회전시키기.
                .build()

            //  다시 바인딩 하기 전에 모든 카메라 라이브러리에서 초기화해야함.
            inCameraProvider.unbindAll()
            viewModel.camera = (
                viewModel.cameraProvider?.bindToLifecycle(
                    this,
                    inCameraSelectedInfo,
                    viewModel.captureConfig,
                    viewModel.cameraSelector
                )
            )
            // The surface provider is attached after binding, so preview frames go to viewFinder
            // once the Preview use case is active.
            viewModel.captureConfig?.setSurfaceProvider(viewFinder.surfaceProvider)

            //  캡처 버튼 처리
            setupCaptureButton()

        } catch (e: Exception) {
            showToast(String.format(getString(StringRes.error_camera_configure), "BPE"))
            TestLogger.logError(e)
            finish()
        }
    }

    /**
     *  카메라 핸들러 초기화
     */
    private fun initCamera() {
        displayManager =
            getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        displayManager.registerDisplayListener(displayListener, null)

        viewModel.run {
            //  카메라 제공 업체 및 선택 관리하기
            cameraExecutor = Executors.newSingleThreadExecutor()
            imageAnalysis = ProcessCameraProvider.getInstance(this@CaptureActivity)

            imageAnalysis?.addListener(
                {
                    // This listener runs on the main executor only after the provider future has
                    // completed, so get() returns without blocking.
                    cameraProvider = imageAnalysis?.get()
                    lensFacing =
                        when {
                            //  후면 카메라 여부
                            isCameraAvailable() -> CameraSelector.LENS_FACING_BACK
                            isFrontCameraAvailable() -> CameraSelector.LENS_FACING_FRONT
                            else -> throw IllegalStateException("Back and Front camera are unavailable.")
                        }

                    // configureCamera runs only here, after cameraProvider and lensFacing have
                    // been set, which is why it can rely on both.
                    configureCamera()

                }, ContextCompat.getMainExecutor(this@CaptureActivity)
            )
        }
    }


    private suspend fun loadIntentExtrasSuspend() {
        //  CaptureViewModel LiveData Obj 구독
        observeOcrResult()
        viewModel.run {
            //  intentExtras 초기화
            sourceLanguage = intent.getStringExtra("intent_source") ?: ""
            targetLanguage = intent.getStringExtra("intent_target") ?: ""
            //  초기화 된 엑기스값으로 필요한 스트링 작업
            loadLanguageCode()
        }
    }

    /**
     * Listener for button used to capture photo
     */
    private fun setupCaptureButton() {
        with(binding) {
            captureButton.setOnClickListener {
                // The loading view is shown and the button is disabled while a capture is in
                // progress, so repeated taps cannot start overlapping captures.
                loadingView.visibility = View.VISIBLE
                it.isClickable = false
                viewModel.cameraSelector?.apply {
                    val externalDir = externalCacheDir?.absolutePath
                    //  저장 경로
                    val rootDirectory = File(externalDir!!)
                    //  파일명
                    val captureFile = File(rootDirectory, "captureFile.jpg")
                    val metadata = ImageCapture.Metadata().apply {

                        //  false if no horizontal reversal is done
                        isReversedHorizontal = viewModel.lensFacing == CameraSelector.LENS_FACING_FRONT
                    }
                    //  이미지 캡쳐에 대한 파일 또는 출력 스트림 옵션
                    val outputFileOptions = ImageCapture.OutputFileOptions.Builder(captureFile)
                        .setMetadata(metadata)
                        .build()



                    //  단일 이미지 찍기.
                    //  listener 콜백의 구현 콜백. requested after 이미지 캡처
                    takePicture(
                        outputFileOptions,
                        viewModel.cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                            /**
                             *  호출 된 경우 디스크, mediastore또는 출력 공간에 데이터가 작성되고
                             *  사용자에게 다시 피드백 할 수 있는 이미지를 사용할 수있는 경우.
                             */
                            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                // When savedUri is null, this falls back to the file URI of
                                // captureFile so the crop step always gets a source.
                                val savedUri = outputFileResults.savedUri ?: Uri.fromFile(captureFile)
                                try {
                                    // 사용자에게 계속/잘라내는 옵션 이미지
                                    val options = UCrop.Options().apply {
                                        setFreeStyleCropEnabled(true)
                                    }

                                    //  편집 된 이미지 uri를 출력 파일 이름과 함께 옵션에 전달합니다.
                                    viewModel.imageUri = "$rootDirectory/cropFile.jpg".toUri()

                                    /**
                                     *  한 활동에서 시작된 활동의 결과를 처리하려면 전화 걸 활동에서 시작
                                     */
                                    UCrop.of(savedUri, viewModel.imageUri!!)
                                        .withOptions(options)
                                        .withAspectRatio(16f, 9f)  //  ucrop 좌측 상단 자르기 컨트롤에 대한 비율 설정.
                                        .start(this@CaptureActivity)

                                } catch (e: Exception) {
                                    Logger.log(TAG, e.stackTraceToString())

                                    setResult(Activity.RESULT_CANCELED)
                                    onBackPressed()

                                } finally {
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        loadingView.visibility = View.GONE
                                    }
                                }
                            }

                            override fun onError(exception: ImageCaptureException) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    loadingView.visibility = View.GONE

                                    Logger.log(TAG, exception.stackTraceToString())

                                    showToast("[E101] ${getString(StringRes.error_crop_failure)}")
                                    setResult(Activity.RESULT_CANCELED)
                                    onBackPressed()
                                }
                            }
                        })
                }
            }
        }
    }

    //  LiveData object subscription
    private fun observeOcrResult() {
        viewModel.resultData.observe(this) { rs ->
            // Recognition is over: the preview comes back and the loading view goes.
            with(binding) {
                rlCaptureContainer.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
            if (rs != null) {

                // A non-empty result is returned to the caller. An empty one asks the user to
                // select text. A null one is treated as a recognition failure.
                if (rs.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("STRING_OCR_RESULT", rs)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                } else {
                    val msg = getString(StringRes.msg_select_capture_text)
                    val lang = viewModel.languageCode // 수신 된 언어 코드
                    // This strips every line-break form from the language code before formatting,
                    // so "ko\r\n" becomes "ko".
                    val lineSeparatorRegex = """(\r\n|\r|\n|\n\r)""".toRegex()
                    showToast(String.format(msg, lang.replace(lineSeparatorRegex, "")))
                }

            } else {
                showToast(getString(StringRes.error_recognize_task_failure))
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // lifecycleScope runs on Dispatchers.Main.immediate, so this body runs at once up to the
        // first suspension, and containerLayout and viewFinder are set before onCreate returns.
        lifecycleScope.launch {

            containerLayout = binding.rlCaptureContainer
            viewFinder = binding.viewFinder

            //  intentExtra 로드 및 데이터 관찰
            loadIntentExtrasSuspend()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    lifecycleScope.launch {
                        // 모든 Bitmap 작업이 백그라운드 스레드에서 실행되도록 함. (Coroutine)
                        val bitmap = async(Dispatchers.IO) {
                            ImageUtil.loadBitmap("${viewModel.imageUri}")
                        }.await()

                        with(binding) {
                            //  미리보기 레이아웃
                            rlCaptureContainer.visibility = View.INVISIBLE
                            //  로딩프로그레스
                            loadingView.visibility = View.VISIBLE
                        }
                        viewModel.processBitmap(bitmap)
                    }
                } else {
                    // data can be null when the crop is cancelled, so the error is read only when
                    // data is present.
                    val cropError = data?.let { UCrop.getError(it) }
                    if (cropError != null) {
                        Logger.log(TAG, cropError.stackTraceToString())
                    } else {
                        Logger.log(TAG, "cropError is null!")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with registerDisplayListener in initCamera.
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launchWhenStarted {
            initCamera()
        }
    }


    override fun onStop() {
        super.onStop()
        // Unbinding on stop releases the camera and its executor, and onStart binds it again
        // through initCamera, which makes a new executor.
        viewModel.cameraProvider?.unbindAll()
        viewModel.cameraExecutor.shutdown()
    }
}
