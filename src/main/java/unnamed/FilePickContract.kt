package unnamed

import androidx.activity.result.contract.ActivityResultContracts

/** Picks one document of the given MIME types and returns its Uri. */
class FilePickContract : ActivityResultContracts.OpenDocument()
