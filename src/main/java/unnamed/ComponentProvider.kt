package unnamed

/** Supplies a component to a registry or container; each implementation overrides the form it is asked through. */
interface ComponentProvider<T> {
    fun getComponents(registry: ComponentRegistry): T = throw UnsupportedOperationException()

    fun provide(cn: DependencyContainer): T = throw UnsupportedOperationException()
}
