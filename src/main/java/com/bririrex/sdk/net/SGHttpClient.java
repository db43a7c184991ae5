/*
 * Sends a form-encoded POST on a new thread and hands the UTF-8 response body to a delegate, which
 * runs on that worker thread, not the caller's. An IOException at any step is logged and leaves
 * the body empty, so the delegate is still called and must read an empty body as failure.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SGHttpClient {

	/**
	 * Posts the bundle's strings as a form on a thread of its own; the delegate gets the answer
	 * after a success and a failure alike.
	 */
	public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SGResponseJson response = new SGResponseJson();
				try {
					StringBuilder form = new StringBuilder();
					// Keys and values are URL-encoded and joined with & in the bundle's key order;
					// a key data holding a b&c becomes data=a+b%26c.
					for (String key : params.keySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(key, "UTF-8")).append('=')
								.append(URLEncoder.encode(params.getString(key), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form.toString().getBytes("UTF-8"));
					}
					// HttpURLConnection throws IOException here for an error status such as 500,
					// which lands in the catch with an empty body.
					try (InputStream in = conn.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0;) {
							body.write(buffer, 0, n);
						}
						response.body = body.toString("UTF-8");
					}
				} catch (IOException e) {
					SGLog.e("postAsync " + url + " failed: " + e);
				}
				delegate.onComplete(response);
			}
		}).start();
	}
}
