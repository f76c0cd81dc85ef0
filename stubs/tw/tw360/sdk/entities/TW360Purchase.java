// Stand-in for the TW360 SDK: only the members this project calls; not the vendor's code.
package tw.tw360.sdk.entities;

public class TW360Purchase {
	private final String orderId;
	private final boolean success;

	public TW360Purchase(String orderId, boolean success) {
		this.orderId = orderId;
		this.success = success;
	}

	public String toString() {
		return "TW360Purchase{orderId=" + orderId + ",success=" + success + "}";
	}
}
