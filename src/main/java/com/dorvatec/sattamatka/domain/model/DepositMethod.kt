/*
 * Immutable description of one deposit option. Only id, type, displayName and paymentMode are
 * required; the optional fields default to null, isActive to true, displayOrder to 0 and
 * autoUpiVerify to false.
 */
package com.dorvatec.sattamatka.domain.model

/**
 * As a data class, equality compares every field, so two entries with the same id but different
 * details are unequal.
 */
data class DepositMethod(
    val id: Long,
    val type: String,
    val displayName: String,
    val paymentMode: String,
    val gatewayId: String? = null,
    val upiId: String? = null,
    val bankName: String? = null,
    val accountHolder: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val packageName: String? = null,
    val iconUrl: String? = null,
    val isActive: Boolean = true,
    val displayOrder: Int = 0,
    val autoUpiVerify: Boolean = false
)
