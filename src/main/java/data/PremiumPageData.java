/*
 * Carries the premium page's header and feature lines as a Parcelable so they can travel in an
 * intent extra. writeToParcel and the Parcel constructor must stay in step, and start only logs a
 * summary.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

/**
 * What the premium page shows: the purchase view's header and feature lines. The page reads it
 * from its intent extra "dataParcel".
 */
public class PremiumPageData implements Parcelable {

    private final String header;
    private final ArrayList<String> features;

    public PremiumPageData(String header, ArrayList<String> features) {
        this.header = header;
        this.features = features;
    }

    /**
     * Reads in the order writeToParcel writes: the header string first, then the feature list.
     * Changing one order without the other scrambles the fields.
     */
    protected PremiumPageData(Parcel in) {
        header = in.readString();
        features = in.createStringArrayList();
    }

    /**
     * Logs that the page starts showing this description.
     */
    public void start() {
        // For example, a header "Pro" with three features logs: Showing "Pro" with 3 features.
        Log.i("PremiumPage", "Showing \"" + header + "\" with " + features.size() + " features");
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeStringList(features);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static.
     */
    public static final Creator<PremiumPageData> CREATOR = new Creator<PremiumPageData>() {
        @Override
        public PremiumPageData createFromParcel(Parcel in) {
            return new PremiumPageData(in);
        }

        @Override
        public PremiumPageData[] newArray(int size) {
            return new PremiumPageData[size];
        }
    };
}
