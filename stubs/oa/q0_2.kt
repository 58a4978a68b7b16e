// Stand-in, under the name the text recognizers call, for kotlinx.coroutines' Dispatchers: hands
// on to Dispatchers.Default, as encoding a bitmap is CPU work.
package oa

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object q0_2 {
    fun b(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
