package app.textrecognition

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.google.firebase.functions.u_2
import recognizer.TextRecognizerAlt
import s5.d_2
import s5.e_2
import s5.g_2
import s5.j_2
import s5.m_2
import util.BitmapEncoder
import util.Logger
import x3.i_2

class CloudTextRecognizerAlt : TextRecognizerAlt {
    /**
     * Each path posts one value to recognizedText: joined text on success, or null with a logged
     * code from E900 to E903.
     */
    override suspend fun recognize(bitmap: Bitmap?, recognizedText: MutableLiveData<String?>) {
        if (bitmap is Bitmap) {
            val base64enc = oa.f_2.e(oa.q0_2.b()) {
                BitmapEncoder.encode(bitmap)
            }
            g5.a_2.a(p5.a_2.a).k("annotateImage").a(buildRequest(base64enc)).h {
                extractResult(it)
            }.c {
                onRecognitionComplete(recognizedText, it)
            }.e {
                onRecognitionFailed(recognizedText, it)
            }
        } else {
            // A null bitmap gives E903 and sends no request.
            ob.a_2.a.b("Bitmap is Null")
            reportErrorCode("E903", recognizedText)
        }
    }

    /**
     * This is the only place failures post. Null means failure, because the success path always
     * posts a string, even an empty one.
     */
    private fun reportErrorCode(code: String, recognizedText: MutableLiveData<String?>) {
        Logger.log(TAG, "[$code] recognizeImageText <<")
        recognizedText.postValue(null)
    }

    /**
     * The encoded image goes under image.content, and one TEXT_DETECTION feature is requested.
     */
    private fun buildRequest(base64enc: String): String {
        val request = j_2()

        val image = j_2()
        val encoded = s5.m_2(base64enc)
        image.o("content", encoded)
        request.o("image", image)

        val feature = j_2()
        feature.o("type", m_2("TEXT_DETECTION"))

        val features = e_2()
        features.o(feature)

        request.o("features", features)
        return request.toString()
    }

    private fun extractResult(task: i_2<u_2>): g_2 {
        val result = task.l()?.a()
        return s5.l_2.c(d_2().k(result))
    }

    // Walks pages, blocks, paragraphs, words and symbols, logging each level and joining the text.
    private fun onRecognitionComplete(recognizedText: MutableLiveData<String?>, task: i_2<g_2>) {
        // Assigned only on failure branches. Success returns before reportErrorCode runs.
        val errorCode: String
        var resultText = ""
        if (task.p()) {
            // An exception from any missing or mistyped field while walking the response is caught
            // and reported as E900.
            val runCatching = runCatching {
                ob.a_2.a.a("recognizeImageText is Successful")
                // Only the entry at index 0 is used.
                val annotations = task.l()!!.e().p(0).f()
                    .q("fullTextAnnotation").f()
                ob.a_2.a.a("Complete annotation:")
                ob.a_2.a.a(annotations.q("text").h())

                // The result is assembled from symbols, not from the full text field logged above.
                val pages = annotations.q("pages")
                for (page in pages.e()) {
                    val blocks = page.f().q("blocks")
                    for (block in blocks.e()) {
                        var blockText = ""
                        val paragraphs = block.f().q("paragraphs")
                        for (paragraph in paragraphs.e()) {
                            var paraText = ""
                            val words = paragraph.f().q("words")
                            for (word in words.e()) {
                                var wordText = ""
                                val symbols = word.f().q("symbols")
                                for (symbol in symbols.e()) {
                                    wordText += symbol.f().q("text").h()
                                    ob.a_2.a.a(
                                        String.format(
                                            "Symbol text: %s (confidence: %f)%n",
                                            symbol.f().q("text").h(),
                                            symbol.f().q("confidence").c()
                                        )
                                    )
                                }
                                ob.a_2.a.a(
                                    String.format(
                                        "Word text: %s (confidence: %f)%n%n",
                                        wordText,
                                        word.f().q("confidence").c()
                                    )
                                )
                                ob.a_2.a.a(
                                    String.format(
                                        "Word bounding box: %s%n",
                                        word.f().q("boundingBox")
                                    )
                                )
                                // A space follows every word, including the last, so "Hi" and
                                // "there" become "Hi there ".
                                paraText = String.format("%s%s ", paraText, wordText)
                            }
                            ob.a_2.a.a(String.format("%nParagraph: %n%s%n", paraText))
                            ob.a_2.a.a(
                                String.format(
                                    "Paragraph bounding box: %s%n",
                                    paragraph.f().q("boundingBox")
                                )
                            )
                            ob.a_2.a.a(
                                String.format(
                                    "Paragraph Confidence: %f%n",
                                    paragraph.f()
                                        .q("confidence").c()
                                )
                            )
                            // Nothing is inserted between paragraphs or blocks. Paragraphs
                            // ["A","B"] and ["C"] yield "A B C ".
                            blockText += paraText
                        }
                        resultText += blockText
                    }
                }
            }
            if (runCatching.isSuccess) {
                recognizedText.postValue(resultText)
                return
            } else {
                val exception = runCatching.exceptionOrNull()
                ob.a_2.a.b(exception!!.stackTraceToString())
                errorCode = "E900"
            }
        } else {
            val exception = task.k()
            ob.a_2.a.b(exception!!.stackTraceToString())
            // E901 is an unsuccessful task that still reached completion.
            errorCode = "E901"
        }
        reportErrorCode(errorCode, recognizedText)
    }

    /**
     * Logs the exception and reports E902, distinct from E901.
     */
    private fun onRecognitionFailed(recognizedText: MutableLiveData<String?>, exception: Exception) {
        ob.a_2.a.b(exception.stackTraceToString())
        reportErrorCode("E902", recognizedText)
    }

    companion object {
        private val TAG = CloudTextRecognizerAlt::class.java.simpleName
    }
}
