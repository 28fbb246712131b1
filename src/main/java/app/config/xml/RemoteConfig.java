/*
 * Loads a configuration made of groups of items, rules and tags from JSON text, taken either from
 * a bundled asset or from the text of an element in an XML file in the app's files directory. load
 * reads the asset text first and parses it through fromJson, keeping it when its enabled flag is
 * set; otherwise it parses the JSON held in the XML file and falls back to the asset result.
 * fromJson builds an instance and calls parse, which refills the three lists through parseGroups,
 * parseRules and parseTags. Each of those hands every array element to the nested Group, Rule or
 * Tag parse, and Group in turn builds Items stamped with the group name. getItem then finds an
 * item by group name and item name, ignoring case.
 */
package app.config.xml;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.codec.JsonFields;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The three lists are final and reused, and each parse method clears its list before filling it,
 * so parsing again replaces the contents rather than appending to them.
 */
public class RemoteConfig {
    public final GroupList groups;
    public final RuleList rules;
    public final TagList tags;
    /**
     * Set only by fromJson, and only after parse succeeds; an instance built directly keeps it
     * null.
     */
    public String json;
    /**
     * Starts false and is set only when the root JSON has the flag key; it becomes true only for
     * the integer 1, so a value of 2 gives false.
     */
    public boolean enabled;

    public RemoteConfig() {
        this.groups = new GroupList();
        this.rules = new RuleList();
        this.tags = new TagList();
        this.enabled = false;
        StringDecoder.decode(new byte[]{}, 70);
    }

    /**
     * Yields null for null or empty text and whenever parse reports false. For example, JSON with
     * non-empty group and rule arrays but an empty tag array is rejected.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            RemoteConfig xml = new RemoteConfig();
            if (xml.parse(json)) {
                xml.json = json;
                return xml;
            }
            return null;
        }
    }

    /**
     * Builds a path under getFilesDir from a decoded file name and returns the text content of the
     * first element anywhere below the root that has a decoded tag name. A missing file, malformed
     * XML or any other exception gives null, and so does a document without that element, because
     * item(0) is then null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath()
                + File.separator
                + StringDecoder2.decodeString(new byte[]{}, 201);
        File file = new File(filePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The try-with-resources block closes the file stream even when the DOM parse throws.
        try (InputStream inputStream = new FileInputStream(file)) {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element docElement = document.getDocumentElement();
            NodeList config = docElement.getElementsByTagName(
                    StringDecoder2.decodeString(new byte[]{}, 126));
            Element element = (Element) config.item(0);
            return element != null ? element.getTextContent() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // Prefers an enabled asset config; otherwise falls back to the stored XML value.
    public static RemoteConfig load(@NonNull Context context) {
        // readAssetConfig may return null, which fromJson turns into a null config without
        // throwing.
        RemoteConfig assetConfig = fromJson(readAssetConfig(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        RemoteConfig xmlConfig = fromJson(readXmlConfig(context));
        // When the XML path also fails, this returns assetConfig, which may be null or a parsed
        // config whose enabled flag is false.
        return xmlConfig != null ? xmlConfig : assetConfig;
    }

    /**
     * Looks only at the root of the assets folder. It opens the asset only after the listing
     * contains the decoded name, and an IOException is printed and leads to null.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String configName = StringDecoder2.decodeString(new byte[]{}, 234);
        try {
            String[] list = context.getAssets().list("");
            boolean hasConfig = false;
            if (list != null) {
                for (String item : list) {
                    if (item.equals(configName)) {
                        hasConfig = true;
                        break;
                    }
                }
            }

            if (hasConfig) {
                InputStream inputStream = context.getAssets().open(configName);
                // The whole asset is read in one call into a buffer sized by available(), then
                // decoded as UTF-8.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException err) {
            err.printStackTrace();
        }

        return null;
    }

    /**
     * The result is true only when all three arrays are present and non-empty. A JSONException
     * thrown before the combined flag is set, such as text that is not a JSON object or a present
     * key whose value is not an array, leaves the result false.
     */
    public final boolean parse(String json) {
        boolean hasItems = false;

        try {
            JSONObject root = new JSONObject(json);
            boolean hasGroups = false;
            if (root.has(StringDecoder.decode(new byte[]{}, 133))) {
                // Each list parser clears its own list first. A list whose key is absent is left
                // untouched, so it keeps any earlier contents.
                hasGroups = this.parseGroups(root.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 151)));
            }

            boolean hasRules = false;
            if (root.has(StringDecoder2.decodeString(new byte[]{}, 255))) {
                hasRules = this.parseRules(root.getJSONArray(StringDecoder.decode(new byte[]{}, 140)));
            }

            boolean hasTags = false;
            if (root.has(StringDecoder.decode(new byte[]{}, 69))) {
                hasTags = this.parseTags(root.getJSONArray(StringDecoder.decode(new byte[]{}, 76)));
            }

