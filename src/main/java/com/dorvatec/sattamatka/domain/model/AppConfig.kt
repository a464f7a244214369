/*
 * Groups the app's configuration: payment, payout, communication and market must be supplied,
 * qzmode defaults to "off" and the other sections to default instances.
 */
package com.dorvatec.sattamatka.domain.model

data class AppConfig(
    val qzmode: String = "off",
    val payment: PaymentConfig,
    val payout: Map<String, Double>,
    val communication: CommunicationConfig,
    val market: MarketGameConfig,
    val betting: BettingConfig = BettingConfig(),
    val registration: RegistrationConfig = RegistrationConfig(),
    val app: AppSettings = AppSettings(),
    val homeBanner: HomeBannerConfig = HomeBannerConfig()
)
