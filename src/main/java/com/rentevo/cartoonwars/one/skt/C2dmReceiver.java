/*
 * Takes the registration broadcast from the push service and passes its registration id to the
 * activity that SharedActivity currently holds; the receiver keeps no state of its own.
 */
package com.rentevo.cartoonwars.one.skt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentevo.cartoonwars.one.SharedActivity;

/**
 * Receives the push service's answer to registration and hands its id to the running game; an answer
 * without an id changes nothing.
 */
public class C2dmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String registrationId = intent.getStringExtra("registration_id");
		CartoonWarsActivity activity = SharedActivity.getMyActivity();
		// With no running activity the id is dropped, not kept for later.
		if (registrationId != null && activity != null)
		{
			activity.reportC2dmRegistered(registrationId);
		}
	}
}
