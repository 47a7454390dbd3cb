/*
 * Static helpers for Base64 text and MD5 digests, built on Android's Base64 and the JDK's
 * MessageDigest.
 */
package com.rentevo.nexus2.xml;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Base64Nexus2
{
	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * @return the MD5 of the text's UTF-8 bytes, in lower-case hex
	 */
	public static String calcMD5(String text) throws NoSuchAlgorithmException
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
		{
			// Each byte becomes exactly two hex digits, with a leading zero where needed, so the
			// result is always 32 characters; a negative byte such as -1 becomes ff.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
