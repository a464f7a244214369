/*
 * Serializable config payload grouping settings by section, where payment, payout, communication
 * and market must always be present.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigBundleDto(
    val payment: PaymentConfigDto,
    val payout: PayoutConfigDto,
    val communication: CommunicationConfigDto,
    val market: MarketGameConfigDto,
    val betting: BettingConfigDto? = null,
    val registration: RegistrationConfigDto? = null,
    val app: AppSettingsDto? = null,
    val homeBanner: HomeBannerConfigDto? = null,
    val qzmode: String? = null
)
