package unnamed

/** Whether a Bet 1 toggle (R, Box, iBox) is on. */
enum class Status { ON, OFF }
