package unnamed

/** An action a notification asks the main screen to take. */
class NotificationAction
