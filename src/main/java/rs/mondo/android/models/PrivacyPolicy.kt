/*
 * Holds the links to the privacy policy and the terms of use, each with an integer version that
 * stays 0 when its key is absent.
 */
package rs.mondo.android.models

import com.google.gson.annotations.SerializedName

class PrivacyPolicy {

	@SerializedName("privacyPolicyUrl")
	var privacyPolicyUrl: String? = null

	/**
	 * The JSON key is privacyPolicy, not privacyPolicyVersion.
	 */
	@SerializedName("privacyPolicy")
	var privacyPolicyVersion: Int = 0

	@SerializedName("termsOfUseUrl")
	var termsOfUseUrl: String? = null

	@SerializedName("termsOfUse")
	var termsOfUseVersion: Int = 0
}
