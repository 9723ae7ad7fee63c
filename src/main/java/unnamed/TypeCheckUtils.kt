/*
 * Runtime type checks for Kotlin collection and function types that throw ClassCastException in
 * the same message form the JVM uses for failed casts. asMutableMap and checkFunctionArity both
 * let null through and hand failures to throwClassCast. isFunctionOfArity answers the arity
 * question without throwing.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function7
import kotlin.jvm.functions.Function8
import kotlin.jvm.functions.Function9
import kotlin.jvm.functions.Function10
import kotlin.jvm.functions.Function11
import kotlin.jvm.functions.Function12
import kotlin.jvm.functions.Function13
import kotlin.jvm.functions.Function14
import kotlin.jvm.functions.Function15
import kotlin.jvm.functions.Function16
import kotlin.jvm.functions.Function17
import kotlin.jvm.functions.Function18
import kotlin.jvm.functions.Function19
import kotlin.jvm.functions.Function20
import kotlin.jvm.functions.Function21
import kotlin.jvm.functions.Function22
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableMap

object TypeCheckUtils {
    // A read-only Kotlin map must not be handed out as a mutable one.
    @JvmStatic
    fun <K, V> asMutableMap(map: HashMap<K, V>?): MutableMap<K, V>? {
        // KMappedMarker marks maps implemented in Kotlin; one that lacks KMutableMap is read-only
        // by declaration and is rejected, while null or a plain Java map passes through unchanged.
        if (map is KMappedMarker && map !is KMutableMap) {
            throwClassCast(map, "kotlin.collections.MutableMap")
        }
        return map
    }

    @JvmStatic
    fun checkFunctionArity(arity: Int, value: Any?) {
        // null is accepted for any arity, so only a non-null value of the wrong arity throws.
        if (value != null && !isFunctionOfArity(arity, value)) {
            throwClassCast(value, "kotlin.jvm.functions.Function$arity")
        }
    }

    @JvmStatic
    fun isFunctionOfArity(arity: Int, value: Any?): Boolean {
        // Objects extending FunctionBase, as Kotlin lambdas and function references do, report
        // their arity directly. Others are matched against Function0 through Function22 in order,
        // so an object implementing several takes the lowest, and anything else yields -1, which
        // matches no arity; a Function2 tested for arity 1 returns false.
        return value is Function<*> && (
            when (value) {
                is FunctionBase<*> -> value.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                is Function4<*, *, *, *, *> -> 4
                is Function5<*, *, *, *, *, *> -> 5
                is Function6<*, *, *, *, *, *, *> -> 6
                is Function7<*, *, *, *, *, *, *, *> -> 7
                is Function8<*, *, *, *, *, *, *, *, *> -> 8
                is Function9<*, *, *, *, *, *, *, *, *, *> -> 9
                is Function10<*, *, *, *, *, *, *, *, *, *, *> -> 10
                is Function11<*, *, *, *, *, *, *, *, *, *, *, *> -> 11
                is Function12<*, *, *, *, *, *, *, *, *, *, *, *, *> -> 12
                is Function13<*, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 13
                is Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 14
                is Function15<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 15
                is Function16<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 16
                is Function17<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 17
                is Function18<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 18
                is Function19<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 19
                is Function20<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 20
                is Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 21
                is Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 22
                else -> -1
            }) == arity
    }

    /**
     * Declared as returning Nothing, so callers can use it wherever a value is expected.
     */
    @JvmStatic
    fun throwClassCast(from: Any?, to: String): Nothing {
        // Produces, for example, "java.lang.String cannot be cast to
        // kotlin.jvm.functions.Function1", and a null value is named null.
        val message = (from?.javaClass?.name ?: "null") + " cannot be cast to " + to
        val exception = ClassCastException(message)
        // Dropping frames from this object makes the trace start at the caller that made the
        // failing cast.
        exception.stackTrace = exception.stackTrace.filterNot { it.className == TypeCheckUtils::class.java.name }.toTypedArray()
        throw exception
    }
}
