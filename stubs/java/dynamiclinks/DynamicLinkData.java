package dynamiclinks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Firebase Dynamic Links' DynamicLinkData, the parcel a launching intent may carry
 * under the extra "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA".
 */
public final class DynamicLinkData implements Parcelable {
    public final String dynamicLink;
    public final String deepLink;

    public DynamicLinkData(String dynamicLink, String deepLink) {
        this.dynamicLink = dynamicLink;
        this.deepLink = deepLink;
    }

    public static final Parcelable.Creator<DynamicLinkData> CREATOR = new Parcelable.Creator<DynamicLinkData>() {
        @Override
        public DynamicLinkData createFromParcel(Parcel in) {
            // Only the two link strings are read and written; the real DynamicLinkData carries
            // more, such as the click timestamp.
            return new DynamicLinkData(in.readString(), in.readString());
        }

        @Override
        public DynamicLinkData[] newArray(int size) {
            return new DynamicLinkData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(dynamicLink);
        out.writeString(deepLink);
    }
}
