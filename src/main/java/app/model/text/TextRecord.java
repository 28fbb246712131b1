/*
 * Simple holder for a title and content pair, with setters and a debug toString.
 */
package app.model.text;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class TextRecord {
    public String title;
    public String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Builds a single-quoted, brace-closed description listing content and then title.
        return StringDecoder.decodeString(new byte[]{}, 159) + content + '\'' +
                StringDecoder2.decodeString(new byte[]{}, 225) + title + "'}";
    }
}
