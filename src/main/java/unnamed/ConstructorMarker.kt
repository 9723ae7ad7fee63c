package unnamed

/** Tells one constructor overload from another; never made. */
class ConstructorMarker private constructor()
