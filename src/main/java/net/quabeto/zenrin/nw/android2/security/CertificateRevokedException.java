package net.quabeto.zenrin.nw.android2.security;

/**
 * 証明書が失効している場合に発生する例外です。
 *
 */
public class CertificateRevokedException extends Exception {

	/**
	 * インスタンスを初期化します。
	 */
	public CertificateRevokedException() {
		// Message and cause are both left null.
		super();
	}

	/**
	 * インスタンスを初期化します。
	 * @param message メッセージ
	 * @param cause 発生原因
	 */
	public CertificateRevokedException(String message, Throwable cause) {
		// The cause is passed to Exception, so getCause returns it.
		super(message, cause);
	}

}
