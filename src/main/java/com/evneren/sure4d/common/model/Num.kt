package com.evneren.sure4d.common.model

import java.io.Serializable

/** A number from the server, kept as a Double. */
data class Num(val value: Double) : Serializable {
    constructor(value: Int) : this(value.toDouble())
}
