/*
 * Holds update settings read once from a string map in the constructor, with fallbacks for missing
 * keys. The text fields fall back to empty strings, and the numeric fields are parsed from the map
 * or from default strings. The forceUpdate and downloaded flags are not read from the map; they
 * start false and change only through their setters, as UpdateDialogTask does with setDownloaded.
 */
package app.ui.dialog.listeners;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UpdateInfo {
   public String downloadPath;
   public String description;
   public String title;
   public String updateMode;
   public boolean forceUpdate;
   public boolean downloaded;
   public int targetVersion;
   public int versionCode;
   public String url;
   public int interval;

   public boolean getDownloaded() {
      return this.downloaded;
   }

   public String getDescription() {
      return this.description;
   }

   public String getDownloadPath() {
      return this.downloadPath;
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   public void setDelay(long interval) {
   }

   public int getInterval() {
      return this.interval;
   }

   public boolean getForceUpdate() {
      return this.forceUpdate;
   }

   /**
    * containsKey decides the result, so a key mapped to null yields null rather than the fallback.
    */
   public final String getStringOr(HashMap<String, String> config, String key, String fallback) {
      return config.containsKey(key) ? (String)config.get(key) : fallback;
   }

   public void setForceUpdate(boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
   }

   public void setDownloaded(boolean downloaded) {
      this.downloaded = downloaded;
   }

   public int getTargetVersion() {
      return this.targetVersion;
   }

   public String getTitle() {
      return this.title;
   }

   public String getUrl() {
      return this.url;
   }

   public String getUpdateMode() {
      return this.updateMode;
   }

   /**
    * With a null map, nothing is assigned: the strings stay null and the numbers 0.
    */
   public UpdateInfo(HashMap<String, String> config) {
      if (config != null) {
         this.title = this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 99), "");
         this.downloadPath = this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 112), "");
         this.description = this.getStringOr(config, StringDecoder2.decodeString(new byte[]{}, 16), "");
         this.updateMode = this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 222), "");
         this.url = this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 235), "");
         // A present but non-numeric value throws NumberFormatException from the constructor; the
         // defaults apply only when the key is absent.
         this.versionCode = Integer.parseInt(this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 221), StringDecoder2.decodeString(new byte[]{}, 154)));
         this.targetVersion = Integer.parseInt(this.getStringOr(config, StringDecoder.decodeString(new byte[]{}, 7), StringDecoder2.decodeString(new byte[]{}, 61)));
         this.interval = Integer.parseInt(this.getStringOr(config, StringDecoder2.decodeString(new byte[]{}, 51), StringDecoder2.decodeString(new byte[]{}, 42)));
      }
   }
}
