// Stand-in for the Facebook Android SDK's FacebookRequestError: why a stand-in Request failed.
package com.facebook;

public class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
