@file:JvmName("b_2")

package d8

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

/**
 * Class classifiers erase to themselves. Type parameters erase through their upper bounds, and
 * anything else throws.
 */
fun KClassifier.a(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        val upperBounds = this.upperBounds
        // Prefer the first bound whose classifier is a class other than an interface or annotation class; otherwise the first bound
        val bestUpperBound = upperBounds.firstOrNull {
            val klass = it.classifier as? KClass<*>
            klass != null && !klass.java.isInterface && !klass.java.isAnnotation
        } ?: upperBounds.firstOrNull()

        // With no bounds, the erasure falls back to Any.
        bestUpperBound?.b() ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

/**
 * A type without a classifier cannot be erased and throws.
 */
fun KType.b(): KClass<*> =
    classifier?.a() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
