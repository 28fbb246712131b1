/*
 * Holds a mutable label paired with a long timestamp through plain getters and setters, with no
 * validation.
 */
package app.launch;

public class TimedLabel {

   public String label;
   public long timestamp;

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public String getLabel() {
      return label;
   }
}
