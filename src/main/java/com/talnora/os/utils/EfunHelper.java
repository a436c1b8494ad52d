/*
 * Static helpers for the login UI: language-prefixed string lookup, clipboard copy, input checks,
 * keyboard hiding, logo choice and permission checks. The save and read methods form pairs. Saved
 * credentials are encrypted with EfunCipher and written as single keyed values in the "Efun.db"
 * store through EfunDatabase. They are later read back and decrypted in the same index order. A
 * password that is not remembered is written as an empty string, and decryptEfunData turns empty
 * values back into "", so readers get "" rather than a decryption attempt.
 */
package com.talnora.os.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunHelper {

	/**
	 * 字符串已经复制到剪切板
	 * */
	public static void copy(Context context, String string) {
		// Replaces the primary clip with plain text labelled "uuid".
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("uuid", string));
	}

	/**
	 * <li>Description：获取资源文件相应语言的信息</li>
	 * <li>Param：context上下文 resourcesName语言名称</li>
	 * <li>Return：resourcesName语言相应的信息</li>
	 */
	public static String getString(Context context, String resourcesName) {
		// The resource name is prefixed with the lower-cased SDK language; for example "en" and
		// "login" look up "en_login".
		String language = EfunResConfiguration.getSDKLanguage(context)
				.toLowerCase();
		// With no language set, this logs an error and returns an empty string instead of looking
		// anything up.
		if (!TextUtils.isEmpty(language)) {
			return EfunResourceUtil.findStringByName(context,
					language + "_" + resourcesName);
		} else {
			EfunLogUtil
					.logE("sdk has not set the value of language,please check it!");
			return "";
		}

	}

	/**
	 * <li>Description：将oldData点进行DES加密，然后存储到本地文档中</li>
	 * <li>Param：oldData,0表示:username，1表示:password，rememberPassword:是否记住密码</li>
	 * <li>Return：void</li>
	 */
	public static void saveValuesByEfunDES(Context context, String[] oldData,
			boolean rememberPassword) {
		// The remember flag is saved even when oldData is null; otherwise oldData needs at least
		// two entries, username then password.
		EfunLoginUtils.getInstance().saveRememberEfPassword(context,
				rememberPassword);
		if (oldData != null) {
			String username = oldData[0];
			String password = oldData[1];
			username = EfunCipher.encryptEfunData(username);
			// When not remembering, an empty string overwrites any previously stored password.
			password = rememberPassword ? EfunCipher
					.encryptEfunData(password) : "";

			EfunDatabase.saveSimpleInfo(context,
					"Efun.db",
					"login_username", username);
			EfunDatabase.saveSimpleInfo(context,
					"Efun.db",
					"login_password", password);
		}
	}

	/**
	 * 获取保存下的efun账号密码
	 * 
	 * @param context
	 *            上下文
	 * @return returnResult,0表示:username，1表示:password
	 */
	public static String[] getSavedEfunInfo(Context context) {
		String username = EfunDatabase.getSimpleString(context,
				"Efun.db",
				"login_username");
		String password = EfunDatabase.getSimpleString(context,
				"Efun.db",
				"login_password");
		String[] returnResult = new String[] { username, password };
		// Empty stored values come back as "", so a password saved without remembering reads as
		// "".
		returnResult = decryptEfunData(returnResult);
		return returnResult;
	}

	/**
	 * <li>Description：将oldData点进行DES加密，然后存储到本地文档中</li>
	 * <li>Param：oldData,0表示:countryCode，1表示:phone号码，2表示:password</li>
	 * <li>Return：void</li>
	 */
	public static void savePhoneValuesByEfunDES(Context context,
			String[] oldData, boolean rememberPassword) {
		// Same pattern as the account save: the flag is always stored, and oldData, when given,
		// needs country code, phone and password in that order.
		EfunLoginUtils.getInstance().saveRememberPhonePassword(context,
				rememberPassword);
		if (oldData != null) {
			String countryCode = oldData[0];
			String phone = oldData[1];
			String password = oldData[2];
			countryCode = EfunCipher.encryptEfunData(countryCode);
			phone = EfunCipher.encryptEfunData(phone);
			// A non-remembered phone password is stored as an empty string.
			password = rememberPassword ? EfunCipher
					.encryptEfunData(password) : "";

			EfunDatabase.saveSimpleInfo(context,
					"Efun.db",
					"phone_country_code",
					countryCode);
			EfunDatabase.saveSimpleInfo(context,
					"Efun.db",
					"phone_number", phone);
			EfunDatabase.saveSimpleInfo(context,
					"Efun.db",
					"phone_login_password", password);
		}
	}

	/**
	 * <li>Description:获取本地保存的phone登录信息，密码为解密之后的明文</li>
	 * <li>Param：context</li>
	 * <li>Return：returnResult,0表示:CountryCode，1表示:PhoneNumber，2表示:Password</li>
	 */
	public static String[] getSavedPhoneInfo(Context context) {
		String countryCode = EfunDatabase.getSimpleString(context,
				"Efun.db",
				"phone_country_code");
		String phone = EfunDatabase.getSimpleString(context,
				"Efun.db",
				"phone_number");
		String pwd = EfunDatabase.getSimpleString(context,
				"Efun.db",
				"phone_login_password");
		String[] returnResult = new String[] { countryCode, phone, pwd };
		returnResult = decryptEfunData(returnResult);
		return returnResult;
	}

	/**
	 * <li>Description:更新本地保存的用户手机号登录的密码</li>
	 * <li>Param：context,pwd</li>
	 * <li>Return：void</li>
	 */
	public static void updateSavedPwd(Context context, String pwd) {
		// Overwrites only the stored phone password; the remember flag and the other phone fields
		// stay as they are.
		String savePwd = EfunCipher.encryptEfunData(pwd);
		EfunDatabase.saveSimpleInfo(context,
				"Efun.db",
				"phone_login_password", savePwd);
	}

	/**
	 * <li>Description：DES解密（各个效果的密码、手机号、账号解密）</li>
	 * <li>Param：oldData</li>
	 * <li>Return：returnResult</li>
	 */
	private static String decryptEfunData(String oldData) {

		// Empty or null input skips the cipher and yields "".
		if (TextUtils.isEmpty(oldData)) {
			return "";
		} else {
			return EfunCipher.decryptEfunData(oldData);
		}
	}

	/**
	 * Keeps length and order, so callers can read results by the same index they stored; a null
	 * array throws.
	 */
	private static String[] decryptEfunData(String[] oldData) {
		int length = oldData.length;
		String[] returnResult = new String[length];
		for (int i = 0; i < oldData.length; i++) {
			returnResult[i] = decryptEfunData(oldData[i]);
		}
		return returnResult;
	}

	/**
	 * <li>Description：获取integer资源文件</li>
	 * <li>Param：resourcesName为integer类型的资源名称，其实就是static xml中的名称</li>
	 * <li>Return：resourcesName为integer类型的资源名称，其实就是static xml中对应的值</li>
	 */
	public static Integer getIntResByName(Context context, String resourcesName) {
		// getIdentifier returns 0 for an unknown name, and getInteger(0) then throws; the catch
		// logs the name and returns 0.
		int id = context.getResources().getIdentifier(resourcesName, "integer",
				context.getPackageName());
		try {
			return context.getResources().getInteger(id);
		} catch (Exception e) {
			EfunLogUtil.logE("efun", "resourcesName:" + resourcesName);
			return 0;
		}
	}

	/**
	 * <li>Description：邮箱格式检测</li>
	 * <li>Param：mailAddress</li>
	 * <li>Return：是否符合邮箱格式</li>
	 */
	public static boolean matchEmailFormat(String mailAddress){
		if(!TextUtils.isEmpty(mailAddress)){
			String matchPattern = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
			if(mailAddress.matches(matchPattern)){
				return true;
			}
		}
		return false;
	}

	/**
	 * <li>Description：密码格式进行检测，长度6到16位 </li>
	 */
	public static boolean vaildPassword(String password) {
		// Length must be 6 to 16 inclusive; password must not be null because length() is called
		// first.
		if (password.length() < 6
				|| password.length() > 16) {
			return false;
		} else {	
			// 密码格式通过规则表达式验证，只能是字母数组下划线
			String regexPassword = "^[a-zA-Z0-9_]+$";
			if (password.matches(regexPassword)) {
				return true;
			} else {
				return false;
			}
		}
	}
	public static String getNativeLoginType(Context context){
		String loginType=EfunResConfiguration.getLoginType(context);
		// For the "efun" login type, the stored is_phone_login flag (default false) picks between
		// "phonelogin" and "efun"; any other type is returned unchanged.
		if ("efun".equals(loginType)) {
			boolean isPhoneLogin=EfunDatabase.getSimpleBoolean(context, "Efun.db", "is_phone_login", false);
			if (isPhoneLogin) {
				return "phonelogin";
			}else {
				return "efun";
			}
		}else {
			return loginType;
		}
	}
	
	public static void hideSoftKeyboard(Context context,IBinder binder){
		try{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Only asks to hide when the input method reports itself active; any exception is
	        // logged at debug level and swallowed.
	        if (imm.isActive()){
				imm.hideSoftInputFromWindow(binder,InputMethodManager.HIDE_NOT_ALWAYS) ;
	        }
		}catch (Exception e) {
			EfunLogUtil.logD("hide soft keyboard error!");
		}
	}
	
	
	/**
	 * <li>Desc：根据违规配置和地区返回要显示的logo资源名
	 */
	public static String getIcon(Context context) {
		String violation = EfunResourceUtil
				.findStringByName(context, "EFUN_VIOLATION");
		String region = EfunResourceUtil
				.findStringByName(context, "efunRegion");

		// Either the violation flag set to "YES" or one of the two listed region values selects
		// the no-logo resource.
		if ("YES".equals(violation) || "REG_VN".equals(region)
				|| "REG_VNCS".equals(region)) {
			return "efun_ui_no_logo";
		} else {
			return "efun_ui_logo";
		}
	}
	/**
	 * <li>Desc：检测权限，低于6.0的系统视为已授权
	 */
	public static  boolean hasSelfPermission(Context context,String per){
		// Below API 23 this is always true; from API 23 it is true only when the permission is
		// granted.
		return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED);
	}
}
