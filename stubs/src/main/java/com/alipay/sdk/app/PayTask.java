// Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service that no registry
// serves. pay(orderInfo, showLoading) answers as the SDK does, with the string
// resultStatus={...};memo={...};result={...}, and answers UNPAID: resultStatus 6001, cancelled by the user.
// Only a test's own call of setTestAnswer(...) makes it answer otherwise (e.g. "9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID_STATUS = "6001";
	private static final String UNPAID_MEMO = "用户中途取消";

	private static volatile String testStatus;
	private static volatile String testMemo;
	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Blocks until the payment ends (call it off the main thread) and returns the SDK's answer. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		String status = testStatus != null ? testStatus : UNPAID_STATUS;
		String memo = testStatus != null ? testMemo : UNPAID_MEMO;
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + (memo != null ? memo : "") + "};result={" + result + "}";
	}

	/** For tests only: the answer of the following payments; setTestAnswer(null, null) restores the unpaid answer. */
	public static void setTestAnswer(String resultStatus, String memo) {
		testStatus = resultStatus;
		testMemo = memo;
	}

	/** For tests only: the order info of the last payment, as the SDK shows it to the payer (total_fee is the amount). */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
