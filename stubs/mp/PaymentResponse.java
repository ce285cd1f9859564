// Stand-in for the billing SDK's PaymentResponse: the outcome of one purchase made by MpUtils.
package mp;

public class PaymentResponse {
	private final int billingStatus;
	private final String productName;

	PaymentResponse(int billingStatus, String productName) {
		this.billingStatus = billingStatus;
		this.productName = productName;
	}

	public int getBillingStatus() {
		return billingStatus;
	}

	public String getProductName() {
		return productName;
	}
}
