/*
 * Contract for checking addresses and pooled connections and exposing a RouteAddress connector.
 * Attempts are ConnectionPlan objects chained through nextPlan, run by connect and stoppable by
 * cancel.
 */
package unnamed

public interface ConnectionController {
    
    public fun canHandle(address: EndpointUrl): Boolean

    
    public fun canConnect(route: PooledConnection): Boolean

    
    public val connector: RouteAddress

    
    public interface ConnectionPlan {
        
        public val target: PooledConnection
        
        public val nextPlan: ConnectionPlan?
        
        public val isConnected: Boolean
        
        public val result: ConnectResult?

        
        public fun connect(): ConnectResult

        
        public fun cancel()
    }

    
    /**
     * nextPlan and throwable both default to null, so only plan is required.
     */
    public data class ConnectResult(
        public val plan: ConnectionPlan,
        public val nextPlan: ConnectionPlan? = null,
        public val throwable: Throwable? = null,
    )
}
