package unnamed

import androidx.activity.result.contract.ActivityResultContracts

/** Asks for one runtime permission and returns whether it was granted. */
typealias RequestPermissionContract = ActivityResultContracts.RequestPermission
