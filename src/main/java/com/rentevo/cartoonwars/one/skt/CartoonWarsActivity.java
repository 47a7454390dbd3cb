/*
 * Builds the launcher screen in a fixed order. It records itself as the shared activity, reads its
 * version and points the save directory at the app's files directory. It then stacks the native GL
 * view under a frame layer that holds a hidden text field and a hidden web view. Only after the
 * views exist does it give the native side its global references and resource directory. Last, it
 * starts the store purchase library and push registration.
 */
package com.rentevo.cartoonwars.one.skt;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentevo.cartoonwars.one.JNINatives;
import com.rentevo.cartoonwars.one.SharedActivity;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.xml.NewsViewTask;

/**
 * The launcher activity: the game view with the UI layer over it.
 */
public class CartoonWarsActivity extends SharedActivity
{
	/** the app's id in the store */
	private static final String AID = "0000256717";

	public static String getAID()
	{
		return AID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set before anything else so that SharedActivity.getMyActivity(), which the push receiver
		// reads, returns this instance.
		myActivity = this;
		try
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// saveDir is reused, so it is cleared before the files path is appended; the same string
		// then goes to the GL view and to nativeSetResDirectory.
		saveDir.setLength(0);
		saveDir.append(getFilesDir().getAbsolutePath());
		NexusSound.setContext(this);

		setMyView(new GL2JNIView(this, saveDir.toString()));
		setContentView(myView);

		uiViewControll = new NeoUIControllerView(this);
		uiEditText = new UIEditText(this, uiViewControll);
		uiViewControll.addView(uiEditText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		WebView newsView = new WebView(this);
		newsView.setVisibility(View.GONE);
		uiViewControll.addView(newsView);
		NewsViewTask.setNewsView(newsView);
		addContentView(uiViewControll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		JNINatives.InitializeJNIGlobalRef();
		JNINatives.nativeSetResDirectory(saveDir.toString());

		initializeIAPLib(mClientListener, getAID(), BP_IP, BP_Port);
		initializeC2dm();
	}
}
