/*
 * Gives DateFilterViewModel two further names; both are the same class.
 */
package unnamed

typealias DateRangeViewModel = DateFilterViewModel
typealias OrderHistoryViewModel = DateFilterViewModel
