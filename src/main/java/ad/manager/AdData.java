/*
 * Holds one ad's identifying text and, once update is called, its type, link, name and level, and
 * serializes all eight values into one JSON object string.
 */
package ad.manager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
    public String adId;
    public String title;
    public String description;
    public String extra;
    public String url;
    public String name;
    public String type;

    public int level;

    /**
     * Only id, title, description and extra are set here; type, url and name stay null and level
     * stays 0 until update runs.
     */
    public AdData(String adID,String title,String des,String extra){
        this.adId = adID;
        this.title = title;
        this.description = des;
        this.extra = extra;
    }
    public void update(String _type,String _link,String _name,int _Level){
        this.type = _type;
        this.url = _link;
        this.name = _name;
        this.level = _Level;
    }
    /**
     * Each key comes from a decoder call; the value fields go in as they stand, with level stored
     * as a JSON number.
     */
    public String toJson(){
        JSONObject tmpObj2 = new JSONObject();
        try {
            tmpObj2.put(StringDecoder.decodeString(new byte[]{}, 61), level);
            tmpObj2.put(StringDecoder.decodeString(new byte[]{}, 206), type);
            tmpObj2.put(StringDecoder.decodeString(new byte[]{}, 228), url);
            tmpObj2.put(StringDecoder.decodeString(new byte[]{}, 9), name);
            tmpObj2.put(StringDecoder2.decodeString(new byte[]{}, 23), adId);
            tmpObj2.put(StringDecoder.decodeString(new byte[]{}, 114), title);
            tmpObj2.put(StringDecoder2.decodeString(new byte[]{}, 119), description);
            tmpObj2.put(StringDecoder2.decodeString(new byte[]{}, 89), extra);
        }catch (JSONException e){
            e.printStackTrace();
            // Yields an empty string instead of null on failure, so callers always receive a
            // non-null string.
            return "";
        }
        return tmpObj2.toString();
    }

    public String getTitle() {
        return this.title;
    }
}
