/*
 * A Volley request that sends a map of form fields by POST and hands the reply to the listener as
 * a JSONObject. Volley calls getParams while building the body and parseNetworkResponse on a
 * worker thread. It then calls deliverResponse on the main thread with the parsed object. A reply
 * that is not valid JSON becomes a ParseError for the error listener.
 */
package com.garterix.kfqyapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以表单POST参数，返回JSONObject的请求
 */
public class NormalPostRequest extends Request<JSONObject> {

	private Map<String, String> mMap;
	private Listener<JSONObject> mListener;

	public NormalPostRequest(String url, Map<String, String> map,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(Request.Method.POST, url, errorListener);
		mListener = listener;
		mMap = map;
	}

	/** A value the device can't give (null, e.g. no IMEI) is sent as an empty field. */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Null values are replaced in the caller's own map, so the map must be mutable and the
		// caller sees "" afterwards.
		if (mMap != null) {
			for (Map.Entry<String, String> entry : mMap.entrySet()) {
				if (entry.getValue() == null) {
					entry.setValue("");
				}
			}
		}
		return mMap;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, falling back to UTF-8 when the
			// header names none.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// The listener is not checked for null in the constructor, so it must be supplied.
		mListener.onResponse(response);
	}
}
