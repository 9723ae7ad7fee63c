package unnamed

import java.lang.reflect.Constructor

/** Reflection text helpers. */
object ReflectionUtils {
    /** "Type(Param1, Param2)" for a constructor. */
    fun constructorToString(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }
}
