/*
 * Maps a Baidu payment result code to a Result and hands it to plugin.onChargeCallBack exactly
 * once per response: -30 cancel, -31 failed with the SDK description, 0 success, -32 submitted
 * with unknown outcome.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.IResponse;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.PayResultCode;

final class PayResponseHandler implements IResponse {
	final BaiduPlugin plugin;

	PayResponseHandler(final BaiduPlugin p) {
		this.plugin = p;
	}

	@Override
	public final void onResponse(final int resultCode, final String resultDesc,
			final Object extraData) {
		// The raw code and description are logged before mapping.
		Logger.debug(BaiduPlugin.TAG,
				"resultCode:" + resultCode + ", resultDesc:" + resultDesc);
		String str = "";
		final Result result;
		switch (resultCode) {
			case -30:
				str = "取消支付";
				result = new Result(PayResultCode.CODE_PAY_CANCEL, "取消支付");
				break;
			case -31:
				str = "支付失败：" + resultDesc;
				result = new Result(PayResultCode.CODE_PAY_FAILED, resultDesc);
				break;
			case 0:
				str = "支付成功:" + resultDesc;
				result = new Result(PayResultCode.CODE_PAY_SUCCESS);
				break;
			case -32:
				str = "订单已经提交，支付结果未知";
				result = new Result(PayResultCode.CODE_PAY_SUBMITTED, "订单已经提交，支付结果未知");
				break;
			default:
				// Any other code counts as failed with an empty message, and the result log line
				// stays empty.
				result = new Result(PayResultCode.CODE_PAY_FAILED, "");
				break;
		}
		plugin.onChargeCallBack(result);
		Logger.debug(BaiduPlugin.TAG, "resultStr:" + str);
	}

}
