package unnamed

import com.evneren.sure4d.module.home.model.DailyCheckInRewardTitle
import com.evneren.sure4d.module.home.model.DailyCheckInRewardDetail

/** The daily check-in popup: the gifts by day, the chosen reward and the check-in request. */
class DailyCheckInViewModel : BaseViewModel() {
    var dailyCheckInCover: DailyCheckInCover? = null
    val attendanceGifts = LiveEvent<ArrayList<DailyCheckInCover.Gift>>()
    val rewardTitle = LiveEvent<DailyCheckInRewardTitle>()
    val rewardDetail = LiveEvent<DailyCheckInRewardDetail>()
    val depositRequired = LiveEvent<String>(replay = false)
    val checkedIn = LiveEvent<Unit>(replay = false)

    fun getWinnerory() = attendanceGifts.post(dailyCheckInCover?.gifts ?: ArrayList())
}

/** The user's check-in state: the gift of every day and today's gift. */
data class DailyCheckInCover(val gifts: ArrayList<Gift>? = null, val userAttendanceGifts: Gift? = null) {
    /** The gift of one check-in day. */
    data class Gift(val id: Int? = null, val day: Int? = null, val deposit: Double? = null, val gift: GiftName? = null, val status: String? = null)

    /** A gift's display name. */
    data class GiftName(val gift: String? = null)
}
