/*
 * Volley request whose body parameters come from the map passed in. Its response bytes are decoded
 * as text and parsed into a JSONObject for the success listener. Decoding or JSON failures become
 * a ParseError delivered to the error listener. The timeout and retry settings are fixed by
 * getRetryPolicy().
 */
package com.sybenex.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpVolleyRequest extends Request<JSONObject> {

	private Listener<JSONObject> mListener;

	private Map<String, String> mMap;

	public HttpVolleyRequest(int method, String url,
			Listener<JSONObject> listener, ErrorListener errorListener,
			Map<String, String> map) {
		super(method, url, errorListener);
		mListener = listener;
		mMap = map;
		if (url != null) {
			Log.d("HTTPURL", "URL====" + url);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley's base Request encodes this map as form data for POST and PUT bodies, and null
		// yields no body.
		return mMap;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// The charset comes from the Content-Type header, falling back to Volley's default
			// when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Log.d("JsonTAG", "json====" + json);
			result = Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// A fresh policy is built on each call: 5000 ms initial timeout, one retry and the default
		// backoff multiplier.
		return new DefaultRetryPolicy(5000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

}
