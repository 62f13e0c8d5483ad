/*
 * Shared setup for the Robolectric tests. Each test class runs the Python offer service script as
 * a child process and waits until it accepts connections on local port 80. Before each test,
 * AsyncTasks are routed to a fresh single worker thread, and both the phone's id and the saved
 * device id are set to DEVICE; after each test, that worker is drained. The helpers start screens
 * with string extras, run the main looper until background work lands, fill the shared profile
 * form, and call the service directly to credit points or read back what the app stored.
 */
package com.bravalia.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the offer service stand-in for each test class and runs AsyncTasks on one thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The id every test's screens send. It is set both on the phone and in the app's storage.
	 */
	static final String DEVICE = "356938035643809";
	/**
	 * One process is shared by all tests of a class, so what one test stores at the service stays
	 * for the next.
	 */
	static Process service;
	ExecutorService executor;
	Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startService() throws Exception {
		service = new ProcessBuilder("python3", "stubs/offer_service.py")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Up to 100 tries, 100 ms apart, give about ten seconds, and the loop stops early if the
		// process has exited. A successful connect is closed at once and ends the wait.
		for (int i = 0; i < 100 && service.isAlive(); i++) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the offer service stand-in did not start on port 80");
	}

	@AfterClass
	public static void stopService() throws Exception {
		service.destroy();
		service.waitFor();
	}

	@Before
	public void setUpPhone() {
		executor = Executors.newSingleThreadExecutor();
		// AsyncTasks from every screen run on this one worker, one after another in the order they
		// were started.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(DEVICE);
		// The id is also saved, so screens that read the stored id work without MainActivity
		// having run first.
		Utils.saveDeviceID(context, DEVICE);
	}

	@After
	public void stopTasks() throws Exception {
		executor.shutdown();
		// A task still running gets up to ten seconds to finish before the next test starts.
		executor.awaitTermination(10, TimeUnit.SECONDS);
	}

	/** Runs the UI queue until the condition holds, as the background tasks finish. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each round, and the wait fails after 501 failed checks,
		// about ten seconds of 20 ms sleeps. idle runs the UI-thread work the worker has posted,
		// such as onPostExecute.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 500) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static <T extends Activity> T start(Class<T> screen, String... extras) {
		return launch(screen, extras).get();
	}

	/** Starts the screen, then lets Android rebuild it from its saved state, as after process death. */
	static <T extends Activity> T recreated(Class<T> screen, String... extras) {
		T activity = launch(screen, extras).recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static <T extends Activity> ActivityController<T> launch(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// extras are name and value pairs; an odd count makes the last name read past the array
		// and throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup takes the screen through create, start and resume, and idle then runs what those
		// steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Types a profile into the form fields that Profile and AddressVerification share. */
	static void fill(Activity screen) {
		int[] fields = { R.id.txtName, R.id.txtEmail, R.id.txtPhone, R.id.txtCity, R.id.txtState, R.id.txtPinCode };
		String[] values = { "आशा", "asha@example.com", "9800000000", "Pune", "Maharashtra", "411001" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
	}

	/** Calls the stand-in directly, for what the app leaves there and shows nowhere. */
	static String service(String path, String postBody) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://www.offerservice.example/OfferService.svc/" + path).openConnection();
		// A body makes this a POST; without one it is a GET. getInputStream throws on an error
		// status, so a failing call fails the test.
		if (postBody != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(postBody.getBytes("UTF-8"));
			}
		}
		try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token, and an empty body returns an empty
			// string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** Credits the device's points at the stand-in, as MyReciver does. */
	static void addPoints(int points) throws Exception {
		// Points are sent as a string inside the JSON body, so 150 becomes a Points value of
		// "150".
		service("SendPoints", "{\"DeviceId\":\"" + DEVICE + "\",\"Points\":\"" + points + "\"}");
	}

	static JSONObject user() throws Exception {
		return new JSONObject(service("GetUserDetails/" + DEVICE, null));
	}

	static Intent nextStarted(Activity activity) {
		// Returns and removes the next intent the screen started, or null when it started none.
		return shadowOf(activity).getNextStartedActivity();
	}
}
