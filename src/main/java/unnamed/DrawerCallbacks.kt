package unnamed

/** Main screen: the drawer button (20) asks the screen to open the drawer page. */
class DrawerCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as MainViewModel).toggleDrawerEvent.emit(Unit)
}
