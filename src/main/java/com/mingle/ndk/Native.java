/*
 * Loads the native library "Security" and serves a hash key and named constants. It reads them
 * through JNI when the library loaded, or from Java fallbacks when it did not. The nativeLoaded
 * flag, set only by loadNativeLibrary, decides which source each getter uses, so calls made before
 * loading always take the fallback path. getConstant passes the value from either source through
 * ConstantDecoder.decode.
 */
package com.mingle.ndk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import q9.ConstantDecoder;

public class Native {

	/**
	 * Shared by both getters; it stays false until one of the two loaders in loadNativeLibrary
	 * succeeds.
	 */
	private static boolean nativeLoaded = false;

	private static Native instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static Native getInstance() {
		if (instance == null) {
			instance = new Native();
		}
		return instance;
	}

	public static void loadNativeLibrary(Context context) {
		try {
			System.loadLibrary("Security");
			nativeLoaded = true;
		} catch (Throwable e) {
			// Retry through the library loader when the system loader fails
			final Context fcx = context;
			try {
				// ReLinker's log output is routed to logMessage, which writes to the debug log.
				ReLinkerInstance loader = ReLinker.log(Native::logMessage);
				loader.loadLibrary(fcx, "Security");
				nativeLoaded = true;
			} catch (Throwable fallbackError) {
				// Both loaders failed, so the getters fall back to their Java values.
				nativeLoaded = false;
			}
		}
	}

	native String getHashKeyFromJni(String passedValue);

	public String getHashKey() {
		// Without the native library this returns the two literals concatenated instead of the JNI
		// result.
		return nativeLoaded ? getHashKeyFromJni("HASH_KEY_PART_PLACEHOLDER") : ("HASH_KEY_PREFIX_PLACEHOLDER" + "HASH_KEY_PART_PLACEHOLDER");
	}

	/**
	 * Empty until the first fallback lookup in getConstant fills it through initConstants.
	 */
	private static final HashMap<String, String> constants = new HashMap<>();

	private static void initConstants() {
		// Clearing first makes each call reset the map to exactly the entries below.
		constants.clear();
		constants.put("STAGING_PUSHER_API_KEY", "W1FbBARTBwdQXQxVAwZSBFVRVQc=");
		constants.put("PUSHER_API_KEY", "WFMAUAcOAwtTDQEGAgFWV1dQV1s=");
		constants.put("STAGING_AUTHORIZATION_USER", "UxZRAVRB");
		constants.put("STAGING_AUTHORIZATION_PASSWORD", "QBQKSn0EF0ZGYFAvcFFJVFYbATo=");
		constants.put("INBOX_SERVER_TOKEN", "CFUJVVNVWwUGXghTBgFbU1JSA1YBUQNQBQMJCgBXAVE=");
		constants.put("INBOX_STAGING_SERVER_TOKEN", "CFUJVVNVWwUGXghTBgFbU1JSA1YBUQNQBQMJCgBXAVE=");
		constants.put("SALT_STAGING", "UxZRFkVWBVpbXw==");
		constants.put("SALT_PRODUCTION", "CAYIVQNUVAANXA5XUQVWBgICUQQHBVBSC18CWwUEAVA=");
		constants.put("INBOX_SALT_STAGING", "UxZROlhZAFxNZ0sXVgQLX1M=");
		constants.put("INBOX_SALT_PRODUCTION", "DwQPAwYFWlFTCwxVD1pUB1ADA1UHVQgCUVUBWwRTAwVfU1sECAUHVgNZXAcFAgdQBFgEA1JSUgZQUwIMAFcFB10HDFEGD1EEAAoIVwNWUQVXVQEDVgcFUlRfVVkDBAFWCAMMU1MGUlAFAQ1WBAIGAQNTBwNWAlMBAwRVDgxVUVM=");
	}

	native String getConstantFromJni(String key);

	public String getConstant(String propertyKey) {
		String value = null;
		if (nativeLoaded) {
			value = getConstantFromJni(propertyKey);
		} else {
			// Encoded values kept in Java when the native library is unavailable
			if (constants != null) {
				// An empty map means it has not been filled yet, so it is filled once, on the
				// first fallback lookup.
				if (constants.size() <= 0) {
					initConstants();
				}
				// An unknown key yields null, which is then passed to the decoder.
				value = constants.get(propertyKey);
			}
		}
		// Values from the native and the Java source both go through the same decoder.
		return ConstantDecoder.decode(value);
	}

	private static void logMessage(String message) {
		Log.d("MingleNdk", message);
	}

}
