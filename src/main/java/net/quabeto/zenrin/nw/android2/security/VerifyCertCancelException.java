/*
 * Exception for a certificate verification that was cancelled; it extends
 * NetworkRequestCancelException, so handlers for cancelled network requests also catch it, and
 * each constructor only forwards to the matching superclass constructor.
 */
package net.quabeto.zenrin.nw.android2.security;

/**
 * 証明書の検証がキャンセルされた場合に発生する例外です。
 *
 */
public class VerifyCertCancelException extends NetworkRequestCancelException {
    /**
     * インスタンスを初期化します。
     */
    public VerifyCertCancelException() {
        super();
    }

    /**
     * インスタンスを初期化します。
     * @param cause 発生原因
     */
    public VerifyCertCancelException(Throwable cause) {
        super(cause);
    }

    /**
     * インスタンスを初期化します。
     * @param message メッセージ
     */
    public VerifyCertCancelException(String message) {
        super(message);
    }

}
