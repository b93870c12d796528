package heb.apps.util;

/**
 * A key and its value, e.g. one url parameter.
 */
public class KeyValue<K, V> {

	private K key;
	private V value;

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
