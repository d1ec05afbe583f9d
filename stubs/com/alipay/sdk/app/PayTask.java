/*
 * Stand-in for Alipay's SDK (a billing service, not rebuilt here): it takes no payment
 * and answers every order unpaid (6001, cancelled), in Alipay's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores orderInfo and returns at once, unlike Alipay's PayTask, which runs the payment flow
	 * and blocks until the user finishes.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
