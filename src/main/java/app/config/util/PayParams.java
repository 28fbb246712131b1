/*
 * Holds the parameters and outcome of one payment order as public fields with getters and setters,
 * and converts between that object and a flat string-to-string map. The map constructor sends each
 * recognised key to its setter, parsing numeric values on the way, and keeps every other key in
 * extras. toMap goes the other way: it writes each field as a string under a key from
 * StringDecoder or StringDecoder2, then merges in extras. getOrderInfo renders that map as JSON.
 * setPayInfo fills payType and payAttribute from a pay agent.
 */
package app.config.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.o.pay.agent.BasePayAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayParams {
    /**
     * Defaults apply whenever the source map has no entry for a field. retryCount starts at 1, and
     * payAttribute and expireTime start at -1.
     */
    public int retryCount = 1;
    public int payType = 0;
    public int payAttribute = -1;
    public int expireTime = -1;
    public int status = 0;
    public String returnUrl = "";
    public String notifyUrl = "";
    /**
     * Starts at -4, a code setResultCode does not map to a message, so a fresh object keeps an
     * empty message.
     */
    public int resultCode = -4;
    public String orderId = "";
    public String message = "";
    public String description = "";
    public int totalFee = 0;
    public float ratio = 0.0f;
    public float rate = 1.0f;
    public String attach = "";
    public String signature = "";
    /**
     * Collects keys the map constructor does not recognise, plus anything added through putExtra.
     * toMap copies these entries over its fixed keys.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public PayParams() {
    }

    /**
     * Entries with a null key or a null value are ignored. A non-numeric value for an integer or
     * float field, such as "abc", makes the parse throw NumberFormatException out of the
     * constructor. Fields set before that entry stay set, and the object is never returned.
     */
    public PayParams(HashMap<String, String> hashMap) {
        // Known keys go to their setters, all others are kept as extras.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                // 65535 is the "no match" marker. It matches no case in the second switch, so an
                // unrecognised key falls to the default branch and is stored as an extra.
                char c = 65535;
                // The hash code only narrows the key to one candidate. The equals check against
                // the decoded name confirms it, so a different key that happens to share the hash
                // still keeps c at 65535.
                switch (key.hashCode()) {
                    case -1349088399:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 51))) {
                            c = 0;
                            break;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 150))) {
                            c = 1;
                            break;
                        }
                        break;
                    case -934964668:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 86))) {
                            c = 2;
                            break;
                        }
                        break;
                    case -859355419:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 169))) {
                            c = 3;
                            break;
                        }
                        break;
                    case -787923275:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 79))) {
                            c = 4;
                            break;
                        }
                        break;
                    case -787902631:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 146))) {
                            c = 5;
                            break;
                        }
                        break;
                    case -787406846:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 167))) {
                            c = 6;
                            break;
                        }
                        break;
                    case -619304987:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 84))) {
                            c = 7;
                            break;
                        }
                        break;
                    case -516318940:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 228))) {
                            c = '\b';
                            break;
                        }
                        break;
                    case -266011147:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 67))) {
                            c = '\t';
                            break;
                        }
                        break;
                    case 106442723:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 105))) {
                            c = '\n';
                            break;
                        }
                        break;
                    case 273184065:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 223))) {
                            c = 11;
                            break;
                        }
                        break;
                    case 722137681:
                        if (key.equals(StringDecoder2.decodeString(new byte[]{}, 72))) {
                            c = '\f';
                            break;
                        }
                        break;
                    case 1356282241:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 235))) {
                            c = '\r';
                            break;
                        }
                        break;
                    case 1359712126:
                        if (key.equals(StringDecoder.decodeString(new byte[]{}, 215))) {
                            c = 14;
                            break;
                        }
                        break;
                }
                // Each index from 0 to 14 selects one setter, and five of them parse the value
                // first. Because the source is a HashMap, entries arrive in no fixed order.
                switch (c) {
                    case 0:
                        setSignature(value);
                        break;
                    case 1:
                        setOrderId(value);
                        break;
                    case 2:
                        setMessage(value);
                        break;
                    case 3:
                        // setResultCode can replace message. If the map also carries a message
                        // entry, the final message depends on which of the two entries the
                        // iteration reaches last.
                        setResultCode(Integer.parseInt(value));
                        break;
                    case 4:
                        setReturnUrl(value);
                        break;
                    case 5:
                        setNotifyUrl(value);
                        break;
                    case 6:
                        setPayType(Integer.parseInt(value));
                        break;
                    case 7:
                        setTotalFee(Integer.parseInt(value));
                        break;
                    case '\b':
                        setRatio(Float.parseFloat(value));
                        break;
                    case '\t':
                        setAttach(value);
                        break;
                    case '\n':
                        setExpireTime(Integer.parseInt(value));
                        break;
                    case 11:
                        setRate(Float.parseFloat(value));
                        break;
                    case '\f':
                        setDescription(value);
                        break;
                    case '\r':
                        setStatus(Integer.parseInt(value));
                        break;
                    case 14:
                        setRetryCount(Integer.parseInt(value));
                        break;
                    default:
                        // The original key and value are kept unchanged, so toMap can put them
                        // back into its output.
                        putExtra(key, value);
                        break;
                }
            }
        }
    }

    public String getMessage() {
        return this.message;
    }

    public void setExpireTime(int i) {
        this.expireTime = i;
    }

    public int getStatus() {
        return this.status;
    }

    public void setSignature(String str) {
        this.signature = str;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    /**
     * A second put with the same key replaces the earlier value.
     */
    public void putExtra(String str, String str2) {
        this.extras.put(str, str2);
    }

    /**
     * Reads both values from the agent, so basePayAgent must not be null.
     */
    public void setPayInfo(BasePayAgent basePayAgent) {
        this.payType = basePayAgent.getPayType();
        this.payAttribute = basePayAgent.getPayAttribute();
    }

    public int getTotalFee() {
        return this.totalFee;
    }

    /**
     * Only -1, -2 and -3 also overwrite message, each with its own decoded text. For example, i =
     * -2 sets resultCode to -2 and message to the text decoded with 189. Any other code, such as
     * 0, returns early and leaves the current message unchanged.
     */
    public void setResultCode(int i) {
        String str;
        this.resultCode = i;
        if (i == -1) {
            str = StringDecoder2.decodeString(new byte[]{}, 23);
        } else if (i == -2) {
            str = StringDecoder2.decodeString(new byte[]{}, 189);
        } else if (i != -3) {
            return;
        } else {
            str = StringDecoder2.decodeString(new byte[]{}, 230);
        }
        this.message = str;
    }

    /**
     * A null orderId is stored as "". setMessage and setDescription do the same, so these three
     * getters never return null.
     */
    public void setOrderId(String str) {
        if (str == null) {
            str = "";
        }
        this.orderId = str;
    }

    public void setRate(float f) {
        this.rate = f;
    }

    public void setMessage(String str) {
        if (str == null) {
            str = "";
        }
        this.message = str;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setTotalFee(int i) {
        this.totalFee = i;
    }

    public String getSignature() {
        return this.signature;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public float getRate() {
        return this.rate;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public void setDescription(String str) {
        if (str == null) {
            str = "";
        }
        this.description = str;
    }

    public String getAttach() {
        return this.attach;
    }

    /**
     * Unlike setOrderId, this stores null as given. The same is true of setSignature, setReturnUrl
     * and setNotifyUrl.
     */
    public void setAttach(String str) {
        this.attach = str;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setReturnUrl(String str) {
        this.returnUrl = str;
    }

    public void setNotifyUrl(String str) {
        this.notifyUrl = str;
    }

    public String getDescription() {
        return this.description;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    /**
     * Returns the live map, not a copy. Changes made through it are seen by later toMap calls.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public void setPayType(int i) {
        this.payType = i;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public float getRatio() {
        return this.ratio;
    }

    // 交给宿主的订单信息（JSON）
    public static String getOrderInfo(PayParams payParams) {
        // Every value in the map is a string, so numbers come out as JSON strings: a totalFee of
        // 100 is written as "100", not 100.
        return new JSONObject(toMap(payParams)).toString();
    }

    public static HashMap<String, String> toMap(PayParams payParams) {
        // The anonymous subclass's initializer block reads payParams while the map is being built,
        // so each field lands in the map before the extras loop runs.
        HashMap<String, String> hashMap = new HashMap<String, String>() {
            {
                String valueOf = String.valueOf(payParams.getRetryCount());
                String decodeString = StringDecoder2.decodeString(new byte[]{}, 158);
                put(decodeString, valueOf);
                String valueOf2 = String.valueOf(payParams.getPayType());
                String decodeString2 = StringDecoder2.decodeString(new byte[]{}, 178);
                put(decodeString2, valueOf2);
                String valueOf3 = String.valueOf(payParams.getPayAttribute());
                String decodeString3 = StringDecoder.decodeString(new byte[]{}, 236);
                put(decodeString3, valueOf3);
                String valueOf4 = String.valueOf(payParams.getExpireTime());
                String decodeString4 = StringDecoder2.decodeString(new byte[]{}, 67);
                put(decodeString4, valueOf4);
                String valueOf5 = String.valueOf(payParams.getStatus());
                String decodeString5 = StringDecoder.decodeString(new byte[]{}, 45);
                put(decodeString5, valueOf5);
                // String.valueOf turns a null returnUrl into the text "null". notifyUrl, orderId,
                // description, attach and signature go in directly, so a null there stays null in
                // the map.
                String valueOf6 = String.valueOf(payParams.getReturnUrl());
                String decodeString6 = StringDecoder2.decodeString(new byte[]{}, 101);
                put(decodeString6, valueOf6);
                String notifyUrl = payParams.getNotifyUrl();
                String decodeString7 = StringDecoder2.decodeString(new byte[]{}, 8);
                put(decodeString7, notifyUrl);
                String valueOf7 = String.valueOf(payParams.getResultCode());
                String decodeString8 = StringDecoder.decodeString(new byte[]{}, 166);
                put(decodeString8, valueOf7);
                String orderId = payParams.getOrderId();
                String decodeString9 = StringDecoder2.decodeString(new byte[]{}, 162);
                put(decodeString9, orderId);
                String valueOf8 = String.valueOf(payParams.getMessage());
                String decodeString10 = StringDecoder.decodeString(new byte[]{}, 154);
                put(decodeString10, valueOf8);
                String description = payParams.getDescription();
                String decodeString11 = StringDecoder.decodeString(new byte[]{}, 209);
                put(decodeString11, description);
                String valueOf9 = String.valueOf(payParams.getTotalFee());
                String decodeString12 = StringDecoder2.decodeString(new byte[]{}, 228);
                put(decodeString12, valueOf9);
                String valueOf10 = String.valueOf(payParams.getRatio());
                String decodeString13 = StringDecoder2.decodeString(new byte[]{}, 149);
                put(decodeString13, valueOf10);
                String valueOf11 = String.valueOf(payParams.getRate());
                String decodeString14 = StringDecoder2.decodeString(new byte[]{}, 219);
                put(decodeString14, valueOf11);
                String attach = payParams.getAttach();
                String decodeString15 = StringDecoder2.decodeString(new byte[]{}, 226);
                put(decodeString15, attach);
                String signature = payParams.getSignature();
                String decodeString16 = StringDecoder.decodeString(new byte[]{}, 73);
                put(decodeString16, signature);
            }
        };
        // Extras are merged after the fixed keys. An extra whose key matches one of the decoded
        // keys replaces that field's value in the output.
        for (Map.Entry<String, String> entry : payParams.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Skips entries with a null or empty key or a null value. Only the extras are
            // filtered; the fixed fields above are not.
            if (!(key == null || key.equals("") || value == null)) {
                hashMap.put(key, value);
            }
        }
        // A new map is built on each call, so changing it does not affect payParams.
        return hashMap;
    }
}
