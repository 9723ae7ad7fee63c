package unnamed

/** An address a [ConnectionController] may handle. */
interface EndpointUrl

/** A pooled connection a [ConnectionController] plans with. */
interface PooledConnection

/** The route a [ConnectionController] connects through. */
interface RouteAddress
