package app.textrecognition

import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import com.google.firebase.functions.u_2
import recognizer.TextRecognizer
import s5.g_2
import s5.j_2
import s5.m_2
import util.BitmapEncoder
import util.Logger
import x3.i_2

class CloudTextRecognizer : TextRecognizer {
    /**
     * Posts one value to recognizedText per path: the joined text on success or null on any
     * failure, with codes E800 to E803 in the log.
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
            // A null bitmap is reported as E803 and no request is sent.
            ob.a_2.a.b("Bitmap is Null")
            reportErrorCode("E803", recognizedText)
        }
    }

    override fun supportsCapture(cameraProvider: ProcessCameraProvider?): Boolean {
        // A null provider reports no support instead of throwing.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    override fun supportsAnalysis(cameraProvider: ProcessCameraProvider?): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * Every failure path ends here. Observers see null for a failure, while success always posts a
     * string, possibly empty.
     */
    private fun reportErrorCode(code: String, recognizedText: MutableLiveData<String?>) {
        Logger.log(TAG, "[$code] recognizeImageText <<")
        recognizedText.postValue(null)
    }

    /**
     * The request nests the encoded image under image.content and asks for the single
     * TEXT_DETECTION feature.
     */
    private fun buildRequest(base64enc: String): String {
        val request = j_2()

        val image = j_2()
        val encoded = s5.m_2(base64enc)
        image.o("content", encoded)
        request.o("image", image)

        val feature = j_2()
        feature.o("type", m_2("TEXT_DETECTION"))

        val features = s5.e_2()
        features.o(feature)

        request.o("features", features)
        return request.toString()
    }

    private fun extractResult(task: i_2<u_2>): g_2 {
        val result = task.l()?.a()
        return s5.l_2.c(s5.d_2().k(result))
    }

    // Walks pages, blocks, paragraphs, words and symbols, logging each level and joining the text.
    private fun onRecognitionComplete(recognizedText: MutableLiveData<String?>, task: i_2<g_2>) {
        // Set on each failure branch. The success branch returns before reportErrorCode.
        val errorCode: String
        var resultText = ""
        if (task.p()) {
            // Any exception while reading the response, such as an absent key, is caught here and
            // becomes E800.
            val runCatching = runCatching {
                ob.a_2.a.a("recognizeImageText is Successful")
                // Only the entry at index 0 is read.
                val annotations = task.l()!!.e().p(0).f()
                    .q("fullTextAnnotation").f()
                ob.a_2.a.a("Complete annotation:")
                ob.a_2.a.a(annotations.q("text").h())

                // The posted text is rebuilt from symbols below, not taken from the text field
                // logged above.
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
                                // Each word gets a trailing space, so "Hi" and "there" give "Hi
                                // there ".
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
                            // Paragraphs and blocks get no separator of their own. Paragraphs
                            // ["A","B"] and ["C"] give "A B C ".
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
                errorCode = "E800"
            }
        } else {
            val exception = task.k()
            ob.a_2.a.b(exception!!.stackTraceToString())
            // E801 means the task completed but did not succeed.
            errorCode = "E801"
        }
        reportErrorCode(errorCode, recognizedText)
    }

    /**
     * Logs the exception and reports E802. This path is separate from the unsuccessful completion
     * reported as E801.
     */
    private fun onRecognitionFailed(recognizedText: MutableLiveData<String?>, exception: Exception) {
        ob.a_2.a.b(exception.stackTraceToString())
        reportErrorCode("E802", recognizedText)
    }

    companion object {
        private val TAG = CloudTextRecognizer::class.java.simpleName
    }
}
