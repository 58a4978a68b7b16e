/*
 * Sends a bitmap to the callable cloud function "annotateImage" as a text-detection request and
 * publishes the recognized text through a MutableLiveData, or null on failure. recognize encodes
 * the bitmap off the main thread and builds the JSON body with buildRequest. extractResult turns
 * the callable's reply into a Gson tree, and onRecognitionComplete walks that tree and posts the
 * joined text. Every failure path goes through reportErrorCode, which logs a distinct code (E800
 * to E803) and posts null, so null is the only failure signal observers get. The two camera checks
 * only ask whether the provider has a back or a front camera.
 */
package app.textrecognition

import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import recognizer.TextRecognizer
import timber.log.Timber
import util.BitmapEncoder
import util.Logger

class CloudTextRecognizer : TextRecognizer {
    /**
     * Returns as soon as the call is started, and the result arrives later through postValue, so
     * callers must observe recognizedText rather than rely on this call finishing.
     */
    override suspend fun recognize(bitmap: Bitmap?, recognizedText: MutableLiveData<String?>) {
        if (bitmap is Bitmap) {
            val base64enc = withContext(Dispatchers.Default) {
                BitmapEncoder.encode(bitmap)
            }
            // If the call fails, extractResult throws when it reads task.result, so the
            // continuation fails too; a failed continuation reaches both listeners below, and each
            // of them posts null.
            FirebaseFunctions.getInstance().getHttpsCallable("annotateImage").call(buildRequest(base64enc)).continueWith {
                extractResult(it)
            }.addOnCompleteListener {
                onRecognitionComplete(recognizedText, it)
            }.addOnFailureListener {
                onRecognitionFailed(recognizedText, it)
            }
        } else {
            // A null bitmap makes no network call and reports E803 at once.
            Timber.e("Bitmap is Null")
            reportErrorCode("E803", recognizedText)
        }
    }

    override fun supportsCapture(cameraProvider: ProcessCameraProvider?): Boolean {
        // A null provider yields false rather than throwing, and supportsAnalysis behaves the same
        // way.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    override fun supportsAnalysis(cameraProvider: ProcessCameraProvider?): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * postValue can be called from any thread, so this works both from the coroutine and from Task
     * callbacks.
     */
    private fun reportErrorCode(code: String, recognizedText: MutableLiveData<String?>) {
        Logger.log(TAG, "[$code] recognizeImageText <<")
        recognizedText.postValue(null)
    }

    /**
     * Produces {"image":{"content":<encoded>},"features":[{"type":"TEXT_DETECTION"}]} as a string,
     * which is the shape of a Cloud Vision annotate request.
     */
    private fun buildRequest(base64enc: String): String {
        val request = JsonObject()

        val image = JsonObject()
        val encoded = JsonPrimitive(base64enc)
        image.add("content", encoded)
        request.add("image", image)

        val feature = JsonObject()
        feature.add("type", JsonPrimitive("TEXT_DETECTION"))

        val features = JsonArray()
        features.add(feature)

        request.add("features", features)
        return request.toString()
    }

    /**
     * Round-trips the callable's plain data (maps, lists, primitives) through Gson to get a
     * JsonElement tree; a null result becomes JsonNull, which later fails asJsonArray and ends as
     * E800.
     */
    private fun extractResult(task: Task<HttpsCallableResult>): JsonElement {
        val result = task.result?.data
        return JsonParser.parseString(Gson().toJson(result))
    }

    // Walks pages, blocks, paragraphs, words and symbols, logging each level and joining the text.
    private fun onRecognitionComplete(recognizedText: MutableLiveData<String?>, task: Task<JsonElement>) {
        val errorCode: String
        var resultText = ""
        if (task.isSuccessful) {
            val runCatching = runCatching {
                Timber.d("recognizeImageText is Successful")
                // Only the first element of the response array is read; a missing field makes get
                // return null, the next call throws, and runCatching turns that into E800.
                val annotations = task.result!!.asJsonArray.get(0).asJsonObject
                    .get("fullTextAnnotation").asJsonObject
                Timber.d("Complete annotation:")
                Timber.d(annotations.get("text").asString)

                val pages = annotations.get("pages")
                for (page in pages.asJsonArray) {
                    val blocks = page.asJsonObject.get("blocks")
                    for (block in blocks.asJsonArray) {
                        var blockText = ""
                        val paragraphs = block.asJsonObject.get("paragraphs")
                        for (paragraph in paragraphs.asJsonArray) {
                            var paraText = ""
                            val words = paragraph.asJsonObject.get("words")
                            for (word in words.asJsonArray) {
                                var wordText = ""
                                val symbols = word.asJsonObject.get("symbols")
                                for (symbol in symbols.asJsonArray) {
                                    // A missing "confidence" on any symbol, word or paragraph
                                    // throws on asFloat and discards the whole result, while a
                                    // missing "boundingBox" is only logged as "null".
                                    wordText += symbol.asJsonObject.get("text").asString
                                    Timber.d(
                                        String.format(
                                            "Symbol text: %s (confidence: %f)%n",
                                            symbol.asJsonObject.get("text").asString,
                                            symbol.asJsonObject.get("confidence").asFloat
                                        )
                                    )
                                }
                                Timber.d(
                                    String.format(
                                        "Word text: %s (confidence: %f)%n%n",
                                        wordText,
                                        word.asJsonObject.get("confidence").asFloat
                                    )
                                )
                                Timber.d(
                                    String.format(
                                        "Word bounding box: %s%n",
                                        word.asJsonObject.get("boundingBox")
                                    )
                                )
                                // Each word is followed by one space, and paragraphs and blocks
                                // are appended with no separator; for example, paragraphs [Hello,
                                // world] and [Bye] give "Hello world Bye " with a trailing space.
                                paraText = String.format("%s%s ", paraText, wordText)
                            }
                            Timber.d(String.format("%nParagraph: %n%s%n", paraText))
                            Timber.d(
                                String.format(
                                    "Paragraph bounding box: %s%n",
                                    paragraph.asJsonObject.get("boundingBox")
                                )
                            )
                            Timber.d(
                                String.format(
                                    "Paragraph Confidence: %f%n",
                                    paragraph.asJsonObject
                                        .get("confidence").asFloat
                                )
                            )
                            blockText += paraText
                        }
                        resultText += blockText
                    }
                }
            }
            // A response with no pages or no blocks still succeeds and posts an empty string
            // rather than null.
            if (runCatching.isSuccess) {
                recognizedText.postValue(resultText)
                return
            } else {
                val exception = runCatching.exceptionOrNull()
                Timber.e(exception!!.stackTraceToString())
                errorCode = "E800"
            }
        } else {
            // E801 covers a failed call or a failed extractResult, while E800 covers a reply whose
            // shape did not match the walk above.
            val exception = task.exception
            Timber.e(exception!!.stackTraceToString())
            errorCode = "E801"
        }
        reportErrorCode(errorCode, recognizedText)
    }

    private fun onRecognitionFailed(recognizedText: MutableLiveData<String?>, exception: Exception) {
        Timber.e(exception.stackTraceToString())
        reportErrorCode("E802", recognizedText)
    }

    companion object {
        /**
         * Log tag passed to Logger.log together with the error code.
         */
        private val TAG = CloudTextRecognizer::class.java.simpleName
    }
}
