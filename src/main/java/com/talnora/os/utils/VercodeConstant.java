/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.talnora.os.utils;

public class VercodeConstant {
	// SDK 版本号
	public static final String VERSION = "4.5.15";
}
