/*
 * Holds fixed identifier strings as public static constants for SDK setup.
 */
package com.elbevo.giveitup3;

public class SDKConstant {

	public static final String ID = "gamegsapp054";
	public static final String ChnneID = "gamegsappch110";

	/**
	 * TalkingData账号id，若不使用请输入空字符串""
	 * */
	public static final String TDAppID = "";

	/**
	 * Adjust账号id，若不使用请输入空字符串""
	 * */
	public static final String AdtrackingId = "";
}
