/*
 * Builds the profile as a URL-encoded form through setProfileData and setAdditionalC2dmInfo.
 * execute then appends the type and registration id and posts the form on a background thread. The
 * result is true only for an HTTP 200 answer, and any exception counts as false. On success,
 * onPostExecute tells the context passed to setProfileData, so that context must be a
 * CartoonWarsActivity and setProfileData must run before execute.
 */
package com.rentevo.nexus2.xml;

import android.content.Context;
import android.os.AsyncTask;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the player's profile and push registration to the profile server; once the server takes it,
 * the activity hears that the registration id was uploaded.
 * execute(type, registrationId).
 */
public class ProfileSender extends AsyncTask<String, Void, Boolean>
{
	private static final String PROFILE_URL = "http://appcop.games.example/plugin/profile/setProfile.php";

	private Context mContext;
	private final StringBuilder form = new StringBuilder();

	public void setProfileData(Context context, String phoneNumber, String model, String version, byte termsAccepted)
	{
		mContext = context;
		add("phone", phoneNumber);
		add("model", model);
		add("version", version);
		add("terms", String.valueOf(termsAccepted));
	}

	public void setAdditionalC2dmInfo(String c2dmId, String deviceId, String macAddress, String locale)
	{
		add("c2dmId", c2dmId);
		add("deviceId", deviceId);
		add("mac", macAddress);
		add("locale", locale);
	}

	private void add(String key, String value)
	{
		try
		{
			// Pairs are joined with '&' after the first one. String.valueOf turns a null value
			// into the text "null" before encoding, so add("mac", null) gives mac=null.
			form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Appended last, after whatever the setters added; an AsyncTask runs only once, so the
		// form is never reused.
		add("type", params[0]);
		add("registrationId", params[1]);
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(PROFILE_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			boolean taken = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			connection.disconnect();
			return taken;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean taken)
	{
		if (taken)
		{
			((CartoonWarsActivity) mContext).reportC2dmRegistrationIdUploadComplet();
		}
	}
}
