package unnamed

/** The container a component is built from (stands for Firebase's component container). */
interface ComponentRegistry

typealias DependencyContainer = ComponentRegistry
