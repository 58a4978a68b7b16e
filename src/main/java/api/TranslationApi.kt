package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The translation server. The body is a multipart form (q, s, t, appVersion); the answer is JSON
 * with result and transText, or errorDesc.
 */
interface TranslationApi {
    @POST(PATH)
    suspend fun translate(@Body body: RequestBody): Response<ResponseBody>

    companion object {
        const val PATH = "translate"
    }
}