            // The result only depends on the three lists; errors in the fields below do not change it.
            hasItems = hasGroups && hasRules && hasTags;

            if (root.has(StringDecoder.decode(new byte[]{}, 78))) {
                // getInt throws when the value is not numeric; the catch below then skips the
                // remaining fields, but the returned result has already been fixed.
                this.enabled = root.getInt(StringDecoder2.decodeString(new byte[]{}, 70)) == 1;
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 38))) {
                root.getString(StringDecoder2.decodeString(new byte[]{}, 149));
            }

            if (root.has(StringDecoder2.decodeString(new byte[]{}, 156))) {
                root.getString(StringDecoder.decode(new byte[]{}, 80));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 64))) {
                root.getString(StringDecoder2.decodeString(new byte[]{}, 226));
            }

            if (root.has(StringDecoder.decode(new byte[]{}, 227))) {
                // The value is itself JSON text and is parsed as a second object only when it is
                // non-empty.
                String jsonInfo = root.getString(StringDecoder2.decodeString(new byte[]{}, 179));
                if (!TextUtils.isEmpty(jsonInfo)) {
                    JSONObject jsonObject = new JSONObject(jsonInfo);
                    jsonObject.optString(StringDecoder.decode(new byte[]{}, 90));
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }

        return hasItems;
    }

    /**
     * Elements that are not JSON objects are skipped with a printed stack trace. The return value
     * depends only on the array length, so an array of three numbers returns true while leaving
     * the rules list empty.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        this.rules.clear();

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                Rule xml = new Rule();
                if (xml.parse(jsonArray.getJSONObject(i))) {
                    this.rules.add(xml);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        return jsonArray.length() > 0;
    }

    /**
     * Follows the same pattern as parseRules: the list is cleared, parsed objects are appended,
     * and the result is true for any non-empty array.
     */
    public final boolean parseTags(JSONArray jsonArray) {
        this.tags.clear();

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                Tag xml = new Tag();
                if (xml.parse(jsonArray.getJSONObject(i))) {
                    this.tags.add(xml);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        return jsonArray.length() > 0;
    }

    public String getJson() {
        return this.json;
    }

    /**
     * Returns null when there are no groups or when either argument is null or empty. Group names
     * are compared after lowercasing both sides, and the item name is then matched inside
     * findItem.
     */
    public Item getItem(String group, String key) {
        if (this.groups.size() > 0 && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < this.groups.size(); ++i) {
                if (this.groups.get(i) != null && Group.nameOf(
                                this.groups.get(i)).toLowerCase().equals(group.toLowerCase())) {
                    // The search stops at the first group whose name matches, so a later group
                    // with the same name is never searched even when this one lacks the item.
                    return this.groups.get(i).findItem(key);
                }
            }
        }

        return null;
    }

    /**
     * Group.parse reports false when the items key is missing, so such groups are dropped. The
     * return value still depends only on the array length.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        this.groups.clear();

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                Group group = new Group();
                if (group.parse(jsonArray.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        return jsonArray.length() > 0;
    }

    /**
     * A named group holding the items parsed from its items array.
     */
    public static class Group {
        public String name;
        public final ArrayList<Item> items = new ArrayList<>();

        public static String nameOf(Group group) {
            return group.name;
        }

        /**
         * The name falls back to an empty string. The result is true whenever the items key
         * exists, even if reading that array throws.
         */
        public boolean parse(JSONObject json) {
            this.name = JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 83), "");
            JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 56), "");
            JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 225), "");
            boolean ok = false;
            if (json.has(StringDecoder.decode(new byte[]{}, 75))) {
                try {
                    this.parseItems(json.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 24)));
                } catch (JSONException err) {
                    err.printStackTrace();
                }

                ok = true;
            }

            return ok;
        }

        /**
         * Appends without clearing the list. Each item gets the group name as its key before its
         * own fields are parsed.
         */
        public void parseItems(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    Item xml = new Item();
                    Item.setKey(xml, this.name);
                    if (xml.parse(jsonArray.getJSONObject(i))) {
                        this.items.add(xml);
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }

        }

        /**
         * Returns the first item whose name matches while ignoring case, or null when none does.
         */
        public Item findItem(String name) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    Item item = this.items.get(i);
                    if (Item.nameOf(item).equalsIgnoreCase(name)) {
                        return item;
                    }
                }
            }

            return null;
        }
    }

    /**
     * One named value inside a group. Its key field holds the name of the group it came from.
     */
    public static class Item {
        public String kind;
        public String name;
        public String value;
        public String key;
        /**
         * Receives the int read with -1 passed as the fallback.
         */
        public int order;

        /**
         * Stores the key and returns it unchanged.
         */
        public static String setKey(Item item, String key) {
            item.key = key;
            return key;
        }

        public static String nameOf(Item item) {
            return item.name;
        }

        public String getValue() {
            return this.value;
        }

        public int getOrder() {
            return this.order;
        }

        public String getName() {
            return this.name;
        }

        public String getKind() {
            return this.kind;
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Always returns true, so every JSON object in a group's array becomes an item. Missing
         * string fields fall back to empty strings.
         */
        public boolean parse(JSONObject json) {
            this.name = JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 101), "");
            this.value = JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 161), "");
            JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 226), "");
            this.kind = JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 189), "");
            JsonFields.getInt(json, StringDecoder2.decodeString(new byte[]{}, 238), -1);
            this.order = JsonFields.getInt(json, StringDecoder2.decodeString(new byte[]{}, 231), -1);
            return true;
        }
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * RemoteConfig.
     */
    public class RuleList extends ArrayList<Rule> {
    }

    /**
     * A rule whose params map gathers its name, title, type and priority under decoded keys, plus
     * the joined tokens and every extra entry.
     */
    public static class Rule {
        public final HashMap<String, String> params = new HashMap();
        public HashMap<String, String> extras = null;
        public String type;
        public int priority;
        public String name;
        public String title;
        public String[] tokens = null;

        public boolean parse(JSONObject json) {
            this.name = JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 77), "");
            this.title = JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 48), "");
            this.type = JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 16), "");
            // The fallback priority is 100, which is stored in params as the string "100".
            this.priority = JsonFields.getInt(json, StringDecoder2.decodeString(new byte[]{}, 189), 100);
            String ut = JsonFields.getString(json, StringDecoder.decode(new byte[]{}, 102), "");
            if (!TextUtils.isEmpty(ut)) {
                // String.split treats its argument as a regular expression and drops trailing
                // empty strings.
                this.tokens = ut.split(StringDecoder2.decodeString(new byte[]{}, 132));
            }

            // Extras are put into the same map later, so an extra entry with one of these keys
            // replaces the value stored here.
            this.params.put(StringDecoder2.decodeString(new byte[]{}, 184), this.name);
            this.params.put(StringDecoder2.decodeString(new byte[]{}, 201), this.title);
            this.params.put(StringDecoder.decode(new byte[]{}, 121), this.type);
            this.params.put(StringDecoder2.decodeString(new byte[]{}, 5), this.priority + "");
            String utt = "";
            String[] tokenArray;
            int count;
            int index;
            String token;
            if (this.tokens != null) {
                tokenArray = this.tokens;
                count = tokenArray.length;

                // Joins the tokens with a separator, dropping the trailing one.
                for (index = 0; index < count; ++index) {
                    token = tokenArray[index];
                    utt = utt + token;
                    utt = utt + StringDecoder2.decodeString(new byte[]{}, 190);
                }

                // Exactly one character is cut off. With tokens "x" and "y" and a one-character
                // separator, the loop builds four characters and the cut keeps the first three.
                utt = utt.substring(0, utt.length() - 1);
                this.params.put(StringDecoder.decode(new byte[]{}, 109), utt);
            }

            // The extras map is created as soon as the key is present, so it can stay empty when
            // reading the nested object fails.
            if (json.has(StringDecoder.decode(new byte[]{}, 2))) {
                try {
                    this.extras = new HashMap();
                    JSONObject iExtras = json.getJSONObject(StringDecoder2.decodeString(new byte[]{}, 110));
                    JSONArray names = iExtras.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); ++i) {
                            // Each entry is written to both extras and params under the same name.
                            this.extras.put(names.getString(i), iExtras.getString(names.getString(i)));
                            this.params.put(names.getString(i), iExtras.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException err) {
                    // An exception partway through leaves the entries copied before it in both
                    // maps.
                    err.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * A tag holding a list of names and, when its key is present, a list of integer ids.
     */
    public static class Tag {
        public final ArrayList<Integer> ids = new ArrayList();
        public final ArrayList<String> names = new ArrayList();

        /**
         * Always returns true. A missing or malformed names array throws before anything is added
         * and leaves both lists empty. A non-integer id stops the id loop but keeps the names and
         * any ids already added.
         */
        public boolean parse(JSONObject json) {
            JsonFields.getString(json, StringDecoder2.decodeString(new byte[]{}, 227), "");

            try {
                JSONArray namesArray = json.getJSONArray(StringDecoder2.decodeString(new byte[] {53,
                        52, 55, 113, 109, 81, 61, 61, 10}, 148));

                int index;
                for (index = 0; index < namesArray.length(); ++index) {
                    this.names.add(namesArray.getString(index));
                }

                if (json.has(StringDecoder2.decodeString(new byte[]{}, 21))) {
                    JSONArray idsArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 33));

                    for (index = 0; index < idsArray.length(); ++index) {
                        this.ids.add(idsArray.getInt(index));
                    }

                }
            } catch (JSONException err) {
                err.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Named list types, so the config fields can be declared with their own types while keeping
     * all ArrayList behaviour.
     */
    public static class GroupList extends ArrayList<Group> {
    }

    public static class TagList extends ArrayList<Tag> {
    }
}
