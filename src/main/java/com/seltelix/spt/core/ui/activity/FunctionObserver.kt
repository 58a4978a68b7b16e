/*
 * Wraps a Kotlin function as a LiveData Observer whose identity is the wrapped function. Because
 * it implements FunctionAdapter, equals and hashCode compare the function delegates. Two wrappers
 * around the same function instance therefore compare equal and hash alike.
 */
package com.seltelix.spt.core.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (data: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(data: Any?) {
        function.invoke(data)
    }

    // 重寫equals方法 function 相同時equals方法返回true
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, not only another
        // FunctionObserver.
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashing the delegate keeps the equals/hashCode contract: wrappers that are equal always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
