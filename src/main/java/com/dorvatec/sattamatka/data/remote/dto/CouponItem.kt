/*
 * Serializable coupon record holding code, discount type and value, minimum deposit, bonus cap,
 * and first-deposit-only and active flags.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CouponItem(
    val id: Long,
    val code: String,
    val description: String,
    val discountType: String,
    val discountValue: Double,
    val minDeposit: Double,
    val maxBonus: Double,
    val firstDepositOnly: Boolean,
    val active: Boolean
)
