// Stand-in, under the name the text recognizers call, for kotlinx.coroutines' withContext: hands
// on to it.
package oa

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

object f_2 {
    suspend fun <T> e(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
        return withContext(context, block)
    }
}
