/*
 * Static helpers: a stream copy, and get/save pairs that store the device ID, name, email, phone,
 * address, city, state, pin code and balance as strings. All of them share one private
 * SharedPreferences file, "myprefrences", with each field under its own key. A getter returns an
 * empty string when its key was never saved. A saver writes with commit(), so the value is stored
 * by the time it returns.
 */
package com.bravalia.lottery;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Copies in 1024-byte chunks until end of stream. A failed read or write is thrown on as a
	 * RuntimeException, so a partial copy is not taken for a whole one. Neither stream is closed
	 * here; the caller owns both.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while (true) {
				// A read may fill fewer than 1024 bytes; count tells how many of them are valid.
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					return;
				// Only the first count bytes are written, so a short read never copies leftover
				// bytes from an earlier pass.
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String getDeviceID(Context context) {

		// The file name and key must match saveDeviceID exactly. Any other spelling reads a
		// different file or key and yields the empty default.
		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("deviceID", "");

	}

	public static boolean saveDeviceID(Context context, String deviceID) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		// commit() blocks until the write finishes. Its result is not checked, so this method,
		// like every saveX here, returns true whatever commit reports.
		settings.edit().putString("deviceID", deviceID).commit();
		return true;

	}

	public static String getName(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		// The key is "Name" with a capital N, the same key saveName writes; keys are
		// case-sensitive.
		return pref.getString("Name", "");

	}

	public static boolean saveName(Context context, String Name) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("Name", Name).commit();
		return true;

	}
	public static String getEmail(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("Email", "");

	}

	public static boolean saveEmail(Context context, String Email) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		// The key matches getEmail; passing null stores null, and with this default getEmail then
		// returns an empty string.
		settings.edit().putString("Email", Email).commit();
		return true;

	}

	public static String getPhone(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("Phone", "");

	}

	public static boolean savePhone(Context context, String Phone) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("Phone", Phone).commit();
		return true;

	}
	public static String getAddress(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("Address", "");

	}

	public static boolean saveAddress(Context context, String Address) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("Address", Address).commit();
		return true;

	}
	public static String getCity(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("City", "");

	}

	public static boolean saveCity(Context context, String City) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("City", City).commit();
		return true;

	}
	
	public static String getState(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("State", "");

	}

	public static boolean saveState(Context context, String State) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("State", State).commit();
		return true;

	}
	public static String getPinCode(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("PinCode", "");

	}

	public static boolean savePinCode(Context context, String PinCode) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("PinCode", PinCode).commit();
		return true;

	}
	
	
	/**
	 * Balance is kept as text like every other field. saveBalance stores the given string
	 * unchanged, and the getter returns it as saved.
	 */
	public static String getBalance(Context context) {

		SharedPreferences pref = context.getSharedPreferences("myprefrences",
				Context.MODE_PRIVATE);

		return pref.getString("Balance", "");

	}

	public static boolean saveBalance(Context context, String Balance) {

		SharedPreferences settings = context.getSharedPreferences(
				"myprefrences", Context.MODE_PRIVATE);
		settings.edit().putString("Balance", Balance).commit();
		return true;

	}

}
