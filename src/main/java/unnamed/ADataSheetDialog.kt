package unnamed

import androidx.fragment.app.DialogFragment

/** A bet screen's data sheet; its [com.evneren.sure4d.server.response.AData] comes in the "OBJECT" argument. */
class ADataSheetDialog : DialogFragment()
