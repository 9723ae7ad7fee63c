package com.evneren.sure4d.server.body

/** Body of a re-buy of an earlier ticket. */
class ReBuyCancelBetParam(private var ticketId: String?) {
    fun setTicketId(value: String?) {
        ticketId = value
    }
}
