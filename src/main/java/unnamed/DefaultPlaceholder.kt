/*
 * Open subclassable type that passes 0 to the ConfigDefaults constructor.
 */
package unnamed

open class DefaultPlaceholder : ConfigDefaults(0)
