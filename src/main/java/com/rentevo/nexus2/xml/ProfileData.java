/*
 * Reads the terms flag from the private "profile" preferences, giving 0 when nothing was stored.
 */
package com.rentevo.nexus2.xml;

import android.content.Context;

public class ProfileData
{
	/**
	 * @return 1 when the player accepted the terms, 0 otherwise
	 */
	public static int isTermsAccepted(Context context)
	{
		return context.getSharedPreferences("profile", Context.MODE_PRIVATE).getInt("termsAccepted", 0);
	}
}
