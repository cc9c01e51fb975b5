/*
 * Routes a parsed server reply to a caller's listener. The JSONObject overloads read the reply's
 * boolean "success" field to choose between success(data) and fail(...), then call
 * LoadingDialog.cancelProgressDialog on every path. The two listener interfaces differ only in
 * what fail receives: the reply's "message" string or its "data" object.
 */
package com.sybenex.httprequest;

import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCallBack {

	/**
	 * Reports success with no check of any reply and without calling
	 * LoadingDialog.cancelProgressDialog; a null listener makes this a no-op.
	 */
	public static void callBack(Serializable data,HttpCallBackListener listener) {
		if (listener != null) {
			listener.success(data);
		}

	}

	public static void callBack(JSONObject response, Serializable data,HttpCallBackListener listener) {
		try {
			if (response.getBoolean("success")) {// 获取成功
				if (listener != null) {
					listener.success(data);
				}
			} else {// 获取失败
				if (listener != null) {
					
					listener.fail(response.getString("message"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// 应答缺 success 或 message 时也告诉调用者失败了
			if (listener != null) {
				// optString gives an empty string when "message" is absent, so fail never receives
				// null here.
				listener.fail(response.optString("message"));
			}
		}
		// Runs after either branch and after a JSONException, and even when listener is null.
		LoadingDialog.cancelProgressDialog();
	}
	
	/**
	 * Same flow as the String-fail overload, but fail receives the reply's "data" object instead
	 * of its message text.
	 */
	public static void callBack(JSONObject response, Serializable data,HttpCallBackObjectListener listener) {
		try {
			if (response.getBoolean("success")) {// 获取成功
				if (listener != null) {
					listener.success(data);
				}
			} else {// 获取失败
				if (listener != null) {
					// 没有 data 或不是对象时给 null
					listener.fail(response.optJSONObject("data"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.fail(response.optJSONObject("data"));
			}
		}
		LoadingDialog.cancelProgressDialog();
	}
	

	public interface HttpCallBackListener {
		/***
		 * 请求成功
		 * @param s 数据
		 */
		public void success(Serializable s);

		/***
		 * 请求失败
		 * @param s 失败信息
		 */
		public void fail(String s);
	}
	
	public interface HttpCallBackObjectListener {
		/***
		 * 请求成功
		 * @param s 数据
		 */
		public void success(Serializable s);

		/***
		 * 请求失败
		 * @param o 失败数据
		 */
		public void fail(JSONObject o);
	}

}
