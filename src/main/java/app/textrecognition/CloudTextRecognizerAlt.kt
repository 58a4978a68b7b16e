/*
 * Turns a bitmap into recognized text by calling the cloud function "annotateImage" with a
 * TEXT_DETECTION request, and posts the text, or null on failure, to a MutableLiveData. The flow
 * is encode on Dispatchers.Default, then buildRequest, the callable, extractResult and finally
 * onRecognitionComplete, which walks the annotation tree and concatenates word text. All failures
 * funnel into reportErrorCode with codes E900 to E903, and each one ends in a null post. Nothing
 * here checks camera support; the class only handles recognition.
 */
package app.textrecognition

import android.graphics.Bitmap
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
import recognizer.TextRecognizerAlt
import timber.log.Timber
import util.BitmapEncoder
import util.Logger

class CloudTextRecognizerAlt : TextRecognizerAlt {
    /**
     * The suspend part covers only the encoding; the network reply is delivered asynchronously to
     * recognizedText after this function has returned.
     */
    override suspend fun recognize(bitmap: Bitmap?, recognizedText: MutableLiveData<String?>) {
        if (bitmap is Bitmap) {
            val base64enc = withContext(Dispatchers.Default) {
                BitmapEncoder.encode(bitmap)
            }
            // The request body is sent as a JSON string; continueWith converts the reply before
            // the listeners see it, so both listeners receive a Task<JsonElement>.
            FirebaseFunctions.getInstance().getHttpsCallable("annotateImage").call(buildRequest(base64enc)).continueWith {
                extractResult(it)
            }.addOnCompleteListener {
                onRecognitionComplete(recognizedText, it)
            }.addOnFailureListener {
                onRecognitionFailed(recognizedText, it)
            }
        } else {
            // With no bitmap there is nothing to encode, so E903 is reported without contacting
            // the function.
            Timber.e("Bitmap is Null")
            reportErrorCode("E903", recognizedText)
        }
    }

    /**
     * Observers cannot tell failure codes apart because each one only produces null; the code
     * appears only in the Logger output.
     */
    private fun reportErrorCode(code: String, recognizedText: MutableLiveData<String?>) {
        Logger.log(TAG, "[$code] recognizeImageText <<")
        recognizedText.postValue(null)
    }

    /**
     * The single features entry asks only for TEXT_DETECTION, and its fullTextAnnotation is what
     * onRecognitionComplete later reads.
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
     * Reading task.result on a failed task throws, which fails the continuation and sends control
     * to the E901 and E902 paths.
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
                // The walk expects
                // response[0].fullTextAnnotation.pages[].blocks[].paragraphs[].words[].symbols[].text;
                // any other shape throws inside runCatching and is reported as E900.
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
                                    // Symbols are joined with no separator to rebuild a word, e.g.
                                    // symbols "c", "a" and "t" give "cat".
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
                                // A space is appended after every word, including the last one in
                                // a paragraph, and that trailing space is the only gap between
                                // paragraphs.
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
            // An empty string is posted when the tree has no pages or blocks, which observers
            // receive as success.
            if (runCatching.isSuccess) {
                recognizedText.postValue(resultText)
                return
            } else {
                val exception = runCatching.exceptionOrNull()
                Timber.e(exception!!.stackTraceToString())
                // Unlike the code above, this code marks a reply that arrived but could not be
                // walked.
                errorCode = "E900"
            }
        } else {
            val exception = task.exception
            Timber.e(exception!!.stackTraceToString())
            errorCode = "E901"
        }
        reportErrorCode(errorCode, recognizedText)
    }

    private fun onRecognitionFailed(recognizedText: MutableLiveData<String?>, exception: Exception) {
        // Logs the full stack trace before the code, since reportErrorCode records only the code
        // itself.
        Timber.e(exception.stackTraceToString())
        reportErrorCode("E902", recognizedText)
    }

    companion object {
        private val TAG = CloudTextRecognizerAlt::class.java.simpleName
    }
}
