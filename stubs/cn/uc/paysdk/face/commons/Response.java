// Stand-in for the UC game SDK (standalone) and UC pay SDK: only the members this project calls; not the vendor's code.
package cn.uc.paysdk.face.commons;

public class Response {
	/** 100 pay SDK ready, 101 pay result. */
	private final int type;
	private final String data;

	public Response(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public void setMessage(String message) {
	}
}
