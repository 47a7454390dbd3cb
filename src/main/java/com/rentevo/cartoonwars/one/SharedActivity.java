/*
 * Base activity that connects the native game layer in JNINatives to Android dialogs, in-app
 * purchases, sensors and push registration. Native code calls its public methods from other
 * threads. UI work is posted to the static handler, and some methods, such as showGiftDialog and
 * getGameDifficulty, block the caller on a CountDownLatch until the user answers. Purchases run
 * through mClientListener: callers queue InAppData, the listener peeks at the head of that queue
 * and reports each outcome back to native code, and the static atomics record how far the
 * query-then-purchase sequence has got. Download progress and push-registration events travel as
 * Message codes through mHandler, and the push registration id is kept in SharedPreferences.
 */
package com.rentevo.cartoonwars.one;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;
import com.rentevo.cartoonwars.one.skt.R;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.xml.NexusTorchwood;
import com.rentevo.nexus2.xml.NexusUtils;
import com.rentevo.nexus2.xml.NexusXmlChecker;
import com.rentevo.nexus2.xml.ProfileData;
import com.rentevo.nexus2.xml.ProfileSender;

import java.io.File;
import java.net.URISyntaxException;
import java.util.AbstractQueue;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SharedActivity extends IAPActivity implements SensorEventListener
{
	/**
	 * Message codes for mHandler. Codes 0 to 5 drive mProgressDialog, 10 to 12 show warning
	 * dialogs, and 50 to 52 carry push registration events. They share one switch with
	 * HANDLE_MESSAGE_TW (20), so every code must stay distinct.
	 */
	private static final int MSG_DOWNLOAD_SUCCEEDED = 0;
	private static final int MSG_DOWNLOAD_FAILED = 1;
	private static final int MSG_DOWNLOAD_SHOW = 2;
	private static final int MSG_DOWNLOAD_START = 3;
	private static final int MSG_REPORT_PROGRESS = 4;
	private static final int MSG_REPORT_UNZIPING = 5;
	private static final int MSG_AUTH_EXECPTION_BLOCK = 10;
	private static final int MSG_AUTH_EXECPTION_PASS = 11;
	private static final int MSG_AUTH_EXECPTION_ERROR = 12;
	private static final int MSG_REPORT_C2DM_REGISTERED = 50;
	private static final int MSG_REPORT_C2DM_MESSAGE = 51;
	private static final int MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET = 52;

	/**
	 * File name under getFilesDir() that onCreate appends to tstPath; getTSTPath returns the
	 * resulting path.
	 */
	private final String STR_TST_NAME = "tst";

	/**
	 * 0x4000 plus 0x8000 is 49152, the same number passed as the sub code with a successful result
	 * in onItemPurchaseComplete.
	 */
	private static final int HND_ERR_CHECK_QUERY_COMPLETE = 0x4000;
	private static final int HND_ERR_CHECK_PURCHASE_COMPLETE = 0x8000;

	/**
	 * Set to true in onPause; being public and static, other classes can read it without a
	 * reference to the activity.
	 */
	public static boolean mPause = false;
	protected static final int INT_SOUND_VOLUME = 80;
	/**
	 * Read through isExit. showToastNExit and the exit paths of showAlertDialog set it to true
	 * just before calling finish().
	 */
	protected static boolean bExit;
	protected static GunnerSound sound;
	/**
	 * Directory path shared by getDataFile and the file-deletion loops for alert codes 22 and 23.
	 * It starts empty in the static block, and this class only reads it.
	 */
	protected static StringBuilder saveDir;
	private StringBuffer tstPath = new StringBuffer();
	/**
	 * Static reference used as the Context for most dialogs and toasts; mHandler drops every
	 * message while it is null.
	 */
	protected static CartoonWarsActivity myActivity;
	/**
	 * Created in the static initializer, so it posts to the looper of whichever thread first
	 * initializes this class. Every UI helper below posts its work through it.
	 */
	protected static Handler handler;
	protected UIEditText uiEditText = null;
	protected static ProgressDialog dialog;
	public static NeoUIControllerView uiViewControll;

	/**
	 * Product id, index and name handed to popPurchaseDlg by popPurchaseIAP. The error, cancel and
	 * dialog-error callbacks reset pID and pIdIndex to null and -1.
	 */
	public static String pID;
	public static int pIdIndex;
	public static String pName;
	/**
	 * Reset to 0 at the end of every listener outcome: purchase complete with a queued item,
	 * error, cancel and dialog error.
	 */
	public static AtomicInteger purchaseGold;

	/**
	 * Set to true on mHandler's thread when a HANDLE_MESSAGE_TW message is processed; nothing in
	 * this class sets it back to false.
	 */
	public boolean isMessageCome;

	private final static int HANDLE_MESSAGE_TW = 20;

	protected Dialog progressDialog = null;

	/**
	 * Three 100-element arrays that the static block fills with random ints; dummyCalculator adds
	 * one to every element.
	 */
	private static int[] gameCodeOne;
	private static int[] gameCodeTwo;
	private static int[] gameCodeThr;

	ProgressDialog mProgressDialog;

	/**
	 * GL surface paused and resumed along with the activity. It is set through setMyView, and both
	 * lifecycle methods skip it while it is null.
	 */
	protected GL2JNIView myView = null;

	protected long backKeyDownTime = System.currentTimeMillis();

	/**
	 * Released and set to null in onDestroy, after super.onDestroy.
	 */
	protected NexusXmlChecker updateChecker = null;

	protected ProgressBar loadingBar = null;

	protected String apkFilePath;

	protected String BP_IP = null;

	protected int BP_Port = 0;

	boolean isItemOpen = false;

	/**
	 * Built in the constructor. Callers pass it to initializeIAPLib so that the IAP library
	 * reports query, purchase and error outcomes to it.
	 */
	protected IAPLib.OnClientListener mClientListener;

	/**
	 * Pending purchase records. A ConcurrentLinkedQueue lets game threads and library callbacks
	 * add and peek without locks. Entries are only peeked at, never polled, so the head stays the
	 * current purchase until clearInAppData empties the queue.
	 */
	protected AbstractQueue<InAppData> inAppDataQueue = new ConcurrentLinkedQueue<InAppData>();

	/**
	 * Maps native network error codes to toast texts for showNetworkMessage(int); a code without
	 * an entry shows nothing.
	 */
	protected static Map<Integer, String> netMsgMap = new HashMap<Integer, String>(10);

	/**
	 * Keys are price strings and values are the item labels shown by showReconfirmDialog; for
	 * example, the key "1100" gives the 10,000 gold label.
	 */
	protected static Map<String, String> priceToGoldMap = new HashMap<String, String>(10);

	protected static Map<String, String> priceToDollaMap = new HashMap<String, String>(10);

	protected static Map<String, String> itemCodeToPriceMap = new HashMap<String, String>(10);
	
	protected static Map<String, String> priceToItemCodeMap = new HashMap<String, String>(10);

	/**
	 * Gold amount for each price key. The two price families share the same amounts, so "2" and
	 * "550" both give 5000, and "450" and "55000" both give 1000000.
	 */
	protected static Map<String, Integer> priceToGoldIntMap = new HashMap<String, Integer>(10);

	/**
	 * Thread-safe map of latches, exposed to other classes through getCountDownLatchMap.
	 */
	protected static ConcurrentMap<Integer, CountDownLatch> countDownLatchMap = new ConcurrentHashMap<Integer, CountDownLatch>();

	/**
	 * onItemQueryComplete sets it to true when a purchase is queued, and popPurchaseIAP sets it to
	 * false before each new purchase dialog.
	 */
	protected static AtomicBoolean inAppPassed = new AtomicBoolean(false);

	/**
	 * True from a successful query-step pre-deposit until the purchase ends.
	 * onItemPurchaseComplete reads it to avoid depositing twice, and onError reads it to decide
	 * whether to withdraw.
	 */
	protected static AtomicBoolean inAppQueryDone = new AtomicBoolean(false);

	/**
	 * Reset to 0 before each purchase and again when the query completes; other classes change it
	 * through setInAppResult.
	 */
	protected static AtomicInteger inAppResult = new AtomicInteger(0);

	protected static String version = null;

	private static final int SHAKE_THRESHOLD = 800;

	/**
	 * Indexes of the x, y and z axes within SensorEvent.values.
	 */
	private static final int DATA_X = SensorManager.DATA_X;
	private static final int DATA_Y = SensorManager.DATA_Y;
	private static final int DATA_Z = SensorManager.DATA_Z;

	private SensorManager sensorManager;
	private Sensor accelerormeterSensor;

	private float lastX;
	private float lastY;
	private float lastZ;
	private float x, y, z;
	private float speed;

	/**
	 * Time of the last accepted accelerometer sample; onSensorChanged compares against it to
	 * forward at most one sample every 50 ms.
	 */
	private long lastTime = System.currentTimeMillis();

	private final Runnable dummyCalculator = new Runnable()
	{

		@Override
		public void run()
		{
			for (int i = 0; i < 100; i++)
			{
				gameCodeOne[i]++;
				gameCodeTwo[i]++;
				gameCodeThr[i]++;
			}
		}
	};

	/**
	 * Class initializer. It fills the lookup tables, forces JNINatives to load, and sets the
	 * starting static state. Any failure to load JNINatives is rethrown as a RuntimeException, so
	 * this class cannot initialize without it.
	 */
	static
	{

		netMsgMap.put(-1, "현재 네트워크 접속이 원활하지 않습니다." + "\n" + "잠시 후 다시 이용 바랍니다.");
		netMsgMap.put(-2, "데이타 베이스 오류");
		netMsgMap.put(-3, "요청하신 데이터가 없습니다");
		netMsgMap.put(-4, "데이터가 유효하지 않습니다");
		netMsgMap.put(-5, "데이터가 범위를 초과하였습니다");
		netMsgMap.put(-6, "고객님은 월 구매한도로 인해 현재 사용이 불가하니," + "\n" + "다음 달에 다시 이용하시기 바랍니다.");
		netMsgMap.put(-7, "고객님은 일 구매한도로 인해 현재 사용이 불가하니,\n내일 다시 이용하시기 바랍니다.");
		netMsgMap.put(-15000, "현재 네트워크 접속이 원활하지 않습니다.\n잠시 후 다시 이용 바랍니다.");

		priceToGoldMap.put("2", "강화석 2 개");
		priceToGoldMap.put("4", "강화석 4 개");
		priceToGoldMap.put("14", "강화석 14 개");
		priceToGoldMap.put("25", "강화석 25 개");
		priceToGoldMap.put("60", "강화석 60 개");
		priceToGoldMap.put("140", "강화석 140 개");
		priceToGoldMap.put("240", "강화석 240 개");
		priceToGoldMap.put("450", "강화석 450 개");
		priceToGoldMap.put("550", "5,000 골드");
		priceToGoldMap.put("1100", "10,000 골드");
		priceToGoldMap.put("3300", "33,000 골드");
		priceToGoldMap.put("5500", "60,000 골드");
		priceToGoldMap.put("11000", "140,000 골드");
		priceToGoldMap.put("22000", "300,000 골드");
		priceToGoldMap.put("33000", "540,000 골드");
		priceToGoldMap.put("55000", "1,000,000 골드");
		
		priceToGoldIntMap.put("550", 5000);
		priceToGoldIntMap.put("1100", 10000);
		priceToGoldIntMap.put("3300", 33000);
		priceToGoldIntMap.put("5500", 60000);
		priceToGoldIntMap.put("11000", 140000);
		priceToGoldIntMap.put("22000", 300000);
		priceToGoldIntMap.put("33000", 540000);
		priceToGoldIntMap.put("55000", 1000000);
		
		priceToGoldIntMap.put("2", 5000);
		priceToGoldIntMap.put("4", 10000);
		priceToGoldIntMap.put("14", 33000);
		priceToGoldIntMap.put("25", 60000);
		priceToGoldIntMap.put("60", 140000);
		priceToGoldIntMap.put("140", 300000);
		priceToGoldIntMap.put("240", 540000);
		priceToGoldIntMap.put("450", 1000000);
		
		// System load
		try
		{
			// Class.forName runs the JNINatives static initializer now, before any native method
			// is called from this class.
			Class.forName("com.rentevo.cartoonwars.one.JNINatives");
		} catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}

		bExit = false;
		sound = new GunnerSound();
		saveDir = new StringBuilder();
		myActivity = null;
		handler = new Handler();
		dialog = null;

		uiViewControll = null;

		pID = null;
		pIdIndex = -1;
		pName = null;
		// purchaseGold starts at 0 and goes back to 0 after every purchase outcome handled by the
		// listener.
		purchaseGold = new AtomicInteger(0);

		gameCodeOne = new int[100];
		gameCodeTwo = new int[100];
		gameCodeThr = new int[100];

		Random random = new Random();

		for (int i = 0; i < 100; i++)
		{
			gameCodeOne[i] = random.nextInt();
			gameCodeTwo[i] = random.nextInt();
			gameCodeThr[i] = random.nextInt();
		}
	}

	/**
	 * default constructor.
	 */
	public SharedActivity()
	{
		// Listener that the IAP library calls at each step. Every callback reads the head of
		// inAppDataQueue through getInAppData and reports to native code through
		// nativeOnTstoreResult or the deposit and withdraw calls.
		mClientListener = new IAPLib.OnClientListener()
		{

			// With no queued purchase, this only returns true. Otherwise it marks the purchase as
			// passed and clears the result. When the price index is non-negative, it also
			// pre-deposits the item in native code and sets isItemOpen and inAppQueryDone, so
			// later callbacks know the deposit already happened. It returns true on every path.
			public Boolean onItemQueryComplete()
			{
				Boolean bReturn = true;

				Log.i("##Java##", ">>>>> onItemQueryComplete ");

				InAppData tmpInAppData = getInAppData();

				if (tmpInAppData == null)
				{
					bReturn = true;
				} else 
				{
					inAppPassed.set(true);

					inAppResult.set(0);

					if (tmpInAppData.getItemPriceIndex() >= 0)
					{

						JNINatives.nativeOnTstorePreDeposit(tmpInAppData.getItemType(), tmpInAppData.getItemPriceIndex());
						isItemOpen = true;

						inAppQueryDone.set(true);
					}
				}

				return bReturn;
			}

			// Completes a queued purchase. It deposits only if the query step did not, then shows
			// a toast for gold (type 0) or enchant stones (type 1) using getItem. It reports
			// success with sub code 49152 and clears inAppQueryDone and purchaseGold for the next
			// purchase. Any other item type gets no toast but still reports success.
			public void onItemPurchaseComplete()
			{
				Log.i("##Java##", ">>>>> onItemPurchaseComplete ");

				InAppData tmpInAppData = getInAppData();

				if (tmpInAppData != null)
				{
					// deposit now if the query step did not already do it
					if (!SharedActivity.inAppQueryDone.get())
					{
						JNINatives.nativeOnTstorePreDeposit(tmpInAppData.getItemType(), tmpInAppData.getItemPriceIndex());
					}

					switch (tmpInAppData.getItemType())
					{
					case 0:
						showBuyGoldDialog(tmpInAppData.getItem());
						break;
					case 1:
						showBuyEnchantStoneDialog(tmpInAppData.getItem());
						break;
					}

					JNINatives.nativeOnTstoreResult(true, 0, 49152);

					inAppQueryDone.set(false);

					SharedActivity.purchaseGold.set(0);
				}
			}

			public void onError(int ErrorCode, int subErrorCode)
			{

				System.out
								.println(" 에러 로그 1 에러 로그 1 에러 로그 1  에러 로그 1  에러 로그 1");

				// Every error code reaches the default branch, so the steps below run for all
				// failures.
				switch (ErrorCode)
				{
				default:
				{
					pID = null;
					pIdIndex = -1;

					InAppData tmpInAppData = getInAppData();

					if (tmpInAppData != null)
					{
						// Only error 2003 after a query-step deposit leads to nativeWithdraw, and
						// only for a non-negative price index. That is the same condition under
						// which onItemQueryComplete deposited.
						if (SharedActivity.inAppQueryDone.get() && ErrorCode == 2003)
						{
							if (tmpInAppData.getItemPriceIndex() >= 0)
							{
								JNINatives.nativeWithdraw(tmpInAppData.getItemType(), tmpInAppData.getItemPriceIndex());
							}
						}
					}

					if (isItemOpen)
					{
						// When the failure comes after a query pre-deposit, the sub code is pushed
						// 1000 further from zero: 5 becomes 1005, -3 becomes -1003 and 0 becomes
						// 1000. isItemOpen is then cleared, so the shift happens at most once per
						// purchase.
						subErrorCode += subErrorCode >= 0 ? 1000 : -1000;
						isItemOpen = false;
					}

					JNINatives.nativeOnTstoreResult(false, ErrorCode, subErrorCode);
					SharedActivity.purchaseGold.set(0);
				}
					break;
				}
			}

			public void onDlgPurchaseCancel()
			{
				// -9998 reports that the user cancelled the purchase dialog, which native code can
				// tell apart from the -9999 sent by onDlgError.
				JNINatives.nativeOnTstoreResult(false, -9998, 0);

				pID = null;
				pIdIndex = -1;

				SharedActivity.purchaseGold.set(0);
			}

			public void onDlgError()
			{
				JNINatives.nativeOnTstoreResult(false, -9999, 0);

				pID = null;
				pIdIndex = -1;

				SharedActivity.purchaseGold.set(0);
			}

			// The remaining OnClientListener callbacks take no action.
			@Override
			public void onItemAuthInfo(ItemAuthInfo arg0)
			{
			}

			@Override
			public void onItemUseQuery(ItemUse arg0)
			{
			}

			@Override
			public void onWholeQuery(ItemAuth[] arg0)
			{
			}

			@Override
			public void onJuminNumberDlgCancel()
			{
			}

			@Override
			public void onDlgAutoPurchaseInfoCancel()
			{
			}

			@Override
			public void onJoinDialogCancel()
			{
			}

			@Override
			public void onPurchaseDismiss()
			{
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The toast is queued before super.onCreate, since it needs only this as a Context.
		Toast.makeText(this, "Demo Build", Toast.LENGTH_LONG).show();

		super.onCreate(savedInstanceState);

		// Appends the path under the app's private files directory; the buffer is empty on a fresh
		// instance, so it holds just that one path.
		tstPath.append(new File(getFilesDir(), STR_TST_NAME).getPath());

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null on devices without an accelerometer; onStart checks for
		// this before registering.
		accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (accelerormeterSensor != null)
		{
			// Registering in onStart and unregistering in onStop means samples arrive only while
			// the activity is visible.
			sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	protected void onPause()
	{
		// Music, GL rendering and the NexusUtils worker thread are all paused before super.onPause
		// runs.
		NexusSound.stopBGMSound();

		if (myView != null) 
		{
			myView.onPause();
		}

		if (NexusUtils.mThread != null) 
		{
			NexusUtils.mThread.pauseWork();
		}

		mPause = true;

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (myView != null)
		{
			myView.onResume();
		}

		// Runs the Torchwood check every time the activity comes back to the foreground, not only
		// on first start.
		doTorchwood();
	}

	@Override
	protected void onDestroy()
	{
		// The exit flag, sound release and native teardown all happen before super.onDestroy; the
		// update checker is released after it.
		CartoonWarsActivity.bExit = true;

		sound.release();

		JNINatives.nativeOnDestory();

		super.onDestroy();

		if (updateChecker != null)
		{

			updateChecker.releaseAll();
			updateChecker = null;
		}

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		// As the final teardown step, calls ActivityManager.restartPackage with this app's own
		// package name.
		am.restartPackage(getPackageName());
	}

	/**
	 * Opens a link from any thread. A url starting with "tstore" goes straight to an ACTION_VIEW
	 * intent; any other url loads into a full-screen WebView dialog.
	 */
	public void openUrl(final String url, final String params)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (url != null && url.startsWith("tstore"))
				{
					try
					{
						// Intent.getIntent parses the string as an intent URI; a malformed one is
						// only logged, and nothing opens.
						CartoonWarsActivity.getMyActivity().startActivity(Intent.getIntent(url).setAction(Intent.ACTION_VIEW));
					} catch (URISyntaxException e)
					{
						e.printStackTrace();
					}
				} else
				{

					final Dialog dialog = new Dialog(myActivity);
					// The window flag and feature must be set before setContentView, since
					// requestWindowFeature cannot be used once content has been added.
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog);

					final WebView rankWebView = (WebView) dialog.findViewById(R.id.rankwebview);
					final TextView textView = (TextView) dialog.findViewById(R.id.textView3);
					final ProgressBar progBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);

					rankWebView.getSettings().setJavaScriptEnabled(true);
					rankWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					rankWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					rankWebView.getSettings().setSupportZoom(true);
					rankWebView.getSettings().setDefaultTextEncodingName("EUC-KR");

					rankWebView.setWebChromeClient(new WebChromeClient()
					{

						@Override
						public void onProgressChanged(WebView view, int progress)
						{
							// 로딩 중에는 프로그레스 바를 보여줍니다.
							if (progress == 100)
							{

								progBar.setWillNotDraw(true);
								progBar.setVisibility(View.INVISIBLE);
								textView.setVisibility(View.INVISIBLE);

							} else
							{

								progBar.setWillNotDraw(false);
								progBar.setVisibility(View.VISIBLE);
								textView.setVisibility(View.VISIBLE);
							}
						}
					});

					rankWebView.setWebViewClient(new WebViewClient()
					{

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
						{
							// 로딩 오류 시 화면을 지우고 dialog를 dismiss()시킵니다.
							rankWebView.clearView();
							Toast.makeText(myActivity, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_LONG).show();
							dialog.dismiss();
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							// http가 아닌 링크(intent: 등)는 액티비티로 실행합니다.
							if (url != null && (!url.startsWith("http")) && (!url.startsWith("https")))
							{
								try
								{
									Intent intent = Intent.getIntent(url).setAction(Intent.ACTION_VIEW);
									intent.setComponent(null);
									intent.setSelector(null);
									CartoonWarsActivity.getMyActivity().startActivity(intent);

								} catch (URISyntaxException e)
								{
									e.printStackTrace();
								}

								rankWebView.clearView();
								dialog.dismiss();
								return true;
							}

							return false;
						}
					});

					// 웹뷰 캐시 히스토리를 모두 지웁니다.
					rankWebView.clearHistory();
					// History, form data and cache are cleared before loading, so each opening
					// starts without anything left from earlier pages.
					rankWebView.clearFormData();
					rankWebView.clearCache(true);

					// webview의 로드를 해줍니다. ( 즉 url을 실행시킵니다.)
					if (params != null && (!params.equals("")) && (!params.trim().equals("")))
					{
						rankWebView.loadUrl(url + "?" + params);
					} else
					{
						rankWebView.loadUrl(url);
					}

					// 출력된 화면은 dialog 이므로 show를 해줍니다.
					dialog.show();

				}
			}
		});
	}

	/**
	 * Returns saveDir as a string; fileName does not affect the result.
	 */
	public String getDataFile(String fileName)
	{
		return saveDir.toString();
	}

	/**
	 * Shows a long toast on the handler's thread. When _bExit is true, it also sets bExit and
	 * finishes the activity.
	 */
	public void showToastNExit(final String _msg, final boolean _bExit)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, _msg, Toast.LENGTH_LONG).show();

				if (_bExit == true)
				{
					bExit = true;

					myActivity.finish();
				}
			}
		});
	}

	public void showNetworkMessage(final int nMsg)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				// Codes missing from netMsgMap are skipped without any message.
				if (netMsgMap.containsKey(nMsg))
				{
					Toast.makeText(myActivity, netMsgMap.get(nMsg), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Shows strMsg in a non-cancelable alert that closes on its single button; the caller does not
	 * wait for it.
	 */
	public void showNetworkMessage(final String strMsg)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(myActivity);
				alertBuilder.setMessage(strMsg);
				alertBuilder.setCancelable(false);

				alertBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				alertBuilder.create();
				alertBuilder.show();
			}
		});
	}

	/**
	 * Posts a short toast with an empty message.
	 */
	public void showDummy()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, "", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Used by onItemPurchaseComplete for item type 0; the amount is formatted with %d into a long
	 * toast.
	 */
	public void showBuyGoldDialog(final int nGold)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, String.format("%d 골드를 충전하였습니다", nGold), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Used by onItemPurchaseComplete for item type 1; works the same way as showBuyGoldDialog.
	 */
	public void showBuyEnchantStoneDialog(final int nEnchantStone)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, String.format("%d 강화석을 충전하였습니다", nEnchantStone), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showAwardTapjoyDialog(final int nGold)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, String.format("탭조이에서 %d 골드를 보상 받았습니다!", nGold), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showGameClearWarining(final int nMinute)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(myActivity, String.format("앞으로 %d분 안에 클리어하지 않으면 패배합니다.", nMinute), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Blocks the calling thread until the user taps OK, so it must not be called on the handler's
	 * thread: await would stop that thread from ever running the posted dialog. When nEnchnat is 0
	 * or less, the dialog has no message, only the OK button.
	 */
	public void showGiftEnchantDialog(final int nEnchnat)
	{
		final CountDownLatch countDownLatch = new CountDownLatch(1);

		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

				if (nEnchnat > 0)
				{
					builder.setMessage(String.format("선물로 강화석 %d 개를 지급해 드렸습니다.\n'이어하기' 버튼을 눌러 게임을 진행해 주세요.", nEnchnat));
				}

				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						// The latch is counted down before dismissing, which releases the waiting
						// caller as soon as the button is tapped.
						countDownLatch.countDown();

						dialog.dismiss();
					}
				});

				builder.create();
				builder.show();
			}
		});

		try
		{
			// If interrupted, this logs the interruption and returns without waiting for the
			// dialog.
			countDownLatch.await();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same blocking pattern as showGiftEnchantDialog, with a gold message that appears only when
	 * nGold is positive.
	 */
	public void showGiftDialog(final int nGold)
	{
		final CountDownLatch countDownLatch = new CountDownLatch(1);

		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

				if (nGold > 0)
				{
					builder.setMessage(String.format("선물로 %d 골드를 지급해 드렸습니다.\n'이어하기' 버튼을 눌러 게임을 진행해 주세요.", nGold));
				}

				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						countDownLatch.countDown();

						dialog.dismiss();
					}
				});

				builder.create();
				builder.show();
			}
		});

		try
		{
			countDownLatch.await();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the charge notice for an InAppData built from the item type and price index. Only the
	 * purchase button reaches native code, through nativeOnBuyEvent; cancel just closes the
	 * dialog.
	 */
	public void showBuyReconfirmDialog(final int nItemType, final int nPriceInx)
	{
		final InAppData inAppData = new InAppData(nItemType, nPriceInx);
		
		handler.post(new Runnable()
		{
			public void run()
			{
				String itemName = inAppData.getItemName();
				int itemPrice = inAppData.getItemPrice();
				// The item name is used again as the description text.
				String itemDescription = inAppData.getItemName();

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CartoonWarsActivity.getMyActivity());
				alertBuilder.setMessage("[" + itemName + "]\n현금 " + itemPrice + "원(부가세 포함)의 정보이용료가\n부과됩니다.(구매후 청약철회 불가)\n\n설명 : " + itemDescription);
				alertBuilder.setCancelable(false);

				alertBuilder.setPositiveButton("구매", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						JNINatives.nativeOnBuyEvent(nItemType, nPriceInx);

						dialog.dismiss();
					}
				});

				alertBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				alertBuilder.create();
				alertBuilder.show();
			}
		});
	}

	/**
	 * Turns the price into its string key: 3300 becomes "3300", which priceToGoldMap maps to the
	 * 33,000 gold label, shown as both name and description. The purchase button sends
	 * nativeOnEvent with the same number.
	 */
	public void showReconfirmDialog(final int nGold)
	{
		final StringBuffer sPriceBuffer = new StringBuffer();

		sPriceBuffer.append(nGold);

		handler.post(new Runnable()
		{
			public void run()
			{
				String itemName = CartoonWarsActivity.getMyActivity().getPriceToGoldMap().get(sPriceBuffer.toString());
				String priceText = sPriceBuffer.toString();
				String itemDescription = CartoonWarsActivity.getMyActivity().getPriceToGoldMap().get(sPriceBuffer.toString());

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CartoonWarsActivity.getMyActivity());
				alertBuilder.setMessage("[" + itemName + "]\n현금 " + priceText + "원(부가세 포함)의 정보이용료가\n부과됩니다.(구매후 청약철회 불가)\n\n설명 : " + itemDescription);
				alertBuilder.setCancelable(false);

				alertBuilder.setPositiveButton("구매", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						JNINatives.nativeOnEvent(nGold);

						dialog.dismiss();
					}
				});

				alertBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				alertBuilder.create();
				alertBuilder.show();
			}
		});
	}

	/**
	 * Asks for a difficulty and blocks until the user answers: EASY returns 0, MEDIUM 1 and HARD
	 * 2. Each button stores its value before counting down, so the caller reads the chosen value
	 * after await. An interrupt before any choice returns the initial 0. As with the gift dialogs,
	 * it must be called off the handler's thread.
	 */
	public int getGameDifficulty()
	{
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		final AtomicInteger resultInt = new AtomicInteger(0);

		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

				builder.setMessage("게임의 난이도를 선택해 주세요");
				builder.setCancelable(false);
				builder.setPositiveButton("EASY", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						resultInt.set(0);

						countDownLatch.countDown();

						dialog.dismiss();
					}
				});
				builder.setNeutralButton("MEDIUM", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						resultInt.set(1);

						countDownLatch.countDown();

						dialog.dismiss();
					}
				});
				builder.setNegativeButton("HARD", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						resultInt.set(2);

						countDownLatch.countDown();

						dialog.dismiss();
					}
				});

				builder.create();
				builder.show();
			}
		});

		try
		{
			countDownLatch.await();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return resultInt.get();
	}

	/**
	 * Shows the message for a native alert code. Code 13 skips any dialog and sends event 13
	 * directly. The first switch picks the title, text and button labels, with a generic warning
	 * for unknown codes; the second switch chooses between a toast and a dialog.
	 */
	public void showAlertDialog(final int nMsg)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if(nMsg == 13) {
					JNINatives.nativeOnEvent(13);
				}
				else {
					String title = null, msg = null, yes = "확인", no = "취소";

					switch (nMsg)
					{
					case 0:
						title = "알림";
						msg = "골드가 부족합니다.\n충전하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 1:
						title = "서바이벌 모드";
						msg = "서바이벌 모드는 시나리오 모드 50 단계\n이상을 완료해야만 입장할 수 있습니다";
						break;
					case 2:
						title = "저장";
						msg = "저장되었습니다";
						break;
					case 3:
						title = "알림";
						msg = "더 이상 업그레이드를 할 수 없습니다";
						break;
					case 4:
						title = "알림";
						msg = "하나 이상의 무기를 선택하셔야 합니다";
						break;
					case 5:
						title = "알림";
						msg = "최소한  LV1이 되야 합니다";
						break;
					case 6:
						title = "알림";
						msg = "슬롯이 꽉 찾습니다";
						break;
					case 7:
						title = "나가기";
						msg = "메인 메뉴로 가시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 8:
						title = "덮어쓰기";
						msg = "새게임을 시작하면, 현재 데이터는 삭제됩니다.\n(구매하신 골드,강화석도 모두 삭제됩니다.)\n진행하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 9:
						title = "덮어쓰기";
						msg = "난이도를 수정하면, 해당 슬롯의 데이터는 삭제됩니다.\n(구매하신 골드,강화석도 모두 삭제됩니다.)\n진행하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 10:
						title = "알림";
						msg = "데이타가 초기화 되었습니다";
						break;
					case 11:
						title = "알림";
						msg = "아직 게임이 끝나지 않았습니다.\n계속 진행하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 13:
						title = "알림";
						msg = "랭킹 서버에 접속하기 위해서, 사용자 정보와 게임데이터를 전송합니다.계속 진행하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 15:
						title = "종료";
						msg = "게임을 종료하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					case 16:
						title = "종료";
						msg = "메모리 오류로 자동 종료됩니다.";
						break;
					case 20:
						title = "데이터 내보내기";
						msg = "현재까지 저장된 데이터를 서버로\n     '내보내기' 하시겠습니까?\n   '내보내기'시 단말기에 저장된\n       데이터는 삭제됩니다.";
						yes = "예";
						no = "아니요";
						break;
					case 21:
						title = "데이터 가져오기";
						msg = "서버에 저장된 데이터를 '가져오기'\n               하시겠습니까?\n  '가져오기'시 현재 게임 데이터는\n서버로부터 받은 데이터로 갱신되며\n   서버의 데이터는 사라집니다.";
						yes = "예";
						no = "아니요";
						break;
					case 22:
						msg = "정상적으로 내보내기\n성공하였습니다.\n\n어플을 종료합니다.";
						yes = "확인";
						break;
					case 23:
						msg = "정상적으로 가져오기\n성공하였습니다.\n\n어플을 종료합니다.";
						yes = "OK";
						break;
					case 24:
						msg = "복구에 실패하였습니다.";
						yes = "확인";
						break;
					case 25:
						title = "카툰워즈 거너 후기";
						msg = "      리뷰를 남겨주세요\n     지속적인 업데이트로\n더 좋은 게임을 위해 노력하는\n     예시랩이 되겠습니다.";
						yes = "예";
						no = "아니요";
						break;
					case 26:
						msg = "선물은 스테이지 1 을 클리어\n한 뒤 부터 받으실 수 있습니다.";
						yes = "확인";
						break;
					case 27:
						msg = "골드가 부족합니다.";
						break;
					case 28:
						msg = "이전 단계 유닛을 먼저 오픈해야 합니다";
						break;
					case 29:
						title = "알림";
						msg = "강화석이 부족합니다.\n충전하시겠습니까?";
						yes = "예";
						no = "아니요";
						break;
					default :
						title = "경고";
						msg = "경고";
						break;
					}

					// These codes are information only and become toasts: code 2 uses the short
					// duration, and code 16 also ends the app.
					switch (nMsg)
					{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 10:
					case 16:
					case 24:
					case 26:
					case 27:
					case 28:
						Toast.makeText(myActivity, msg, nMsg == 2 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
						// for exit
						if (nMsg == 16)
						{
							bExit = true;

							myActivity.finish();
						}
						break;
					default:

						// Code 25 uses the custom webcomment layout with image buttons: yes sends
						// event 40 and opens a page, no sends event 41.
						if (nMsg == 25)
						{
							final Dialog dialog = new Dialog(myActivity);

							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

							dialog.setContentView(R.layout.webcomment);
							dialog.setCancelable(false);

							ImageButton btnYes = (ImageButton) dialog.findViewById(R.id.webcommentpopupyes);
							ImageButton btnNo = (ImageButton) dialog.findViewById(R.id.webcommentpopupno);

							btnYes.setOnClickListener(new View.OnClickListener()
							{

								public void onClick(View v)
								{
									JNINatives.nativeOnEvent(40);
									JNINatives.openUrl("http://m.games.example/event/r/cartoon2/sf.php");
									dialog.dismiss();
								}
							});

							btnNo.setOnClickListener(new View.OnClickListener()
							{

								public void onClick(View v)
								{
									JNINatives.nativeOnEvent(41);
									dialog.dismiss();
								}
							});

							dialog.show();
						} else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

							// Only these codes get a title; the other dialogs carry just the icon,
							// text and buttons.
							if (nMsg == 20 || nMsg == 21 || nMsg == 25)
								builder.setTitle(title);

							builder.setIcon(R.drawable.icon);
							builder.setMessage(msg);
							builder.setCancelable(false);

							// The positive button maps each code to a native event: 0 sends 15, 29
							// sends 16, and 7, 11, 13, 20 and 21 send their own code. Codes 8 and
							// 9 first open a second confirmation, and only its yes sends event 8
							// or 9; the first dialog is dismissed right after the second appears.
							builder.setPositiveButton(yes, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									if (nMsg == 0)
									{
										JNINatives.nativeOnEvent(15);
										dialog.dismiss();
									} else if (nMsg == 29)
									{
										JNINatives.nativeOnEvent(16);
										dialog.dismiss();
									} else if (nMsg == 7)
									{
										JNINatives.nativeOnEvent(7);

										dialog.dismiss();
									} else if (nMsg == 8)
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

										builder.setMessage("구매하신 골드,강화석도 삭제됩니다.\n정말 진행하시겠습니까?");
										builder.setCancelable(false);

										builder.setPositiveButton("예", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												JNINatives.nativeOnEvent(8);

												dialog.dismiss();
											}
										});

										builder.setNegativeButton("아니오", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												dialog.dismiss();
											}
										});

										builder.create();
										builder.show();

										dialog.dismiss();
									} else if (nMsg == 9)
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);

										builder.setMessage("구매하신 골드,강화석도 삭제됩니다.\n정말 진행하시겠습니까?");
										builder.setCancelable(false);

										builder.setPositiveButton("예", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												JNINatives.nativeOnEvent(9);

												dialog.dismiss();
											}
										});

										builder.setNegativeButton("아니오", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												dialog.dismiss();
											}
										});

										builder.create();
										builder.show();

										dialog.dismiss();
									} else if (nMsg == 11)
									{
										JNINatives.nativeOnEvent(11);

										dialog.dismiss();
									} else if (nMsg == 13)
									{
										JNINatives.nativeOnEvent(13);
										dialog.dismiss();
									} else if (nMsg == 15)
									{
										// Code 15 ends the app without sending a native event.
										bExit = true;

										myActivity.finish();
									} else if (nMsg == 20)
									{
										JNINatives.nativeOnEvent(20);
										dialog.dismiss();
									} else if (nMsg == 21)
									{
										JNINatives.nativeOnEvent(21);
										dialog.dismiss();
									} else if (nMsg == 22)
									{
										// Code 22 deletes every plain file in saveDir except
										// uinfo.bz and uinfo.bz2, leaves subdirectories alone, and
										// then ends the app.
										File deleteFolder = new File(saveDir.toString());

										if (deleteFolder.exists())
										{
											File[] deleteFolderList = deleteFolder.listFiles();

											for (int i = 0, len = deleteFolderList.length; i < len; i++)
											{
												if (!deleteFolderList[i].isDirectory() && !deleteFolderList[i].getName().equals("uinfo.bz") && !deleteFolderList[i].getName().equals("uinfo.bz2"))
												{
													deleteFolderList[i].delete();
												}
											}
										}

										bExit = true;

										myActivity.finish();
									} else if (nMsg == 23)
									{
										// Code 23 keeps a wider set: the uinfo, lev, lev_0, lev_2
										// and lev2 files in both .bz and .bz2 form, plus
										// lev2_1.bz. It deletes the other plain files and then
										// ends the app.
										File deleteFolder = new File(saveDir.toString());

										if (deleteFolder.exists())
										{
											File[] deleteFolderList = deleteFolder.listFiles();

											for (int i = 0, len = deleteFolderList.length; i < len; i++)
											{
												if (!deleteFolderList[i].isDirectory() && !deleteFolderList[i].getName().equals("uinfo.bz") && !deleteFolderList[i].getName().equals("lev2_1.bz")
															&& !deleteFolderList[i].getName().equals("lev2.bz") && !deleteFolderList[i].getName().equals("lev.bz")
															&& !deleteFolderList[i].getName().equals("lev_0.bz") && !deleteFolderList[i].getName().equals("lev_2.bz")
															&& !deleteFolderList[i].getName().equals("uinfo.bz2") && !deleteFolderList[i].getName().equals("lev2.bz2")
															&& !deleteFolderList[i].getName().equals("lev.bz2") && !deleteFolderList[i].getName().equals("lev_0.bz2")
															&& !deleteFolderList[i].getName().equals("lev_2.bz2"))
												{
													deleteFolderList[i].delete();
												}
											}
										}

										bExit = true;

										myActivity.finish();
									} else if (nMsg == 25)
									{
										JNINatives.nativeOnEvent(40);
										JNINatives.openUrl("tstore://PRODUCT_VIEW/0000256717/0");
									}
								}
							});

							// Only codes that ask a question get a negative button, and its label
							// comes from the first switch.
							if (nMsg == 0 || nMsg == 7 || nMsg == 8 || nMsg == 9 || nMsg == 11 || nMsg == 13 || nMsg == 15 || nMsg == 20 || nMsg == 21 || nMsg == 25 || nMsg == 29)
							{
								builder.setNegativeButton(no, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// Declining code 11 sends event 12, declining 25 sends
										// event 41, and every other decline just closes the
										// dialog.
										if (nMsg == 11)
										{
											JNINatives.nativeOnEvent(12);

											dialog
															.dismiss();
										} else
										{
											if (nMsg == 25)
												JNINatives.nativeOnEvent(41);

											dialog.dismiss();
										}
									}
								});
							}

							builder.create();
							builder.show();
						}
					}
				}
			}
		});
	}

	public String getApkFilePath()
	{
		return apkFilePath;
	}

	public static CartoonWarsActivity getMyActivity()
	{
		return myActivity;
	}

	/**
	 * Every sound plays at the fixed INT_SOUND_VOLUME of 80.
	 */
	public void playSound(int sndID, boolean isLoop)
	{
		sound.playSound(sndID, INT_SOUND_VOLUME, isLoop);
	}

	public void stopSound()
	{
		sound.stopSound();
	}

	public void vibrate(int time)
	{
		sound.vibrate(time);
	}

	public void stopBGM()
	{
		sound.stopBGM();
	}

	public boolean isExit()
	{
		return bExit;
	}

	public static void setInAppPassed(boolean bPassed)
	{
		inAppPassed.set(bPassed);
	}

	public static ConcurrentMap<Integer, CountDownLatch> getCountDownLatchMap()
	{
		return countDownLatchMap;
	}

	public static AtomicBoolean getInAppPassed()
	{
		return inAppPassed;
	}

	public static AtomicInteger getInAppResult()
	{
		return inAppResult;
	}

	public static void setInAppResult(int _inAppResult)
	{
		inAppResult.set(_inAppResult);
	}

	public static Map<String, String> getPriceToGoldMap()
	{
		return priceToGoldMap;
	}

	public static String getVersion()
	{
		return version;
	}

	/**
	 * Opens the purchase dialog for the current pID and pName. Both must be set beforehand,
	 * because copying a null with new String throws a NullPointerException. The flags and result
	 * are reset first, so the listener starts this purchase with no query step recorded.
	 */
	public void popPurchaseIAP()
	{
		System.out.println("pID : " + pID);
		System.out.println("pName : " + pName);

		String strPId = new String(pID);
		String strPName = new String(pName);

		isItemOpen = false;

		inAppPassed.set(false);
		inAppQueryDone.set(false);
		inAppResult.set(0);

		popPurchaseDlg(strPId, strPName);
	}

	/**
	 * Packs the app id, billing server address and port, and the listener into an IAPLibSetting,
	 * then passes it to IAPLibInit. The BP_IP and BP_Port fields are not read here; the arguments
	 * are used instead.
	 */
	public void initializeIAPLib(final IAPLib.OnClientListener _clientListener, final String _appID, String _bp_ip, int _bp_port)
	{
		IAPLibSetting setting = new IAPLibSetting();
		
		setting.AppID = _appID;
		setting.BP_IP = _bp_ip;
		setting.BP_Port = _bp_port;
		setting.ClientListener = _clientListener;
		
		IAPLibInit(setting);
	}

	/**
	 * uiEditText starts out null and must be assigned before this posted task runs.
	 */
	public void showKeyboard()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				uiEditText.show();
			}
		});
	}

	public void hideKeyboard()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				uiEditText.hide();
			}
		});
	}

	/**
	 * Does nothing while progressDialog is null, and this class never assigns it.
	 */
	public void showLoadingDialog()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (progressDialog != null)
				{
					progressDialog.show();
				}
			}
		});
	}

	public void hideLoadingDialog()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (progressDialog != null)
				{
					// hide keeps the dialog object, unlike dismiss, so a later showLoadingDialog
					// can show it again.
					progressDialog.hide();
				}
			}
		});
	}

	public static AtomicBoolean getInAppQueryDone()
	{
		return inAppQueryDone;
	}

	public static void setInAppQueryDone(boolean inAppQueryDone)
	{
		SharedActivity.inAppQueryDone.set(inAppQueryDone);
	}

	public static Map<String, Integer> getPriceToGoldIntMap()
	{
		return priceToGoldIntMap;
	}

	public GL2JNIView getMyView()
	{
		return myView;
	}

	public void setMyView(GL2JNIView myView)
	{
		this.myView = myView;
	}

	/**
	 * Forwards accelerometer readings to native code at most once every 50 ms. x and y are scaled
	 * by -0.2 and z is passed as 0; for example, x 5.0 and y -2.0 become -1.0 and 0.4. Samples
	 * that arrive before the GL view reports itself initialized are dropped, but lastTime still
	 * advances.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{

			long currentTime = System.currentTimeMillis();

			if ((currentTime - lastTime) > 50)
			{
				lastTime = currentTime;

				x = event.values[DATA_X];
				y = event.values[DATA_Y];
				z = event.values[DATA_Z];

				if (GL2JNIView.getIsInitGlView().get())
				{
					JNINatives.nativeOnAccelerormeter(x * -0.2f, y * -0.2f, 0.0f);
				}

			}

		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public String getTSTPath()
	{
		return tstPath.toString();
	}

	/**
	 * Queues a purchase record. The listener only ever looks at the head of the queue, so a record
	 * added behind an earlier one is not reached until clearInAppData empties the queue.
	 */
	public void addInAppData(String _itemCode, int _itemType, int _itemPriceInx, int _itemBuySeq)
	{
		inAppDataQueue.add(new InAppData(_itemCode, _itemType, _itemPriceInx, _itemBuySeq));
	}

	public void addInAppData(InAppData inAppData)
	{
		inAppDataQueue.add(inAppData);
	}

	public void clearInAppData()
	{
		inAppDataQueue.clear();
	}

	/**
	 * peek leaves the record in place and returns null when the queue is empty; every listener
	 * callback checks for that null.
	 */
	public InAppData getInAppData()
	{
		return inAppDataQueue.peek();
	}

	/**
	 * Returns the bytes of the four-letter text "null", not a null reference.
	 */
	public byte[] getRentevoLiveID()
	{
		return "null".getBytes();
	}

	public byte[] getRentevoLivePW()
	{
		return "null".getBytes();
	}

	/**
	 * Always returns -1, and reqestRentevoLiveLogin has no body.
	 */
	public int isRentevoLiveLogined()
	{
		return -1;
	}

	public void reqestRentevoLiveLogin()
	{
	}

	/**
	 * Download progress reporting, callable from any thread. mHandler handles the messages in
	 * order on its own thread. reportShowProgress must come first, because it creates
	 * mProgressDialog, which every other report message uses.
	 */
	public void reportShowProgress(String title)
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_SHOW, title));
	}

	/**
	 * maxSize becomes the bar's maximum, and later reportProgress values are positions within that
	 * range.
	 */
	public void reportStart(int maxSize)
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_START, maxSize, 0));
	}

	public void reportSuccess()
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_SUCCEEDED));
	}

	public void reportFailure()
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_FAILED));
	}

	public void reportProgress(int progress)
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_PROGRESS, progress, 0));
	}

	public void reportUnziping()
	{
		mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_UNZIPING));
	}

	/**
	 * The three exception reporters show a warning with the given text. Only this block variant
	 * makes its dialog non-cancelable and closes the activity when OK is pressed.
	 */
	public void handleExceptionMessage(String message)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_BLOCK, message));
		}
	}

	public void handleExceptionPassMessage(String message)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_PASS, message));
		}
	}

	public void handleExceptionErrorMessage(String message)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_ERROR, message));
		}
	}

	/**
	 * Queues HANDLE_MESSAGE_TW, which sets isMessageCome when mHandler processes it.
	 */
	public void handleMessage()
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, HANDLE_MESSAGE_TW));
		}
	}

	/**
	 * Runs on the looper of the thread that constructed the activity. It drops every message while
	 * myActivity is null.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			if (myActivity == null)
				return;

			switch (msg.what)
			{
			case MSG_DOWNLOAD_SHOW:
				mProgressDialog = new ProgressDialog(CartoonWarsActivity.getMyActivity());
				mProgressDialog.setTitle((String) msg.obj);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
				break;
			case MSG_DOWNLOAD_START:
				mProgressDialog.setMax(msg.arg1);
				break;
			case MSG_REPORT_PROGRESS:
				mProgressDialog.setProgress(msg.arg1);
				break;
			case MSG_DOWNLOAD_FAILED:
			case MSG_DOWNLOAD_SUCCEEDED:
				mProgressDialog.dismiss();
				break;
			case MSG_REPORT_UNZIPING:
				// Turns the existing dialog into an indeterminate spinner for the unzip step and
				// shows it again.
				mProgressDialog.setTitle("Unziping...");
				mProgressDialog.setMessage("Please wait while unziping...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.show();
				break;
			case MSG_AUTH_EXECPTION_BLOCK:
				Dialog alert = new AlertDialog.Builder(CartoonWarsActivity.getMyActivity()).setTitle("경고").setMessage((String) msg.obj).setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Pressing OK finishes the activity without setting bExit.
										finish();
									}

								}).create();

				alert.setCancelable(false);
				alert.show();
				break;
			case MSG_AUTH_EXECPTION_PASS:
			case MSG_AUTH_EXECPTION_ERROR:
				Dialog alert2 = new AlertDialog.Builder(CartoonWarsActivity.getMyActivity()).setTitle("경고").setMessage((String) msg.obj).setPositiveButton("OK",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
									}

								}).create();

				alert2.show();
				break;
			case HANDLE_MESSAGE_TW:
				isMessageCome = true;
				break;
			case MSG_REPORT_C2DM_REGISTERED:
				System.out.println("+-------------------------------");
				System.out.println("|C2DM\tMSG_REPORT_C2DM_REGISTERD\t ");
				System.out.println("|C2DM\tmsg 1 " + msg.obj);
				System.out.println("+-------------------------------");
				// Stores the new id first, then reads it back from preferences and uploads it.
				saveRegistrationId((String) msg.obj);
				sendRegistraionID(loadRegistrationId());
				break;
			case MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET:

				System.out.println("+-------------------------------");
				System.out.println("|C2DM\tMSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET\t ");
				System.out.println("+-------------------------------");
				// Records that the upload finished, so initializeC2dm will not send the id again.
				setRegisrationIdSent(true);
				break;
			}
		}
	};

	/**
	 * Starts a new NexusTorchwood task for this activity with two server addresses; every call
	 * creates a fresh task.
	 */
	public void doTorchwood()
	{
		NexusTorchwood neoTorcher = new NexusTorchwood(this);
		neoTorcher.execute("http://appcop.games.example/plugin/cih/getXml.php", "http://appcop.games.example/plugin/cih/getTime.php");
	}

	public void reportC2dmReceived(String[] _c2dmMessge)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_MESSAGE, _c2dmMessge));
		}
	}

	public void reportC2dmRegistered(String _registrationId)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_REGISTERED, _registrationId));
		}
	}

	public void reportC2dmRegistrationIdUploadComplet()
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET));
		}
	}

	/**
	 * With no stored id, registration runs on a background AsyncTask, and the result arrives later
	 * through reportC2dmRegistered. With an id stored but not yet uploaded, it is sent now.
	 * Otherwise nothing happens.
	 */
	public void initializeC2dm()
	{
		String regiID = loadRegistrationId();
		if (regiID == null)
		{
			C2dmRegisterTask registerTask = new C2dmRegisterTask();
			registerTask.execute((Object[]) null);
		} else if (!isRegisrationIdSent())
		{
			// 서버에 보낸다.
			sendRegistraionID(regiID);
		}
	}

	/**
	 * Raw AsyncTask whose only job is to call registerC2DM off the calling thread.
	 */
	private class C2dmRegisterTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			registerC2DM();
			return null;
		}
	}

	private void saveRegistrationId(String _id)
	{
		System.out.println("+-------------------------------");
		System.out.println("|\tsaveRegistrationId\t ");
		System.out.println("|\t_id\t " + _id);
		System.out.println("+-------------------------------");
		// All four preference helpers use the same private file, and commit writes before
		// returning, so loadRegistrationId sees the new id at once.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putString("registrationId", _id);
		prefEditor.commit();

	}

	/**
	 * Returns null when no id has ever been saved, which initializeC2dm treats as not registered.
	 */
	public String loadRegistrationId()
	{
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		String rtn = settings.getString("registrationId", null);
		System.out.println("+-------------------------------");
		System.out.println("|\tloadRegistrationId\t ");
		System.out.println("|\t_id\t " + rtn);
		System.out.println("+-------------------------------");
		return rtn;
	}

	private void setRegisrationIdSent(boolean _isSent)
	{
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putBoolean("regiSent", _isSent);
		prefEditor.commit();
	}

	private boolean isRegisrationIdSent()
	{
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

		return settings.getBoolean("regiSent", false);
	}

	/**
	 * The profile data uses the id read back from preferences, while the parameter is passed as
	 * the second argument to execute, after "3". Nothing is sent when no id is stored.
	 */
	private void sendRegistraionID(String _registrationId)
	{

		String _regiId = loadRegistrationId();
		System.out.println("+-------------------------------");
		System.out.println("|C2DM sendRegistraionID\t\t ");
		System.out.println("|C2DM _regiId " + _regiId);
		System.out.println("+-------------------------------");
		if (_regiId != null)
		{

			ProfileSender sendProfile = new ProfileSender();
			// Sends the saved phone number, device model, version and terms-accepted flag, plus
			// the device id, MAC address and default locale.
			sendProfile.setProfileData(this, NexusUtils.getSavedPhoneNumber(myActivity), Build.MODEL, version, (byte) ProfileData.isTermsAccepted(myActivity));
			sendProfile.setAdditionalC2dmInfo(_regiId, NexusUtils.getDeviceID(this), NexusUtils.getMacAddress(this), Locale.getDefault().toString());
			sendProfile.execute("3", _registrationId);
		}
	}

	/**
	 * Initiate c2dm registration process
	 */
	private void registerC2DM()
	{
		// Register intent
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// the registration service is Google Services Framework's
		registrationIntent.setPackage("com.google.android.gsf");
		// pending intent identifying this app to the registration service
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "push.sender@example.com");
		startService(registrationIntent);
	}

	/**
	 * Works like registerC2DM but uses the unregister action, with no sender or target package,
	 * asking the service to drop this app's registration.
	 */
	private void unregisterC2DM()
	{
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		startService(unregIntent);
	}
}
