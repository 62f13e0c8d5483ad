package com.bravalia.lottery;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Requests a url and parses the reply's body as a JSON object. Called off the UI thread.
 */
public class JSONParser {

	/**
	 * "GET" appends params, when there are any, as a query; "POST" sends them form-encoded.
	 * Returns null when the request fails or the body is no JSON object.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			// Any method other than "POST" is sent as GET.
			if (method.equals("POST")) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				request = post;
			} else {
				// Null or empty params leave the url unchanged.
				if (params != null && !params.isEmpty()) {
					url += "?" + URLEncodedUtils.format(params, "utf-8");
				}
				request = new HttpGet(url);
			}
			HttpResponse response = client.execute(request);
			// Any status of 300 or above gives null, the same as a failed request.
			if (response.getStatusLine().getStatusCode() >= 300) {
				return null;
			}
			String json = EntityUtils.toString(response.getEntity());
			// A body that is a JSON array or plain text throws here, which also gives null.
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Each call makes its own client and shuts it down on every path.
			client.getConnectionManager().shutdown();
		}
	}
}
