/*
 * Bridges the native gameDSO library and the Android side. It loads the library, declares the
 * native entry points the Java code calls into, and provides static methods, several private, that
 * the native side uses for save data, dialogs, device info and purchases. Nearly every method
 * forwards to the activity returned by CartoonWarsActivity.getMyActivity(), so that activity must
 * exist before these are called. Save data lives as Base64 strings in the private "gameSave"
 * SharedPreferences, behind one lock. Purchase requests fill CartoonWarsActivity's static purchase
 * fields, then post popPurchaseIAP to the handler.
 */
package com.rentevo.cartoonwars.one;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;
import com.rentevo.cartoonwars.one.skt.R;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.xml.Base64Nexus2;
import com.rentevo.nexus2.xml.NewsViewTask;
import com.rentevo.nexus2.xml.NexusUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.concurrent.CountDownLatch;

public class JNINatives 
{
    /**
     * Runs once when the class is first loaded, binding the native methods below before any is
     * called. If the library cannot be found, UnsatisfiedLinkError is thrown here.
     */
    static
    {
        System.loadLibrary("gameDSO");    
    }
    
    /**
     * @param _query 링크 url
     */
    public static void openUrl(String _query)
    {
    	try {
			// Intent.getIntent parses the string as an intent URI. A malformed one is only logged,
			// and nothing opens.
			CartoonWarsActivity.getMyActivity().startActivity(Intent.getIntent(_query).setAction(Intent.ACTION_VIEW));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
    }
    /**
     * One monitor shared by saveFile, loadFile and deleteFile, so a save, load or delete in this
     * process never interleaves with another.
     */
    private static Object lock = new Object();
    /**
     * Stores pData Base64-encoded under key _name and returns the raw byte length, not the encoded
     * one. For example, 12 bytes are stored as a 16-character string and 12 is returned.
     */
    private static int  saveFile(String _name, byte[] pData)
    {
    	synchronized (lock) {
    		System.out.println("||===========================");
    		System.out.println("|| Save data "+_name);
    		int length = pData.length;
    		String dataString = Base64Nexus2.encode(pData);
    		System.out.println("|| dataString "+dataString);
    		System.out.println("||===========================");
    		SharedPreferences pre =  CartoonWarsActivity.getMyActivity().getSharedPreferences("gameSave", Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = pre.edit();
    		editor.putString(_name, dataString);
    		editor.commit();
    		return length;
    	}
    }
    /**
     * Returns null when nothing is stored under _name; otherwise it returns the bytes that
     * saveFile encoded.
     */
    private static byte[] loadFile(String _name)
    {
    	synchronized (lock) {
    		byte[] rtn = null;
    		System.out.println("||===========================");
    		System.out.println("|| Load  = "+_name);
    		String dataString = CartoonWarsActivity.getMyActivity().getSharedPreferences("gameSave", Context.MODE_PRIVATE).getString(_name, null);
    		if (dataString != null) {
    			System.out.println("|| dataString "+dataString);
    			System.out.println("||===========================");
    			rtn = Base64Nexus2.decode(dataString);
    		}

    		return rtn;
    	}
    }
    /**
     * Removing a key that is not present changes nothing; the method returns 1 in every case.
     */
    private static int deleteFile(String _name)
    {
    	synchronized (lock) {
    		System.out.println("||===========================");
    		System.out.println("|| delete data "+_name);
    		System.out.println("||===========================");
    		SharedPreferences pre =  CartoonWarsActivity.getMyActivity().getSharedPreferences("gameSave", Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = pre.edit();
    		editor.remove(_name);
    		editor.commit();
    		return 1;
    	}
    }
      
    /**
     * open url
     * @param url, params 각 규격별로 들어가야할 값들이 다르다.
     */    
    public static void openUrl(String url, String params)
	{
    	CartoonWarsActivity.getMyActivity().openUrl(url, params);
	}
    
    
    public static String getDataFile(String fileName)
    {
    	return CartoonWarsActivity.getMyActivity().getDataFile(fileName);
    }
    
    public static String getTSTPath()
    {
    	return CartoonWarsActivity.getMyActivity().getTSTPath();
    }
    
    public static void showAlertDialog(int nMsg)
    {
    	CartoonWarsActivity.getMyActivity().showAlertDialog(nMsg);
    }
    public static void showNetworkMessage(int nMsg) {
    	CartoonWarsActivity.getMyActivity().showNetworkMessage(nMsg);
    }
    /**
     * @param nGold 구입 가능한 골드 양
     */
    public static void showBuyGoldDialog(int nGold) {
    	CartoonWarsActivity.getMyActivity().showBuyGoldDialog(nGold);    	
    }

    public static void showBuyReconfirmDialog(int nItemType,  int nPriceInx) {
    	CartoonWarsActivity.getMyActivity().showBuyReconfirmDialog(nItemType, nPriceInx);    	
    }

    public static void showBuyEnchantStoneDialog(int nEnchantStone) {
    	CartoonWarsActivity.getMyActivity().showBuyEnchantStoneDialog(nEnchantStone);    	
    }
    
    /**
     * Tapjoy에 관한 다이얼로그 송출
     */
    public static void showAwardTapjoyDialog(int nGold)
    {
    	CartoonWarsActivity.getMyActivity().showAwardTapjoyDialog(nGold);    	
    }
    
    /**
     * @param nMinute 분 단위
     */
    public static void showGameClearWarining(int nMinute)
    {
    	CartoonWarsActivity.getMyActivity().showGameClearWarining(nMinute);    	
    }
    
    public static void showGiftDialog(int nGold)
    {
    	CartoonWarsActivity.getMyActivity().showGiftDialog(nGold);    	
    }
    /**
     * @param nEnchant 강화석 개수
     */
    public static void showGiftEnchantDialog(int nEnchant)
    {
    	CartoonWarsActivity.getMyActivity().showGiftEnchantDialog(nEnchant);    	
    }

    public static void showReconfirmDialog(int nGold)
    {
    	CartoonWarsActivity.getMyActivity().showReconfirmDialog(nGold);    	
    }
    /**
     * 토스트 메세지 날린 후 게임 종료 
     * @param _msg 메세지
     * @param _bExit 게임 종료 유무
     */
    public static void showToastNExit(String _msg, boolean _bExit)
    {
    	CartoonWarsActivity.getMyActivity().showToastNExit(_msg, _bExit);    	
    }
    public static void showLoadingDialog()
    {
    	CartoonWarsActivity.getMyActivity().showLoadingDialog();    	
    }
    public static void hideLoadingDialog()
    {
    	CartoonWarsActivity.getMyActivity().hideLoadingDialog();
    }
    public static void showKeyboard()
    {
    	CartoonWarsActivity.getMyActivity().showKeyboard();
    }
    public static void hideKeyboard()
    {
    	CartoonWarsActivity.getMyActivity().hideKeyboard();
    	// Reports state 14 so the news view is hidden together with the keyboard.
    	OnUIStatusChange(14);
    }
    
    /***********************************
     * 
     * native 함수
     * 
     ***********************************/	

	public static native void nativeInit();
	/**
	 * Each overload binds to its own symbol in gameDSO, so adding, renaming or changing the
	 * parameters of one needs the matching native function.
	 */
	public static native void nativeInit(int width, int height);
	public static native void nativeInit(String resDirectory);	
	public static native void nativeInit(int width, int height, String resDirectory);
    public static native void nativeOnPause();
    public static native void nativeOnResume();
    public static native void nativeOnDestory();
    public static native void nativeResize(int width, int height);
    public static native void nativeOnTouch(int move, float x, float y, int selector);
    public static native void nativeOnTstorePreDeposit(int itemType,  int priceInx);    
    public static native void nativeOnTstoreResult(boolean result, int itemType,  int priceInx);
    /**
     * @param gold: Tapjoy에서 지급해야하는 gold
     */
    public static native void nativeTapjoyAward(int gold);
    public static native void nativeDeposit(int amount, boolean result);
    public static native void nativeWithdraw(int amount);
	public static native void nativeWithdraw(int amount, int itemType);

    public static native void nativeGoogleInAppBillingResult(int amount, String productID, String strTransactionID);
    public static native void nativeOnAccelerormeter(float x, float y, float z);
	
	public static native void nativeUpdate();
	public static native void nativeSetResDirectory(String resDirectory);
	public static native void InitializeJNIGlobalRef();

    public static native void nativeOnEvent(int event);
    
    public static native void nativeOnBuyEvent(int event, int type);
	
    public static native String NativeGetPublicKey();
    
    /**
     * 현재 게임의 UI 스테이트 변경에 대한 알림 
     * @param _state
     */
    public static void OnUIStatusChange(int _state)
    {
    	// Only states 14 and 19 act here: 14 hides the news view, 19 shows it, and every other
    	// state is ignored.
    	switch (_state ) {
		case 14: //hide keyboard
			NewsViewTask.hideNewsView();
			break;
		case 19:
			NewsViewTask.showNewsView();
			break;
		default:
			break;
		}
    }
    
    
    
    
    /***********************************
     * 
     * native 에서 java를 호출하는 함수
     * 
     ***********************************/	
    private static byte[] getPhoneNumber()
    {
    	// These device-info methods return the strings as bytes in the platform default charset.
    	return NexusUtils.getPhoneNumber(CartoonWarsActivity.getMyActivity()).getBytes();
    	
    }
    private static byte[] getPhoneModel()
    {
    	return NexusUtils.getPhoneModel().getBytes();    	
    }
    private static byte[] getMacAddress()
    {
    	return NexusUtils.getMacAddress(CartoonWarsActivity.getMyActivity()).getBytes(); 
    }
    private static byte[] getDeviceID()
    {
    	return NexusUtils.getDeviceID(CartoonWarsActivity.getMyActivity()).getBytes(); 
    }
    
    private static byte[] getAndroidID()
    {
    	return NexusUtils.getAndroidID(CartoonWarsActivity.getMyActivity()).getBytes(); 
    }
    
    private static byte[] getSimSerialNumber()
    {
    	return NexusUtils.getSimSerialNumber(CartoonWarsActivity.getMyActivity()).getBytes(); 
    }
    private static byte[] getOsVersion()
    {
    	return NexusUtils.getOsVersion().getBytes();    	
    }
    private static byte[] getDeviceType()
    {
    	// A fixed string, not read from the device.
    	return "AD Default".getBytes();
    }
    
    public static void showNetworkMessage(byte[] msg)
    {    	
		String strMsg = null;
		
		try
		{
			// The bytes are decoded as KSC5601. If that charset is unsupported, the exception is
			// logged and strMsg stays null when it is passed on.
			strMsg = new String(msg, "KSC5601");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
		CartoonWarsActivity.getMyActivity().showNetworkMessage(strMsg);
    }

    
    private static byte[] getInputKeyboardResult()
    {
    	// Returns empty bytes when nothing has been typed; otherwise it returns the typed text
    	// with surrounding whitespace trimmed.
    	return (CartoonWarsActivity.getMyActivity().uiViewControll.textInputed == null)? "".getBytes() : CartoonWarsActivity.getMyActivity().uiViewControll.textInputed.trim().getBytes();
    	
    }
    public static byte[] getVersion()
    {    
    	return CartoonWarsActivity.getVersion().getBytes();
    }
    public static byte[] getApplicationID()
    {
    	return CartoonWarsActivity.getAID().getBytes();
    }
    
    /**
     * 네이티브에서 difficulty를 받아오기위한 함수
     */
    private static int getGameDifficulty()
    {
    	return CartoonWarsActivity.getMyActivity().getGameDifficulty();
    }
    
    
    private static void showDummy()
    {
    	CartoonWarsActivity.getMyActivity().showDummy();
    }
    
    //한국어냐
    public static boolean isKorean()
    {
    	String strKor = CartoonWarsActivity.getMyActivity().getResources().getString(R.string.global_local_is_kor);
    	// True only when the resource string, trimmed and lower-cased, equals "yes", so " Yes "
    	// also counts.
    	return ( strKor != null ) && ( strKor.trim().toLowerCase().equals("yes") );
    }
    
    private static boolean isBGMPlaying()
    {
    	return NexusSound.isBGMPlaying();
    }

    /**
     * Synchronized on the class, so two calls cannot interleave while they replace the activity's
     * pending InAppData and the static purchase fields.
     */
    private static synchronized void requestIAP(String strItemCode, int itemType, int itemPriceInx,  int itemBuySeq)
    {
    	
		final CartoonWarsActivity mainActivity = CartoonWarsActivity.getMyActivity();
    	mainActivity.clearInAppData();
    	mainActivity.addInAppData(strItemCode, itemType, itemPriceInx,  itemBuySeq);
    	
    	InAppData inAppData = mainActivity.getInAppData();
    	
    	// The static fields are filled before the post, so they are already set when
    	// popPurchaseIAP runs.
    	CartoonWarsActivity.pID			= inAppData.getItemCode();
		CartoonWarsActivity.pIdIndex	= inAppData.getItemBuySeq();
		CartoonWarsActivity.pName		= inAppData.getItemName();
		// purchaseGold receives the price from getPrice, not the granted amount. For example, type
		// 0 with index 2 sets 3300 while pName reads "20,000 골드".
		CartoonWarsActivity.purchaseGold.set(inAppData.getItemPrice());
		
		handler.post(new Runnable() {
			public void run() {
				mainActivity.popPurchaseIAP(); 
			}
		});
    }
    
    /**
     * A Handler made with no arguments binds to the looper of the thread that first loads this
     * class, and posted runnables run on that thread. Loading the class on a thread without a
     * looper throws.
     */
    private static Handler handler = new Handler();
    /***********************************
     * NEXUS 2 Request in app purchase
     ***********************************/
	private static int requestIAP(int _idx, String _pID, byte[] _itemName)
	{
    	// A new latch with count 1 is stored under key 1 for each request; this method never waits
    	// on it.
    	CountDownLatch countDownLatch = new CountDownLatch(1);		
		CartoonWarsActivity.getCountDownLatchMap().put(1, countDownLatch);
	
		// Flags and the result are reset before each request, so values from an earlier purchase
		// are not read for this one.
		CartoonWarsActivity.setInAppPassed(false);
		CartoonWarsActivity.setInAppQueryDone(false);
        CartoonWarsActivity.getInAppResult().set(0);
		
		CartoonWarsActivity.pID = _pID;

		CartoonWarsActivity.pIdIndex = _idx;
		String _str = null;
		try {
			_str = new String(_itemName, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String item = new String(_str);
		// The decoded item name is the key into both maps: one gives the display name, the other
		// the amount stored in purchaseGold.
		CartoonWarsActivity.pName = CartoonWarsActivity.getPriceToGoldMap().get(item);
		
		CartoonWarsActivity.purchaseGold.set(CartoonWarsActivity.getPriceToGoldIntMap().get(item));
				
		handler.post(new Runnable() {
			public void run() {
				CartoonWarsActivity.getMyActivity().popPurchaseIAP(); 
			}
		});
		// Returns 0 immediately after posting the popup, before the purchase has run.
		return 0;
	}
	
}
