/*
 * Holds one listing's fields both as public fields and as a string-keyed map, and derives a
 * display label from them. Either constructor fills the fields and the map, then calls buildLabel,
 * which in mode 0 composes the label from kind and type and writes it into the map. toString turns
 * that map into JSON text, so the map decides what is serialised, and later changes to the fields
 * or through setLabel don't reach it.
 */
package app.launch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.manager.AdInfo;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ListingRecord {
	public String label;
	/**
	 * 1 means shown and 0 removed; the first constructor sets it from its removed flag, the map
	 * constructor reads it from the map.
	 */
	public int visible = 1;
	/**
	 * Mirror of the fields under keys from the string decoders; it is the only thing toString
	 * serialises.
	 */
	public Map<String, Object> data = new HashMap<>();
	public String name;
	public int id;
	public String title;
	public String summary;
	public String category;
	public String type;
	public int mode;
	public int priority;
	public int kind;
	public String note;

	// Builds the label from kind and type (only in mode 0) and stores it in data.
	public void buildLabel() {
		if (this.mode == 0) {
			// The kind picks the base text: one value for KIND_PRIMARY, another for every other
			// kind.
			if (this.kind == AdInfo.KIND_PRIMARY) {
				this.label = StringDecoder.decode(new byte[]{}, 111);
			} else {
				this.label = StringDecoder.decode(new byte[]{}, 144);
			}
			// equals is called on type, so in mode 0 a null type throws NullPointerException. A
			// type matching none of the branches keeps the bare kind-based text, with no prefix or
			// suffix.
			if (this.type.equals(StringDecoder.decode(new byte[]{}, 249))) {
				this.label = StringDecoder.decode(new byte[]{}, 131) + this.label
						+ StringDecoder2.decode(new byte[]{}, 233);
			} else if (this.type.equals(StringDecoder.decode(new byte[]{}, 175))) {
				this.label = StringDecoder2.decode(new byte[]{}, 90) + this.label
						+ StringDecoder.decode(new byte[]{}, 6);
			} else if (this.type.equals(StringDecoder.decode(new byte[]{}, 122))) {
				this.label = StringDecoder2.decode(new byte[]{}, 3) + this.label
						+ StringDecoder2.decode(new byte[]{}, 106);
			} else if (this.type.equals(StringDecoder2.decode(new byte[]{}, 152))) {
				this.label = StringDecoder.decode(new byte[]{}, 85) + this.label
						+ StringDecoder2.decode(new byte[]{}, 82);
			} else if (this.type.equals(StringDecoder2.decode(new byte[]{}, 33))) {
				this.label = StringDecoder2.decode(new byte[]{}, 18) + this.label
						+ StringDecoder.decode(new byte[]{}, 75);
			} else if (this.type.equals(StringDecoder2.decode(new byte[]{}, 222))) {
				this.label = StringDecoder2.decode(new byte[]{}, 67) + this.label
						+ StringDecoder.decode(new byte[]{}, 5);
			} else if (this.type.equals(StringDecoder.decode(new byte[]{}, 190))) {
				this.label = StringDecoder2.decode(new byte[]{}, 81) + this.label
						+ StringDecoder2.decode(new byte[]{}, 240);
			} else if (this.type.equals(StringDecoder.decode(new byte[]{}, 185))) {
				this.label = StringDecoder2.decode(new byte[]{}, 109) + this.label
						+ StringDecoder2.decode(new byte[]{}, 139);
			} else if (this.type.equals(StringDecoder2.decode(new byte[]{}, 197))) {
				this.label = StringDecoder2.decode(new byte[]{}, 135) + this.label
						+ StringDecoder.decode(new byte[]{}, 116);
			} else if (this.type.equals(StringDecoder2.decode(new byte[]{}, 188))) {
				this.label = StringDecoder.decode(new byte[]{}, 68) + this.label
						+ StringDecoder2.decode(new byte[]{}, 142);
			} else if (this.type.equals(StringDecoder.decode(new byte[]{}, 160))) {
				this.label = StringDecoder.decode(new byte[]{}, 147) + this.label
						+ StringDecoder2.decode(new byte[]{}, 70);
			}
		}
		// Runs in every mode; outside mode 0 the stored label is whatever the field already held,
		// which is null straight after either constructor.
		data.put(StringDecoder2.decode(new byte[]{}, 121), label);
	}

	public String getCategory() {
		return this.category;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getMode() {
		return this.mode;
	}

	/**
	 * Changes only the field; data still holds the label from the last buildLabel, so toString
	 * won't show this value until buildLabel runs again outside mode 0.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return this.type;
	}

	public String getNote() {
		return this.note;
	}

	public String getName() {
		return this.name;
	}

	public int getVisible() {
		return this.visible;
	}

	public String getTitle() {
		return this.title;
	}

	public String getSummary() {
		return this.summary;
	}

	public int getId() {
		return this.id;
	}

	@Override
	public String toString() {
		// Output is built from data as it stands at call time; fields assigned directly after
		// construction are not in it.
		JSONObject object = new JSONObject(data);
		return object.toString();
	}

	public ListingRecord(String name, int id, String title, String summary, String category, String type, int mode,
			int priority, int kind, String note, boolean removed) {
		this.name = name;
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.category = category;
		this.type = type;
		this.mode = mode;
		this.priority = priority;
		this.kind = kind;
		this.note = note;
		// Inverted flag: removed true gives 0, false gives 1, and the same value goes into data
		// below.
		visible = removed ? 0 : 1;
		data.put(StringDecoder.decode(new byte[]{}, 140), this.name);
		data.put(StringDecoder2.decode(new byte[]{}, 163), id);
		data.put(StringDecoder2.decode(new byte[]{}, 117), this.title);
		data.put(StringDecoder.decode(new byte[]{}, 43), summary);
		data.put(StringDecoder2.decode(new byte[]{}, 110), this.category);
		data.put(StringDecoder.decode(new byte[]{}, 159), this.type);
		data.put(StringDecoder2.decode(new byte[]{}, 127), mode);
		data.put(StringDecoder2.decode(new byte[]{}, 78), this.priority);
		data.put(StringDecoder.decode(new byte[]{}, 199), kind);
		data.put(StringDecoder.decode(new byte[]{}, 171), this.note);
		data.put(StringDecoder2.decode(new byte[]{}, 74), visible);
		// Runs last, after mode, kind and type are assigned, since buildLabel reads them.
		buildLabel();
	}

	public ListingRecord(Map<String, Object> data) {
		// The caller's map is kept as is, so the label entry buildLabel writes and any later edits
		// are shared with the caller.
		this.data = data;
		name = (String) this.data.get(StringDecoder.decode(new byte[]{}, 89));
		// Integer entries are cast and unboxed, so a missing id, mode, priority, kind or visible
		// entry throws NullPointerException and a non-Integer value throws ClassCastException.
		id = (Integer) this.data.get(StringDecoder2.decode(new byte[]{}, 43));
		title = (String) this.data.get(StringDecoder2.decode(new byte[]{}, 82));
		summary = (String) this.data.get(StringDecoder2.decode(new byte[]{}, 143));
		category = (String) this.data.get(StringDecoder.decode(new byte[]{}, 132));
		type = (String) this.data.get(StringDecoder.decode(new byte[]{}, 104));
		mode = (Integer) this.data.get(StringDecoder.decode(new byte[]{}, 230));
		priority = (Integer) this.data.get(StringDecoder.decode(new byte[]{}, 106));
		kind = (Integer) this.data.get(StringDecoder2.decode(new byte[]{}, 170));
		note = (String) this.data.get(StringDecoder2.decode(new byte[]{}, 136));
		visible = (Integer) this.data.get(StringDecoder2.decode(new byte[]{}, 4));
		// Recomputes the label from the loaded values and overwrites the label entry in the shared
		// map.
		buildLabel();
	}
}
