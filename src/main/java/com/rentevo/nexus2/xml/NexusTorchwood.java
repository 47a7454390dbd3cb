/*
 * Checks the app's stored task data in the background and reacts to the result on the UI thread.
 * The task reads a timestamp from the second URL. Only when that timestamp differs from the stored
 * one does it parse the XML at the first URL into a ';'-joined item list and a "jhs" value, both
 * saved Base64-encoded in the "checkerData" preferences. Every run that passes the network check
 * then reloads those preferences and compares the decoded "jhs" text with Base64Nexus2.calcMD5 of
 * the decoded list, setting flags that onPostExecute turns into a modal dialog. The Context must
 * be an Activity, and a CartoonWarsActivity wherever handleMessage is called.
 */
package com.rentevo.nexus2.xml;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;
import com.rentevo.cartoonwars.one.skt.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NexusTorchwood extends AsyncTask<String, String, String> {
	
	private static final String ITEM = "item";
	private static final String TORCH = "jhs";
	/**
	 * Cast to Activity for every preferences access and dialog action; the no-argument constructor
	 * leaves it null.
	 */
	private Context mContext;
	private String badTaskName;
	/**
	 * Set by loadSavedData when the stored list and "jhs" value cannot be decoded or do not match;
	 * onPostExecute reads it to show the closing dialog.
	 */
	private boolean checked;
	/**
	 * Items from the last verified list; null until loadSavedData succeeds and again after
	 * releaseAll.
	 */
	private String[] dataList;
	/**
	 * Lets the error dialog's dismiss listener tell a Retry click apart from any other dismissal.
	 */
	private boolean isRetried;
	private boolean isNotFoundSaveFile;
	private boolean isNoSimCard;
	private boolean isNetAvailable;
	
	public NexusTorchwood()
	{
		checked = false;
		isNotFoundSaveFile = false;
		isNoSimCard = false;
		isNetAvailable = true;
	}
	
	public NexusTorchwood(Context context)
	{
		this.mContext = context;
		checked = false;
		isNotFoundSaveFile = false;
		isNoSimCard = false;
		isNetAvailable = true;
	}

	public void releaseAll()
	{
		releaseDataList();
	}
	
	private void releaseDataList()
	{
		if(dataList != null)
		{
			int len = dataList.length;
			for(int i = 0; i< len; i++)
				dataList[i] = null;
		}
		dataList = null;
	}
	
	@Override
	protected String doInBackground(String... fileNames) {
		String iMsi0 = NexusUtils.getSimSerialNumber(this.mContext);
		boolean noSim = iMsi0.equals("0");
		// The SIM card check is disabled
		if( false && noSim )
			isNoSimCard = true;
		else
		{
			// Without network both the parse and the check are skipped, so none of the flags
			// onPostExecute reacts to is set and no dialog appears.
			if( (NexusUtils.isNetAvailable(this.mContext) < 0) )
				isNetAvailable = false;
			else
			{
				// isXmlModified stores the new timestamp before parsing starts; if parsing throws,
				// resetSaveTime clears it so the next run downloads again.
				if(isXmlModified(fileNames[1]))
				{
					System.out.println("@@@@@@@@ Start Parssig Task XML @@@@@@@"+fileNames[0]);					
					StringBuffer taskDataStr = new StringBuffer();
					// Stays "0" when the XML has no jhs element.
					String strTorch = "0";
					int event = 0;
					boolean is_torch = false;
					boolean is_item = false;
					int data_idx = 0;
					SharedPreferences botshieldData = ((Activity)mContext).getSharedPreferences("checkerData", 0);
					SharedPreferences.Editor editor = botshieldData.edit();
					
					try{
						URL xmlUrl = new URL(fileNames[0]);
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						InputStream xmlStream = xmlUrl.openConnection().getInputStream();
						xpp.setInput(xmlStream, "utf-8");
					    event = xpp.getEventType();
					    while(event != XmlPullParser.END_DOCUMENT)
					    {
							switch(event)
							{
							case XmlPullParser.START_DOCUMENT:
								break;
							// Only a flag is set here, because the element's text arrives in the
							// following TEXT event.
							case XmlPullParser.START_TAG:
								xpp.getAttributeCount();
								if(xpp.getName().equals(ITEM))
									is_item = true;
								else if(xpp.getName().equals(TORCH))
									is_torch = true;
								break;
							case XmlPullParser.END_TAG:
								break;
							// Each flag is cleared after its first TEXT event, so only that text
							// counts per element; items "a" and "b" are joined as "a;b".
							case XmlPullParser.TEXT:
								if(is_item)
								{
									is_item = false;
									if(data_idx == 0)
										taskDataStr.append(xpp.getText());
									else
										taskDataStr.append(";").append(xpp.getText());
									data_idx++;
								}else if(is_torch)
								{
									is_torch = false;
									strTorch = xpp.getText();
								}
								break;
							}
							event = xpp.next();
					    }
					    xmlStream.close();
					    // Both values are stored Base64-encoded, and loadSavedData decodes them
					    // and checks one against the other.
					    editor.putString("taskData", Base64Nexus2.encode(taskDataStr.toString().getBytes()));
					    editor.putString("task", Base64Nexus2.encode(strTorch.getBytes()));
					    editor.commit();
					}catch(XmlPullParserException e){
						resetSaveTime();
						e.printStackTrace();
					}catch(Exception e){
						resetSaveTime();
						e.printStackTrace();
					}
					
					System.out.println("@@@@@@@@ End Parssig Task XML @@@@@@@2");
				}
				// Runs whether or not the XML changed, so data stored by an earlier run is
				// verified on every pass.
				checkTasks();
			}
		}
		return "Data";
	}
	
	@Override
	protected void onPostExecute(String result) {
		System.out.println("@@@@@@@@ onPostExecute >>>> ");
		// The network error dialog is disabled
		if(false && !isNetAvailable)
		{
			((CartoonWarsActivity)mContext).handleMessage();
			Dialog alert = new AlertDialog.Builder(mContext)
			.setTitle(R.string.txt_label_net)
			.setMessage(R.string.txt_info_net)
			.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick( DialogInterface dialog, int whichButton )
		        {
		            ((Activity)mContext).finish();
		        }
		    }).create();
			alert.setCancelable(false);
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					((Activity)mContext).finish();
				}
			});
			alert.show();
		}else if(isNotFoundSaveFile)
		{
			// Reset before showing the dialog so that only a Retry click in this dialog keeps the
			// Activity open.
			isRetried = false;
			Dialog alert = new AlertDialog.Builder(mContext)
					.setTitle(R.string.txt_label_error)
					.setMessage(R.string.txt_info_error)
					.setPositiveButton(R.string.txt_retry, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick( DialogInterface dialog, int whichButton )
				        {
				        	// Set inside the click handler, which runs before the button's
				        	// automatic dismissal fires onDismiss, so finish() is skipped.
				        	isRetried = true;
				        	// A fresh task is created because an AsyncTask instance can be
				        	// executed only once.
				        	NexusTorchwood checker = new NexusTorchwood(mContext);
							checker.execute(new String[]{"http://checker.example/plugin/cih/getXml.php"
									, "http://checker.example/plugin/cih/getTime.php"});
				        }
				    }).setNegativeButton(R.string.txt_confirm, new DialogInterface.OnClickListener() 
				    {
				        @Override
				        public void onClick( DialogInterface dialog, int whichButton )
				        {
				            ((Activity)mContext).finish();
				        }
				    }).create();
			// Non-cancelable, so Back cannot close the dialog and only its buttons can.
			alert.setCancelable(false);
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(!isRetried)
						((Activity)mContext).finish();
				}
			});
			alert.show();
		}else if(isNoSimCard)
		{
			((CartoonWarsActivity)mContext).handleMessage();
			Dialog alert = new AlertDialog.Builder(mContext)
			.setTitle(R.string.txt_sim_error_label)
			.setMessage(R.string.txt_sim_error)
			.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick( DialogInterface dialog, int whichButton )
		        {
		            ((Activity)mContext).finish();
		        }
		    }).create();
			alert.setCancelable(false);
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					((Activity)mContext).finish();
				}
			});
			alert.show();
		}else
		{
			// For data that failed the check, the Activity is told through handleMessage, and both
			// the button and the dismissal then finish it.
			if(checked)
			{
				((CartoonWarsActivity)mContext).handleMessage();
				Dialog alert = new AlertDialog.Builder(mContext)
				.setTitle(R.string.txt_label)
				.setMessage(R.string.txt_info)
				.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick( DialogInterface dialog, int whichButton )
			        {
			            ((Activity)mContext).finish();
			        }
			    }).create();
				alert.setCancelable(false);
				alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						((Activity)mContext).finish();
					}
				});
				alert.show();
			}
		}
	}
	
	public void loadSavedData()
	{
		SharedPreferences botshieldData = ((Activity)mContext).getSharedPreferences("checkerData",0);
		String data = botshieldData.getString("taskData", null);
		String torchData = botshieldData.getString("task", null);
		// A missing key means no parse result has been stored; clearing the saved timestamp makes
		// the next isXmlModified return true.
		if(data == null || torchData == null)
		{
			resetSaveTime();
			isNotFoundSaveFile = true;
			System.out.println("@@@@@@@@ Task data is null @@@@@@@");
		}else
		{
			String decodedData = null;
			String decodedtorch = null; 
			String compData   = null;
			try
			{
				decodedData = new String(Base64Nexus2.decode(data));
				decodedtorch = new String(Base64Nexus2.decode(torchData));
				compData = Base64Nexus2.calcMD5(decodedData);
			}catch(Exception e)
			{
				// A decoding failure leaves decodedtorch or compData null, so the comparison below
				// also takes the failure branch.
				resetSaveTime();
				checked = true;
				System.out.println("@@@@@@@@ Task is attacked @@@@@@@");
			}
			
			// The check passes only when the decoded "jhs" text equals calcMD5 of the decoded
			// list, so a list changed after storing no longer matches.
			if(decodedtorch == null || !(decodedtorch.equals(compData)))
			{
				resetSaveTime();
				checked = true;
				System.out.println("@@@@@@@@ Task is not match @@@@@@@");
			}else
			{
				releaseDataList();
				// An empty stored list still splits into one empty string, so dataList then has
				// length 1.
				dataList = decodedData.split(";");
			}
		}
	}
	
	public void checkTasks()
	{
		loadSavedData();
	}
	
	public boolean isXmlModified(String url)
	{
		SharedPreferences botshieldData = ((Activity)mContext).getSharedPreferences("checkerData", 0);
		URL xmlModifedLink;
		// At most 64 bytes are read; unfilled bytes stay zero and are removed later by trim(),
		// which strips characters up to space.
		byte[] time = new byte[64];
		try{
			xmlModifedLink = new URL(url);
			InputStream is = xmlModifedLink.openStream();
			is.read(time);
			is.close();
			String modifedTime = new String(time);
			String saveTime = modifedTime.toString();
			saveTime = saveTime.trim();
			String savedTime = botshieldData.getString("xmlDataModifed", null);	
			System.out.println("@@@@@@ xmlData Modifed Time = "+saveTime);
			System.out.println("@@@@@@ xmlData Saved Time = "+savedTime);
			// The timestamp is saved here, before the caller parses, and true tells the caller to
			// download the XML.
			if(savedTime == null || !saveTime.equals(savedTime))
			{
				SharedPreferences.Editor editor = botshieldData.edit();
				editor.putString("xmlDataModifed", saveTime);
				editor.commit();
				return true;
			}else
				return false;
		}catch(MalformedURLException e)
		{
			e.printStackTrace();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// Any failure counts as "not modified", so the caller skips parsing and only verifies what
		// is already stored.
		return false;
	}
	
	private void resetSaveTime()
	{
		SharedPreferences botshieldData = ((Activity)mContext).getSharedPreferences("checkerData", 0);
		SharedPreferences.Editor editor = botshieldData.edit();
		// Storing null removes the key, so the next isXmlModified finds no saved time and returns
		// true.
		editor.putString("xmlDataModifed", null);
		editor.commit();
	}
}
