package com.evneren.sure4d.module.home.model

/** A number picked into a bet-one number set, with the set size it belongs to. */
data class NumberSetModel(val numberType: Int?, val number: String?)
