/*
 * Carries share content between screens as a Parcelable. The no-argument constructor fills
 * defaults, and the Parcel constructor and writeToParcel move the same fourteen fields in the same
 * order. CREATOR lets Android rebuild the object from a Parcel, for example when an intent extra
 * holding it is read.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.strings.StringDecoder;

public class ShareData implements Parcelable {

    public String title;
    public String subtitle;
    public int kind;
    public int style;
    public int status;
    public int order;
    public int rank;

    public String summary;
    public String body;
    public String author;
    public String url;

    public String imagePath;
    public Bitmap thumbnail;

    public int quality;

    /**
     * The author field is never assigned, so it stays null. Numeric defaults are kind 0, style 1,
     * status 0, order 1, rank 1 and quality 1.
     */
    public ShareData() {

        title = StringDecoder.decodeString(new byte[]{}, 171);
        subtitle = StringDecoder.decodeString(new byte[]{}, 232);

        kind = 0;
        style = 1;
        status = 0;
        order = 1;
        rank = 1;
        summary = "";
        body = "";
        url = null;
        thumbnail = null;
        imagePath = null;
        quality = 1;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A change to one method
     * has to be mirrored in the other, or every later field is read from the wrong position.
     */
    public ShareData(Parcel in) {

        this.title = in.readString();
        this.subtitle = in.readString();
        this.kind = in.readInt();
        this.style = in.readInt();
        this.status = in.readInt();
        // Rank comes before order here, matching writeToParcel rather than the field declaration
        // order.
        this.rank = in.readInt();
        this.order = in.readInt();
        this.summary = in.readString();
        this.body = in.readString();
        this.url = in.readString();
        this.author = in.readString();

        this.imagePath = in.readString();
        // Bitmap's class loader is used to unmarshal the thumbnail, which comes back null when
        // null was written.
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());

        this.quality = in.readInt();
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {

        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }

        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.kind);
        dest.writeInt(this.style);
        dest.writeInt(this.status);
        dest.writeInt(this.rank);
        dest.writeInt(this.order);
        dest.writeString(this.summary);
        dest.writeString(this.body);
        dest.writeString(this.url);
        dest.writeString(this.author);
        dest.writeString(this.imagePath);
        // Writes the thumbnail with flags 0, and the Parcel constructor reads it back at the same
        // position.
        dest.writeParcelable(this.thumbnail, 0);
        dest.writeInt(this.quality);
    }
}
