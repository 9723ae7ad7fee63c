package com.evneren.sure4d.server.body

/** Body of an order look-up by its order id. */
class CheckOrderParam(var orderId: String?)
