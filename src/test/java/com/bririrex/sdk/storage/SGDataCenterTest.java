/*
 * Tests the statistics path against a local HttpServer: events become dc_log rows, the upload task
 * sends them as a form field data holding a JSON array, and rows stay unless the server answers
 * code 1000. Each test starts a fresh server on a free port, points uploadLogURL at it, and
 * afterwards calls stopPost and stops the server.
 */
package com.bririrex.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGInitListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.model.DCBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statistics events stored in SQLite and uploaded to a log server. */
@RunWith(RobolectricTestRunner.class)
public class SGDataCenterTest {
	/**
	 * Written by the server's handler thread and read by the test thread, hence the concurrent
	 * list and the volatile answer.
	 */
	private final List<JSONArray> uploads = new CopyOnWriteArrayList<JSONArray>();
	private volatile String answer = "{\"code\":1000,\"msg\":\"ok\"}";
	private HttpServer logServer;
	private String logServerUrl;
	private Activity activity;
	private SGDataCenter center;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SGGameProxy.instance().init(activity, new SGInitListenerInf() {
			@Override
			public void onInit(SGResult result) {
			}
		});
		// Port 0 lets the system pick a free port, read back below to build the URL.
		logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		logServer.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				// Strips the data= prefix and URL-decodes the rest into the uploaded JSON array;
				// any other body makes the handler throw.
				uploads.add(new JSONArray(URLDecoder.decode(form.substring("data=".length()), "UTF-8")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		logServer.start();
		logServerUrl = "http://127.0.0.1:" + logServer.getAddress().getPort() + "/log";
		// Set after SGGameProxy.init, since init reloads the config and would drop it.
		SGGameProxy.instance().mProperties.setProperty("uploadLogURL", logServerUrl);
		center = SGDataCenter.getInstance();
		center.init(activity);
	}

	@After
	public void stop() {
		center.stopPost();
		logServer.stop(0);
	}

	private DCBean[] rows() {
		return SGDBDataCenter.queryRecent(new SGDBHelper(activity), 100);
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, then fails with the given message if the
	 * condition still doesn't hold.
	 */
	private static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** Runs one upload and waits for its answer (the flag is cleared before a delete). */
	private void uploadOnce() throws InterruptedException {
		new LogUploadTask(center).run();
		await("upload answered", () -> !center.uploading);
	}

	@Test
	public void eventsAreStoredAsRowsWithCommonParams() {
		center.errLog("bad thing & more");
		center.initServer();
		center.log("plain name");
		center.logActive();
		center.logRoleCreate();
		center.logRoleUpgrade("Hero One", "7");
		center.onPause();
		center.onResume();
		center.onDestroy();

		DCBean[] rows = rows();
		// Rows come back newest first, so the expected funcs are the calls in reverse; null marks
		// log, which stores its name as is.
		String[] funcs = { "onDestroy", "onResume", "onPause", "logRoleUpgrade", "logRoleCreate", "logActive", null,
				"initServer", "errLog" };
		assertEquals(funcs.length, rows.length);
		for (int i = 0; i < rows.length; i++) {
			String info = rows[i].getInfo();
			if (funcs[i] == null) {
				assertEquals("plain name", info);
				continue;
			}
			assertTrue(info, info.startsWith("func=" + funcs[i] + "&"));
			assertTrue(info, info.contains("&game=1001&") && info.contains("&platform=uc&")
					&& info.contains("&sdk_platform=Android&") && info.contains("&bundleId=" + activity.getPackageName()));
		}
		assertTrue(rows[3].getInfo().startsWith("func=logRoleUpgrade&roleName=Hero+One&level=7&"));
		// Form encoding turns spaces into + and & into %26, as these two rows show.
		assertTrue(rows[8].getInfo().startsWith("func=errLog&exception=bad+thing+%26+more&"));
	}

	@Test
	public void timerUploadsBatchesAndDeletesSentRows() throws Exception {
		for (int i = 1; i <= 5; i++) {
			center.log("row " + i);
		}
		center.init(activity, 3, 1000);
		// With five rows and a batch of 3, the first upload holds rows 5, 4, 3 and the second rows
		// 2 and 1.
		await("all rows sent", () -> rows().length == 0 && uploads.size() == 2);
		assertEquals("[\"row 5\",\"row 4\",\"row 3\"]", uploads.get(0).toString());
		assertEquals("[\"row 2\",\"row 1\"]", uploads.get(1).toString());
	}

	@Test
	public void failedUploadsKeepRowsForTheNextRun() throws Exception {
		center.batchSize = 10;
		center.log("kept");
		// A post to port 1 is expected to fail, giving an empty body, so the row stays.
		SGGameProxy.instance().mProperties.setProperty("uploadLogURL", "http://127.0.0.1:1/log");
		uploadOnce();
		assertEquals(1, rows().length);

		SGGameProxy.instance().mProperties.setProperty("uploadLogURL", logServerUrl);
		// The server now receives the row but answers code -1, so the row still stays while
		// uploads gets its first entry.
		answer = "{\"code\":-1,\"msg\":\"refused\"}";
		uploadOnce();
		assertEquals(1, rows().length);

		answer = "{\"code\":1000,\"msg\":\"ok\"}";
		new LogUploadTask(center).run();
		// Waits on the row count, not the uploading flag, so the delete has surely run before the
		// checks.
		await("sent row deleted", () -> rows().length == 0);
		assertEquals(2, uploads.size());
		assertEquals("[\"kept\"]", uploads.get(1).toString());
	}
}
