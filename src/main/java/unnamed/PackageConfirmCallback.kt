package unnamed

/** Answers the package confirm dialog: proceeding confirms the chosen package. */
class PackageConfirmCallback(val fragment: PackageFragment) : CommonDialogListener {
    override fun onPositiveClick() = fragment.packageConfirmed.post(Unit)
}
