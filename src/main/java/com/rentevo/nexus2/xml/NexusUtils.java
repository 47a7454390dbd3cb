/*
 * Reads device and network facts through system services and Build. nonNull turns a null into an
 * empty string, so every getter returns a usable string. Telephony reads catch SecurityException
 * and fall back to an empty value. Only the phone number is also stored in private preferences,
 * and getSavedPhoneNumber reads those before it queries the device.
 */
package com.rentevo.nexus2.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts of the device. None is ever null: the native side calls getBytes() on each.
 */
public class NexusUtils
{
	/** A background worker that pauses with the activity; none is started yet. */
	public interface Worker
	{
		void pauseWork();
	}

	public static Worker mThread = null;

	private static final String PREFS = "nexusUtils";

	public static String getPhoneNumber(Context context)
	{
		String number = "";
		try
		{
			number = nonNull(telephony(context).getLine1Number());
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		// Stored even when the read failed, so an empty number is saved too, and
		// getSavedPhoneNumber will return it without asking the device again.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("phoneNumber", number).commit();
		return number;
	}

	/**
	 * @return the phone number last read, or the device's own when none was read yet
	 */
	public static String getSavedPhoneNumber(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// contains is checked rather than the stored value, because a stored empty number still
		// counts as already read.
		return prefs.contains("phoneNumber") ? prefs.getString("phoneNumber", "") : getPhoneNumber(context);
	}

	public static String getPhoneModel()
	{
		return nonNull(Build.MODEL);
	}

	public static String getOsVersion()
	{
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getMacAddress(Context context)
	{
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return nonNull(wifi.getConnectionInfo().getMacAddress());
	}

	public static String getDeviceID(Context context)
	{
		try
		{
			return nonNull(telephony(context).getDeviceId());
		} catch (SecurityException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	public static String getAndroidID(Context context)
	{
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * @return the SIM's serial number, or "0" without a SIM
	 */
	public static String getSimSerialNumber(Context context)
	{
		String serial = null;
		try
		{
			serial = telephony(context).getSimSerialNumber();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		// Null and empty are both mapped to "0", unlike the other getters, which return "".
		return (serial == null || serial.length() == 0) ? "0" : serial;
	}

	/**
	 * @return the type of the connected network, or -1 without one
	 */
	public static int isNetAvailable(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// info.getType() is a ConnectivityManager type constant, such as TYPE_MOBILE (0) or
		// TYPE_WIFI (1); a network that exists but is not connected also gives -1.
		return (info != null && info.isConnected()) ? info.getType() : -1;
	}

	private static TelephonyManager telephony(Context context)
	{
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nonNull(String value)
	{
		return value == null ? "" : value;
	}
}
