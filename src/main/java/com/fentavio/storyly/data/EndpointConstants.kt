/*
 * Holds the three endpoint and share URL strings as one immutable value.
 */
package com.fentavio.storyly.data

data class EndpointConstants(
    val storylyListEndpoint: String,
    val storylyAnalyticsEndpoint: String,
    val shareUrl: String
)
