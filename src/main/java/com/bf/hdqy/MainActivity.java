/*
 * Hosts a UnityPlayer as the whole content view and relays lifecycle, input, memory, focus and
 * configuration events to it, while an SDKProxy gets its own lifecycle callbacks and the account,
 * payment, report, sharing and URL calls made on the public methods. On creation it works out a
 * language tag from the default locale and sends it to the setLanguage handler of the
 * GameManagerGO object. Saving a screenshot takes two steps. saveImage keeps the bytes in
 * imageData and either writes them at once or asks for storage permission, and
 * onRequestPermissionsResult then finishes the save or drops it. saveToPhoto clears imageData once
 * a save succeeds.
 */
package com.bf.hdqy;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	// Setup activity layout
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, so it runs
		// before super.onCreate and before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		// The proxy is created here, before the first lifecycle callback after onCreate. The null
		// checks in the other methods only matter for calls that arrive before this line.
		sdkProxy = new SDKProxy(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		//取到系统语言
		String lang = java.util.Locale.getDefault().toString();
		// Locale.toString gives forms such as "zh_CN", "zh_TW" or, with a script, "zh_CN_#Hans". A
		// Hans script maps to zh_CN and Hant maps to zh_TW. Plain zh_CN, zh_TW and zh_HK pass
		// through, and any other Chinese form such as "zh_SG" or a bare "zh" becomes zh_CN. Tags
		// for other languages, such as "en_US", are sent unchanged.
		if(lang.indexOf("zh")!=-1)
		{
			if(lang.indexOf("Hans") != -1)
				lang="zh_CN";//中文简体	
			else if (lang.indexOf("Hant") != -1)
				lang="zh_TW"; //中文繁体
			else if(!lang.equals("zh_CN")&&!lang.equals("zh_TW")&&!lang.equals("zh_HK"))
				lang="zh_CN";
		}
		Log.v("SDK", "Language:" + lang);
		// 将语言类型传给Unity
		UnityPlayer.UnitySendMessage("GameManagerGO", "setLanguage", lang);
	}

	private SDKProxy sdkProxy;

	/**
	 * An empty phpUrl keeps the URL the proxy already holds. A non-empty one is stored even when
	 * the proxy is not yet initialised, and in that case the login is not requested.
	 */
	public void requestLogin(String phpUrl, String language) {
		if (null != sdkProxy) {
			if (!phpUrl.isEmpty()) {
				sdkProxy.phpUrl = phpUrl;
			}
			if (!sdkProxy.isInitOk()) {
				return;
			}
			sdkProxy.requestLoginAuth(language);
		}
	}

	public void roleEnter(String flatZone, String serverName, String roleId, String roleName, String roleLevel) {
		if (null != sdkProxy) {
			sdkProxy.roleEnter(flatZone, serverName, roleId, roleName, roleLevel);
		}
	}

	public void submitRoleData(int playerId, int a, String b, long c, String d, int e, int f, String g, int h, long j, long k) {

	}

	public void onNotifyGameOk() {}

	@Override
	protected void onStart() {
		super.onStart();
		if (null != sdkProxy) {
			sdkProxy.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (null != sdkProxy) {
			sdkProxy.onRestart();
		}
	}

	/**
	 * Unity resumes before the SDK here, and onPause pauses the SDK before Unity, so the two calls
	 * nest in reverse order.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (null != mUnityPlayer) {
			mUnityPlayer.resume();
		}
		if (null != sdkProxy) {
			sdkProxy.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != sdkProxy) {
			sdkProxy.onPause();
		}
		if (null != mUnityPlayer) {
			mUnityPlayer.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != sdkProxy) {
			sdkProxy.onStop();
		}
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// Unity quits before super.onDestroy, and the SDK is told only after it.
		if (null != mUnityPlayer) {
			mUnityPlayer.quit();
		}
		super.onDestroy();
		if (null != sdkProxy) {
			sdkProxy.onDestroy();
		}
	}

	// 重启游戏
	public void restartApplication() {
		// The restart runs on a new thread. It gets this package's launch intent, adds CLEAR_TOP,
		// logs the SDK out, starts the intent and then kills the whole process. The finish() below
		// runs on the calling thread straight away, without waiting for the thread.
		new Thread() {
			@Override
			public void run() {
				Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (null != sdkProxy) {
					sdkProxy.requestLogout();
				}
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			};
		}.start();
		MainActivity.this.finish();
	}

	public void report(String keyType, String keyStr, String codeStr, String serverStr, String idStr, String nameStr, String levelStr) {
		if (null != sdkProxy) {
			sdkProxy.report(keyType, keyStr, codeStr, serverStr, idStr, nameStr, levelStr);
		}
	}

	/**
	 * Switching account is a logout followed right away by a login request with an empty language
	 * string.
	 */
	public void changeAccount() {
		if (null != sdkProxy) {
			sdkProxy.requestLogout();
			sdkProxy.requestLoginAuth("");
		}
	}

	public void logoutRole() {
		if (null != sdkProxy) {
			sdkProxy.logoutRole();
		}
	}

	/**
	 * Numbers reach the proxy as strings made by appending to "". For example, a price of 600
	 * becomes "600", and a vipLv of 3.0f becomes "3.0".
	 */
	public void charge(String orderNumber, String productGoodsId, int price, String roleName, String serverId, long userMoneyTrue, String extension, int itemCount, float vipLv, float rateMoney) {
		if (null != sdkProxy) {
			sdkProxy.charge(orderNumber, productGoodsId, "" + price, roleName, serverId, "" + userMoneyTrue, extension, "" + itemCount, "" + vipLv, "" + rateMoney);
		}
	}

	public void userPersonalCenter() {

	}

	public void openWebComment(int zone, String serverName, long roleId, String roleName, int serverVersionCode) {
		if (null != sdkProxy) {
			sdkProxy.openWebComment(zone, serverName, roleId, roleName, serverVersionCode);
		}
	}

	public void bindPhone(long uid) {
		if (null != sdkProxy) {
			sdkProxy.bindPhone(uid);
		}
	}

	public void shareToWX() {

	}

	public void shareImage(byte[] data) {
		if (null != sdkProxy) {
			sdkProxy.shareImage(data);
		}
	}

	public void startCafeHome() {

	}

	public void openUrl(String url) {
		if (null != sdkProxy) {
			sdkProxy.openUrl(url);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (null != mUnityPlayer) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_CRITICAL is passed to Unity as lowMemory. Other trim levels go
		// only to the superclass.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			if (null != mUnityPlayer) {
				mUnityPlayer.lowMemory();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null != mUnityPlayer) {
			mUnityPlayer.configurationChanged(newConfig);
		}
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (null != mUnityPlayer) {
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	// Force event injection of ACTION_MULTIPLE key events into Unity.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events are injected here, and Unity's result counts as handled.
		// Other key actions go through normal dispatch, where onKeyDown and onKeyUp inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			if (null != mUnityPlayer) {
				return mUnityPlayer.injectEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the player exists, Unity's result replaces the default key-up handling completely.
		if (null != mUnityPlayer) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != mUnityPlayer) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (null != mUnityPlayer) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.onGenericMotionEvent(event);
	}
	
	//待保存的截图数据
	private byte[] imageData;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Request code 1 is the code saveImage uses. The permission is checked again instead of
		// reading grantResults, so an empty result array from a cancelled request also ends in the
		// failure branch. That branch drops the pending bytes and shows a toast in the locale's
		// language, where "in" and "id" are both Indonesian codes.
		case 1:
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				saveToPhoto();
			} else {
				imageData = null;
				String lang = java.util.Locale.getDefault().getLanguage();
				if (lang.equals("zh")) {
					Toast.makeText(this, "截图保存失败", Toast.LENGTH_LONG).show();
				} else if (lang.equals("th")) {
					Toast.makeText(this, "บันทึกภาพหน้าจอไม่สำเร็จ", Toast.LENGTH_LONG).show();
				} else if (lang.equals("in") || lang.equals("id")) {
					Toast.makeText(this, "Gagal menyimpan tangkapan layar", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "Screenshot save failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != sdkProxy) { 
			sdkProxy.onActivityResult(requestCode, resultCode, data);
		} 
	}
	
	/**
	 * 按键按下：把事件转给Unity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Unity gets the event, but its result is ignored. The superclass result is always
		// returned, so the default Activity key handling still runs, unlike in onKeyUp.
		mUnityPlayer.injectEvent(event);
		return super.onKeyDown(keyCode, event);
	}
	
	
	//退出游戏
	public void exitGame(){
		// finish() only schedules the activity's end, and System.exit(0) then stops the process at
		// once.
		this.finish();
		System.exit(0);	
	}
	
	/**
	 * 检查Google的促销购买
	 */
	public void checkGooglePromoPurchase(String prefix,String saleText,String productGoodsId,String extension){
		if (null != sdkProxy) {
			sdkProxy.checkGooglePromoPurchase(prefix,saleText,productGoodsId,extension);
		}
	}
	
	/**
	 * 消费Google的促销购买
	 */
	public void consumeGooglePromoPurchase(String productGoodsId,String orderNumber,String serverId,String characterId){
		if (null != sdkProxy) {
			sdkProxy.consumeGooglePromoPurchase(productGoodsId,orderNumber,serverId,characterId);
		}
	}
	
	public void openGoogleAchievement(){
		
	}
	
	public void screenCaptureSharing(String shareType,String filePath){
		if (null != sdkProxy) {
			sdkProxy.screenCaptureSharing(shareType,filePath);
		}
	}
	
	//保存截图
	public void saveImage(byte[] data) {
		// The bytes are kept in a field because the permission request answers later, in
		// onRequestPermissionsResult. A second call before that answer arrives replaces the bytes
		// that are waiting.
		imageData = data;
		List<String> permissionList = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!permissionList.isEmpty()) {
			ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),1);
		} else {
			saveToPhoto();
		} 
	}
	
	private void saveToPhoto(){
		// Missing or empty data ends the save without a toast. This also covers a call made after
		// imageData has already been cleared.
		if (imageData == null || imageData.length == 0)
			return;
		// The bytes must be an image format that BitmapFactory can decode; it is saved again as
		// JPEG at quality 100. The millisecond timestamp in the name keeps one save from
		// overwriting another, unless both happen in the same millisecond.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		String photoName = "AgeOfChaos" + System.currentTimeMillis() + ".jpg";
		// The folder is the package name, then a fixed subfolder, under the external storage root.
		File dir = new File(Environment.getExternalStorageDirectory(), getPackageName());
		File photoDir = new File(dir, "AgeOfChaos");
		
		File photoFile = null;
		// mkdirs returns false when the folder already exists, so isDirectory accepts an existing
		// one. A folder that can't be made, or a write that fails, saves nothing and shows no toast.
		if (photoDir.mkdirs() || photoDir.isDirectory()) {
			photoFile = new File(photoDir, photoName);
		} else {
			return;
		}
		try {
			FileOutputStream fout = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace(); 
			return;
		}
		try {
			// insertImage also adds a copy to the system image store. A FileNotFoundException
			// there is only logged, and the file already written stays in place while the success
			// toast still shows.
			MediaStore.Images.Media.insertImage(getContentResolver(), photoFile.getAbsolutePath(), photoName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// On KitKat and later, the new file is scanned, and when the scan ends a per-file scan
		// broadcast is sent with its content Uri. Older versions get a media-mounted broadcast for
		// the whole folder instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
		    MediaScannerConnection.scanFile(this,new String[] {photoFile.getAbsolutePath()},null,new MediaScannerConnection.OnScanCompletedListener() {
		            @Override
		            public void onScanCompleted(String path, Uri uri) {
		               Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		               mediaScanIntent.setData(uri);
		               sendBroadcast(mediaScanIntent);
		            }
		 });

		 }else{
		    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(photoDir.getAbsoluteFile())));
		}
        
		String lang = java.util.Locale.getDefault().getLanguage();
		if (lang.equals("zh")) {
			Toast.makeText(this, "截图已保存", Toast.LENGTH_LONG).show();
		}else if (lang.equals("th")) {
			Toast.makeText(this, "บันทึกภาพหน้าจอแล้ว", Toast.LENGTH_LONG).show();
		} else if (lang.equals("in") || lang.equals("id")) {
			Toast.makeText(this, "Tangkapan layar disimpan", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Screenshot saved", Toast.LENGTH_LONG).show();
		}
		// The early returns above leave imageData set, so only this line and the denied-permission
		// branch clear it.
		imageData = null;
	}
	
	//拷贝文本到剪切板
	public void CopyTextToClipboard(String text){
		// The current primary clip is replaced with a plain-text clip that holds text under a
		// fixed label.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Label", text);
	    cmb.setPrimaryClip(clip);
	}
}
