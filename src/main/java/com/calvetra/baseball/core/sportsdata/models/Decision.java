/*
 * Model for one player named in a game decision. Gson fills it from JSON, and it moves between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both methods together.
 * The nested PlayerSide values travel as Parcelables and may be null.
 */
package com.calvetra.baseball.core.sportsdata.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Decision implements Parcelable {

    /**
     * id and link have no SerializedName, so Gson matches them to JSON keys by field name.
     */
    private int id;

    @SerializedName("fullName")
    private String fullName;

    private String link;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("boxscoreName")
    private String boxscoreName;

    @SerializedName("batSide")
    private PlayerSide batSide;

    @SerializedName("pitchHand")
    private PlayerSide pitchHand;

    /**
     * CREATOR calls this to rebuild an instance from a Parcel.
     */
    protected Decision(Parcel in) {
        id = in.readInt();
        fullName = in.readString();
        link = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        boxscoreName = in.readString();
        // The PlayerSide class loader is passed so that the nested Parcelable's CREATOR can be
        // found during unmarshalling.
        batSide = in.readParcelable(PlayerSide.class.getClassLoader());
        pitchHand = in.readParcelable(PlayerSide.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      // 0 means the parcel holds no file descriptors.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fullName);
        dest.writeString(link);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(boxscoreName);
        dest.writeParcelable(batSide, flags);
        dest.writeParcelable(pitchHand, flags);
    }

    /**
     * Android finds this static field by name and uses it to recreate Decision objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Decision> CREATOR = new Parcelable.Creator<Decision>() {
        @Override
        public Decision createFromParcel(Parcel in) {
            return new Decision(in);
        }

        @Override
        public Decision[] newArray(int size) {
            return new Decision[size];
        }
    };

    public PlayerSide getBatSide() {
        return batSide;
    }

    public String getBoxscoreName() {
        return boxscoreName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLink() {
        return link;
    }

    public PlayerSide getPitchHand() {
        return pitchHand;
    }
}
