/*
 * Wraps the editor of EncryptedPreferences.preferences so that every key and value passes through
 * EncryptedPreferences.encrypt before it is stored. Numbers and booleans are turned into their
 * string form and stored as encrypted strings, so readers must decrypt and parse them back rather
 * than use getInt or getBoolean on the raw file.
 */
package com.pelvara.mc.color;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class EncryptedEditor implements SharedPreferences.Editor {
	/**
	 * Taken when the object is built, so EncryptedPreferences.preferences must be set before any
	 * EncryptedEditor is created.
	 */
	private SharedPreferences.Editor editor = EncryptedPreferences.preferences.edit();

	EncryptedEditor() {

	}

	@Override
	public SharedPreferences.Editor putString(String key, String value) {
		editor.putString(EncryptedPreferences.encrypt(key), EncryptedPreferences.encrypt(value));
		return this;
	}

	@TargetApi(11)
	@Override
	public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
		// Builds a new set instead of changing the caller's set; each member is encrypted on its
		// own.
		Set<String> encValues = new HashSet<String>(values.size());
		for (String s : values) {
			encValues.add(EncryptedPreferences.encrypt(s));
		}
		editor.putStringSet(EncryptedPreferences.encrypt(key), encValues);
		return this;
	}

	@Override
	public SharedPreferences.Editor putInt(String key, int value) {
		editor.putString(EncryptedPreferences.encrypt(key), EncryptedPreferences.encrypt(Integer.toString(value)));
		return this;
	}

	@Override
	public SharedPreferences.Editor putLong(String key, long value) {
		editor.putString(EncryptedPreferences.encrypt(key), EncryptedPreferences.encrypt(Long.toString(value)));
		return this;
	}

	@Override
	public SharedPreferences.Editor putFloat(String key, float value) {
		editor.putString(EncryptedPreferences.encrypt(key), EncryptedPreferences.encrypt(Float.toString(value)));
		return this;
	}

	@Override
	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		editor.putString(EncryptedPreferences.encrypt(key), EncryptedPreferences.encrypt(Boolean.toString(value)));
		return this;
	}

	@Override
	public SharedPreferences.Editor remove(String key) {
		editor.remove(EncryptedPreferences.encrypt(key));
		return this;
	}

	@Override
	public SharedPreferences.Editor clear() {
		// Removes every entry in the underlying file, not only the ones written through this
		// class.
		editor.clear();
		return this;
	}

	@Override
	public boolean commit() {
		return editor.commit();
	}

	@TargetApi(9)
	@Override
	public void apply() {
		editor.apply();
	}
}
