/*
 * Exposes native byte-array encrypt and decrypt; loading the class first loads the SSL library and
 * a set of native libraries, so all of them must be present before either call works.
 */
package com.norrolix.console.crypt;

import com.norrolix.JNIUtil;

public class CryptDll {
	static {
		JNIUtil.loadSSLLibrary();
		JNIUtil.loadLibrary("dmutl");
		JNIUtil.loadLibrary("dmelog");
		JNIUtil.loadLibrary("dmos");
		JNIUtil.loadLibrary("dmmem");
		JNIUtil.loadLibrary("dmcalc");
		JNIUtil.loadLibrary("dmstrt");
		JNIUtil.loadLibrary("dmcyt");
		JNIUtil.loadLibrary("dmcrypt");
	}

	public native static byte[] encrypt(byte[] plainText, int len)
			throws Exception;

	public native static byte[] decrypt(byte[] cipher, int len)
			throws Exception;
}
