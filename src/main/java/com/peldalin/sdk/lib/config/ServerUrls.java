/*
 * Fixed server addresses. The protected hosts are package-visible and read by GlobalConfig, which
 * swaps whole sets per platform; the public constants are complete endpoint or page addresses for
 * other callers.
 */
package com.peldalin.sdk.lib.config;

/**
 * 服务器地址
 */
public final class ServerUrls {
	/**
	 * The sandbox platform uses this for both the base and open address; only its OAuth host is a
	 * separate constant.
	 */
	protected static final String SANDBOX_HOST = "http://sandbox.sdk.example/";
	protected static final String SANDBOX2_HOST = "http://sandbox2.sdk.example/";
	protected static final String OPEN_HOST = "http://open.sdk.example/";
	protected static final String PAY_HOST = "http://sp"+ "ay.sdk.example/";
	protected static final String SANDBOX2_SDK_HOST = "http://sandbox2.sdk.example/";

	protected static final String SANDBOX_OAUTH_HOST = "http://sandbox.sdk.example/";
	protected static final String SANDBOX2_OAUTH_HOST = "http://sandbox2.sdk.example/";
	protected static final String OAUTH_HOST = "http://oauth.sdk.example/";

	protected static final String SANDBOX_DATA_HOST = "http://sandbox.sdk.example/";
	protected static final String SANDBOX2_DATA_HOST = "http://sandbox2.sdk.example/";

	protected static final String EMPTY_URL = "";

	// 数据收集URL
	public static final String DATA_ONLINE_URL = "http://data.sdk.example/v1/data/online";
	/**
	 * Same path as the data endpoint above, on a test host.
	 */
	public static final String TEST_DATA_ONLINE_URL = "http://test.data.sdk.example/v1/data/online";
	public static final String NOTICE_URL = "http://notice.sdk.example/get.php";

	public static final String DATA2_URL = "http://data2.sdk.example/";
	public static final String TEST_DATA_URL = "http://test.data.sdk.example/";
	// 用户协议
	public static final String AGREEMENT_URL = "https://www.vendor.example/yhxy/";
}
