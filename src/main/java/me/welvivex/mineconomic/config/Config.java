/*
 * Contract for a file-backed config: lifecycle calls on its file, typed lookups by key K, and
 * getType exposing the backing T.
 */
package me.welvivex.mineconomic.config;

import java.util.List;

public interface Config<T, K> {

	boolean exists();

	void create();

	void load();

	void save();

	void remove();

	T getType();

	boolean getBoolean(K key);

	int getInteger(K key);

	long getLong(K key);

	String getString(K key);

	List<String> getStringList(K key);

	Object getObject(K key);
}
