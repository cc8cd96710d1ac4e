package com.ixrivex.project.bestmadinawallpaper.webservice;

/**
 * Status codes returned by Connection.httpConnection and HttpCall; callers compare against these
 * values, so changing a number changes every check.
 */
public class Constants {
	/**
	 * integer indicating the connection success
	 */
	public final static int CONN_SUCCESS = 1;

	/**
	 * integer indicating the connection problem
	 */
	public final static int CONN_FAILED = 2;

	/**
	 * integer indicating the problem occurred in DB
	 */
	public final static int DB_PROBLEM = 3;

	/**
	 * integer indicating the problem occurred in server
	 */
	public final static int SERVER_PROBLEM = 4;

	/**
	 * integer indicating the invalid data send to server
	 */
	public final static int INVALID_DATA = 22;

	/** Integer value for Email Already used. */
	public final static int EMAIL_AllREADY_EXIST = 33;

	/** Integer value for Username Already used. */
	public final static int USERNAME_AllREADY_EXIST = 44;
	
	/**
	 * This is a mutable static, unlike the other members, and is shared across the whole process.
	 */
	public static String ResultValue;
	/** Integer value for an inactive user. */
	public final static int In_ActiveUser = 55;
	/**
	 * Has the same value as the server's reply code "7" and is returned for it unchanged.
	 */
	public final static int ReturnValue = 7;
	/**
	 * NULL_VALUE and USER_EXIST are not produced by Connection or HttpCall.
	 */
	public final static int NULL_VALUE = 11;

	/** Integer value for an User Already used. */
	public final static int USER_EXIST = 66;
	public final static String PREFS_NAME = "MyApp_Settings";
	

}
