package unnamed

/** Registers the device's push token with the server. */
class FcmTokenViewModel : BaseViewModel()
