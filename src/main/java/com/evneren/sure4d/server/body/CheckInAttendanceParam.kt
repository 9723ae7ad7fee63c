package com.evneren.sure4d.server.body

/** Body of a daily check-in: the attendance gift id. */
class CheckInAttendanceParam(var id: String?)
