/*
 * Reads the signature-method code from the signatureType integer resource through the application
 * instance.
 */
package net.quabeto.zenrin.nw.android2.util;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

public abstract class SignatureTypes {
	
	/**
	 * 署名方法を示す値をリソースから返す。
	 */
	public static int getSignatureType() {
		return MapApplication.getInstance().getResources().getInteger(
				R.integer.signatureType);
	}
	
	
}
