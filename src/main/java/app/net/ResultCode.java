package app.net;

/**
 * Result code of a request; zero means success.
 */
public class ResultCode {
	private int code;

	ResultCode(int code) {
		this.code = code;
	}

	/**
	 * The process was completed normally
	 *
	 * @return <code>true</code> - success / <code>false</code> - fail
	 */
	public boolean isSuccess() {
		// Any nonzero code, including negatives, counts as failure.
		return (code == 0);
	}

	/**
	 * The tile area check's answer: zero (data present) lets the housing map start.
	 */
	public boolean isSuspensionRequested() {
		return isSuccess();
	}
}
