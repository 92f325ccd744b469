/*
 * Pairs a push token with its platform name; both are required strings.
 */
package rs.mondo.android.models

class PushTokenData(
		val token: String,
		val platform: String
)
