/*
 * Throws IndexOutOfBoundsException when toIndex exceeds size; toIndex equal to size, e.g. 5 and 5,
 * passes.
 */
package unnamed

open class RangeChecks() {
    constructor(value: Int) : this()

    companion object {
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }
    }
}
