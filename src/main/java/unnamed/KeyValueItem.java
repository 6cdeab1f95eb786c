/*
 * Mutable pair of key and value strings; MatchInfoAdapter shows each pair as one row's two texts.
 */
package unnamed;

public class KeyValueItem {
	private String key;

	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
