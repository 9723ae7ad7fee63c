package unnamed

/** What a spinner picker chooses. */
enum class SpinnerType { COUNTRY, CURRENCY_SELECT, PRINTER }
