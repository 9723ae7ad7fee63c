/*
 * Open base class whose Int constructor ignores its argument.
 */
package unnamed

open class ConfigDefaults {

    constructor()

    constructor(value: Int)
}
