/*
 * Builds HttpVolleyRequest objects and adds them to the shared queue from
 * RequestManager.getRequestQueue(): POST sends the given map as form parameters, and GET sends
 * none. Each verb has two overloads. One takes the caller's ErrorListener. The other supplies a
 * default that closes the LoadingDialog and logs the error, and only the POST default also shows a
 * network-error dialog. The Context argument is read only by those default error listeners.
 */
package com.sybenex.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sybenex.widget.DialogForResult;
import com.sybenex.widget.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;

public class HttpRequestManager {

	public HttpRequestManager() {

	}

	public static void postRequestHttp(Context base, String url, Map<String, String> map,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		HttpVolleyRequest postRequest = new HttpVolleyRequest(Request.Method.POST, url,
				listener, errorListener, map);
		RequestManager.getRequestQueue().add(postRequest);
	}

	public static void postRequestHttp(final Context base, String url, Map<String, String> map,
			Listener<JSONObject> listener) {
		HttpVolleyRequest postRequest = new HttpVolleyRequest(Request.Method.POST, url,
				listener, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Closing the loading dialog first means a caller that opened it before
						// the request is not left with a spinner once the request fails.
						LoadingDialog.cancelProgressDialog();
						DialogForResult.showDialogforResult(base, "网络出错，请检查网络",
								"温馨提示");
						// The null check keeps error.getMessage() from being called on a null
						// error.
						if (error != null)
							Log.d("ErrorTAG", error.getMessage(), error);
					}
				}, map);
		RequestManager.getRequestQueue().add(postRequest);
	}

	public static void getRequestHttp(Context base, String url, Listener<JSONObject> listener,
			ErrorListener errorListener) {
		HttpVolleyRequest getRequest = new HttpVolleyRequest(Request.Method.GET, url,
				listener, errorListener, null);
		RequestManager.getRequestQueue().add(getRequest);
	}

	public static void getRequestHttp(final Context base, String url,
			Listener<JSONObject> listener) {
		HttpVolleyRequest getRequest = new HttpVolleyRequest(Request.Method.GET, url,
				listener, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the POST default, a failed GET only closes the dialog and logs,
						// so the user sees no message.
						LoadingDialog.cancelProgressDialog();
						if (error != null)
							Log.d("ErrorTAG", error.getMessage(), error);
					}
				}, null);
		RequestManager.getRequestQueue().add(getRequest);
	}
}
