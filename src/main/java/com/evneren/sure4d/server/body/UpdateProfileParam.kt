/*
 * A profile-update body filled through setters; any field left unset stays null.
 */
package com.evneren.sure4d.server.body

/** Body of a profile update. */
class UpdateProfileParam {
    /**
     * These fields are private with no getters, so only the setters below change them.
     */
    private var name: String? = null
    private var email: String? = null
    private var dob: String? = null
    private var mobile: String? = null
    private var gender: String? = null

    fun setName(value: String?) { name = value }
    fun setEmail(value: String?) { email = value }
    fun setDob(value: String?) { dob = value }
    fun setMobile(value: String?) { mobile = value }
    fun setGender(value: String?) { gender = value }
}
