package com.evneren.sure4d.common.data

/** A tracked analytics event: its name and values. */
data class AppsFlyerData(val eventName: String, val eventValues: Map<String, Any>)
