@file:JvmName("b_2")

package d8

import b8.c_2
import b8.d_2
import b8.m_2
import b8.n_2
import e8.g0_2
import e8.j0_2
import j7.o
import k8.e_2
import k8.f_2
import v7.z_2

/**
 * Class classifiers erase to themselves. Type parameters erase through their upper bounds, and
 * anything else throws.
 */
fun d_2.a(): c_2<*> = when (this) {
    is c_2<*> -> this
    is n_2 -> {
        val upperBounds = this.upperBounds
        // Prefer the first bound whose classifier is a class other than an interface or annotation class; otherwise the first bound
        val bestUpperBound = upperBounds.firstOrNull {
            val klass = (it as g0_2).f().X0().v() as? e_2
            klass != null && klass.w() != f_2.INTERFACE && klass.w() != f_2.ANNOTATION_CLASS
        } ?: o.N(upperBounds)

        // With no bounds, the erasure falls back to Any.
        bestUpperBound?.b() ?: z_2.b(Any::class.java)
    }
    else -> throw j0_2("Cannot calculate JVM erasure for type: $this")
}

/**
 * A type without a classifier cannot be erased and throws.
 */
fun m_2.b(): c_2<*> =
    c()?.a() ?: throw j0_2("Cannot calculate JVM erasure for type: $this")
