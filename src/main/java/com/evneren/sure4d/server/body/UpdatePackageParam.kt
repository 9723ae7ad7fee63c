package com.evneren.sure4d.server.body

/** Body that selects a package. */
class UpdatePackageParam(private var `package`: String?) {
    fun setPackage(value: String?) {
        `package` = value
    }
}
