package unnamed

import android.util.Patterns
import io.reactivex.rxjava3.functions.Function

/** Maps a typed name to whether it is filled. */
class NameValidator : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = NameValidator() }
}

/** Maps a typed email to whether it is a valid address. */
class EmailValidator : Function<String, Boolean> {
    override fun apply(text: String) = Patterns.EMAIL_ADDRESS.matcher(text).matches()
    companion object { @JvmField val INSTANCE = EmailValidator() }
}

/** Maps a typed mobile number to whether it is filled. */
class MobileValidator : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = MobileValidator() }
}

/** Maps a chosen gender to whether one is chosen. */
class GenderValidator : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = GenderValidator() }
}

/** Maps a typed full name to whether it is filled. */
class FullNameValidator : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = FullNameValidator() }
}

/** Maps a form's first field to whether it is filled. */
class FirstInputMapper : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = FirstInputMapper() }
}

/** Maps a form's second field to whether it is filled. */
class SecondInputMapper : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
    companion object { @JvmField val INSTANCE = SecondInputMapper() }
}
