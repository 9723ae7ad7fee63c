package unnamed

/** Drives a bet-two line form: its holder keeps the form's state. */
class BetTwoController(val holder: Holder) {
    /** Holds the form's state. */
    class Holder(val formState: FormState)

    /** Whether the line is being edited, was submitted or is expanded. */
    class FormState {
        val editing = LiveEvent(false)
        val submitted = LiveEvent(false)
        val expanded = LiveEvent(false)
        val refreshEvent = LiveEvent<Unit>(replay = false)
        fun refresh() = refreshEvent.post(Unit)
    }
}
