/*
 * Lets code use the name ActivityMainBinding for MainBinding.
 */
package unnamed

typealias ActivityMainBinding = MainBinding
