package unnamed

import com.evneren.sure4d.module.main.ui.activity.MainActivity

/** Main screen start: 16 reads the log-in state and shows the tabs (TaskDispatcher 16); 15 shows the intro dialog. */
class StartupCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            16 -> TaskDispatcher(16, target as MainViewModel).accept(value)
            else -> ViewUtils.showDialog(MainDialogFragment(), (target as MainActivity).supportFragmentManager)
        }
    }
}
