/*
 * Parses an Alipay reply made of key={value}; parts and keeps the resultStatus and result values
 * as raw strings, null for a missing key.
 */
package com.jallara.platform;

/**
 * 支付宝支付结果: 解析 resultStatus={…};memo={…};result={…}
 */
public class Result {

	public String resultStatus;
	public String result;

	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取出 key={value} 中的 value，没有该项时为 null
	 */
	private static String getValue(String content, String key) {
		int start = content.indexOf(key + "={");
		if (start < 0)
			return null;
		start += key.length() + 2;
		int end = content.indexOf("};", start);
		// When no "};" follows, as for the last part, the value runs to the final '}', so
		// result={x} gives x.
		return content.substring(start, end < 0 ? content.lastIndexOf('}') : end);
	}
}
