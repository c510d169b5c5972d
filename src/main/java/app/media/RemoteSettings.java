/*
 * Multipurpose holder whose target type depends on how the object was built: a preferences store
 * for the shared instance, an ArrayDeque pool of TextResult objects, a list of class-keyed maps,
 * or a settings fragment that gets purchase-restore callbacks. Each method casts target to the
 * type it needs, so calling it on an object built for another use throws ClassCastException.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.ads.AdManager;
import app.billing.RestoreCallback;
import app.fragments.FragmentNode;
import app.fragments.HostFragment;
import app.parsing.TextResult;
import app.remote.ui.SettingsFragment;
import app.util.Utils;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Map;

public final class RemoteSettings implements FragmentNode, RestoreCallback {
	public static RemoteSettings instance;
	public final int kind;
	public Object target;

	/**
	 * kind matters only in toString, where kind 2 adds the fragment to the text.
	 */
	public RemoteSettings(Object fragment, int kind) {
		this.kind = kind;
		target = fragment;
	}

	public RemoteSettings(int kind) {
		this.kind = kind;
	}

	/**
	 * Builds the pool form: kind 1 with an empty ArrayDeque as target.
	 */
	public RemoteSettings() {
		kind = 1;
		final var _capacity = 0;
		char[] chars = Utils.CHARS;
		target = new ArrayDeque<>(_capacity);
	}

	/**
	 * Creates one shared instance of kind 4, backed by the private SmartRemote preferences, on the
	 * first call, and returns it on later calls.
	 */
	public static RemoteSettings getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteSettings(4);
			instance.target = context.getSharedPreferences("SmartRemote", Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Returns, in list order, the value stored under clazz in each map that has that key; the
	 * result is empty when no map has it.
	 */
	public LinkedList findAllByClass(Class clazz) {
		LinkedList found = new LinkedList<>();

		for (Map<Class, Object> map : (LinkedList<Map<Class, Object>>) target) {
			if (map.containsKey(clazz))
				found.add(map.get(clazz));
		}

		return found;
	}

	public String getDeviceIp() {
		SharedPreferences sharedPref = (SharedPreferences) target;
		if (sharedPref != null) {
			// An empty string is returned when the key is absent.
			return sharedPref.getString("deviceIp", "");
		} else {
			return "";
		}
	}

	/**
	 * Clears the data and state of the result before returning it to the pool; locks on this
	 * instance so that concurrent recycle calls do not interleave.
	 */
	public synchronized void recycle(TextResult textResult) {
		textResult.data = null;
		textResult.state = null;
		((ArrayDeque) target).offer(textResult);
	}

	@Override
	public void onNoPurchases() {
		Toast.makeText(((SettingsFragment) target).getContext(), "Your current Google Play Store account has no purchases", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onPurchasesRestored() {
		SettingsFragment settingsFragment = (SettingsFragment) target;
		// Any exception from the ad check or the toast is swallowed, so no message is shown.
		try {
			if (AdManager.getInstance().shouldSkipAds(settingsFragment.getContext())) {
				Toast.makeText(settingsFragment.getContext(), "Your purchases was restored", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(settingsFragment.getContext(), "Your current Google Play Store account has no purchases", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ignored) {

		}
	}

	public void markFlag(String key) {
		SharedPreferences sharedPref = (SharedPreferences) target;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, true);
		// commit writes synchronously, so this call blocks until the flag is stored.
		editor.commit();
	}

	@Override
	public String toString() {
		return switch (kind) {
			case 2 -> super.toString() + "{fragment=" + (HostFragment) target + '}';
			default -> super.toString();
		};
	}
}
