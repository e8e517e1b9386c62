/*
 * Turns network request outcomes and server status strings into the app's integer error codes,
 * with 0 meaning success. Exception types are matched before the HTTP response code is considered.
 */
package com.zalnera.androidphone.error;

import android.text.TextUtils;

import com.zalnera.android.network.ParseUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.SAXException;

public class ErrorCodes {

	public static int parseErrorCode(int input) {
		// Puts "460" in front of the magnitude, e.g. -12 gives "46012" and so 46012; 460 is passed
		// as the parse fallback.
		return ParseUtil.parseInt("460" + Math.abs(input), 460);
	}
	
	/**
	 * 返回错误码
	 */
	public static int resolveErrorCode(int response, Exception e) {
		int errorCode = -1;
		// A recognized exception decides the code; any other exception, or none, falls through to
		// the response code.
		if (null != e) {
			// UnknownHostException
			if (e instanceof UnknownHostException) {
				errorCode = 4124;
				// ConnectTimeoutException
			} else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				errorCode = 4121;
				// SAXException
			} else if (e instanceof SAXException || e instanceof ParserConfigurationException) {
				errorCode = 413;
			}
		}
		if(errorCode == -1){
			switch (response) {
			case 200:
				errorCode = 0;
				break;
			default:
				// e.g. 503 gives 4123, while 404, or 0 with an unrecognized exception, gives 411.
				if (response >= 500)
					errorCode = 4123;
				else
					errorCode = 411;
				break;
			}
		}
		return errorCode;
	}

	public static int getCodeFromStatus(String status) {
		// Null or empty gives 0; "100" gives 414, "201" or "202" gives 416, and anything else
		// gives 411.
		if (TextUtils.isEmpty(status)) {
			return 0;
		}
		int code = 411;
		if ("100".equals(status)) {
			code = 414;
		} else if ("201".equals(status) || "202".equals(status)) {
			code = 416;
		}
		return code;
	}
	
	/**
	 * 返回错误码，超时与解析异常使用单独的错误码
	 */
	public static int resolveTimeoutErrorCode(int response, Exception e) {
		// Unlike resolveErrorCode, an unknown host gets no code of its own, and every non-200
		// response gives 4304.
		int errorCode = -1;
		if (null != e) {
			// ConnectTimeoutException
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				errorCode = 4301;
				// SAXException
			} else if (e instanceof SAXException || e instanceof ParserConfigurationException) {
				errorCode = 4302;
			}
		}
		if(errorCode == -1){
			switch (response) {
			case 200:
				errorCode = 0;
				break;
			default:
				errorCode = 4304;
				break;
			}
		}
		return errorCode;
	}
}
