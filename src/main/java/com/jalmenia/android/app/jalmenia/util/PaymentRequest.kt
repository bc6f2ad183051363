package com.jalmenia.android.app.jalmenia.util

/** What one Alipay payment needs: the shop order id (for the paid notice) and the order text. */
class PaymentRequest(
    val orderId: String,
    val orderNo: String,
    val amount: String,
    val subject: String,
    val body: String
)
