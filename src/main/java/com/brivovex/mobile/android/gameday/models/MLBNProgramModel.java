/*
 * Holds one program of a network schedule, built from a JSON object or restored from a Parcel, and
 * turns stored image paths into full URLs. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so adding or moving a field means changing both together. The
 * JSON constructor does not set showDate, so it must be given through setShowDate before
 * getShowTimeCalendar can combine it with the parsed show-time. Image getters resolve relative
 * paths against the image_request_path string resource, using the context held by ContextProvider.
 */
package com.brivovex.mobile.android.gameday.models;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.text.ParseException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class MLBNProgramModel implements Parcelable {

    /**
     * Lets Android recreate instances from a Parcel through the protected constructor.
     */
    public static final Creator<MLBNProgramModel> CREATOR = new Creator<MLBNProgramModel>() {
        @Override
        public MLBNProgramModel createFromParcel(Parcel in) {
            return new MLBNProgramModel(in);
        }

        @Override
        public MLBNProgramModel[] newArray(int size) {
            return new MLBNProgramModel[size];
        }
    };

    /**
     * Kind of a program of the MLB Network schedule, as its "program-type" names it.
     */
    public enum ProgramType {
        LIVE("live"),
        NEW("new"),
        REPLAY("replay");

        private final String type;

        ProgramType(String type) {
            this.type = type;
        }

        /**
         * @param type the program-type of a program, e.g. "live"
         * @return the kind it names, or null for an unknown one
         */
        public static ProgramType fromType(String type) {
            for (ProgramType programType : values()) {
                if (programType.type.equalsIgnoreCase(type)) {
                    return programType;
                }
            }
            return null;
        }
    }

    /**
     * Null when program-type is missing or names no known kind.
     */
    private ProgramType programType;
    private String state;
    private String contentId;
    private String userDate;
    private String showTitle;
    private String showTime;
    private String showBlurb;
    private String showImagePath;
    private String showImagePhone;
    private String showImageTablet;
    private String description;
    private String url;
    private String seoHeadline;
    private String showPromoText;
    private String showPromoImageUrl;
    private DateTime showDate;

    public MLBNProgramModel(JSONObject data) {
        // A missing key becomes "", and fromType returns null for "" or any unknown value, so
        // programType may be null.
        this.programType = ProgramType.fromType(data.optString("program-type", ""));
        this.state = data.optString("state", "");
        this.contentId = data.optString("contentId", "");
        this.userDate = data.optString("userDate", "");
        this.showTitle = data.optString("show-title", "");
        this.showTime = data.optString("show-time", "");
        this.showBlurb = data.optString("show-blurb", "");
        // These three image keys use optString without a default, which still yields an empty
        // string when a key is absent. getFullImageUrl later maps an empty path to "".
        this.showImagePath = data.optString("show-image");
        this.showImagePhone = data.optString("show-image-phone");
        this.showImageTablet = data.optString("show-image-tablet");
        this.description = data.optString("description", "");
        this.url = data.optString("url", "");
        this.seoHeadline = data.optString("seo-headline", "");
        this.showPromoText = data.optString("sponsor-text", "");
        this.showPromoImageUrl = data.optString("sponsor-image", "");
    }

    protected MLBNProgramModel(Parcel in) {
        int typeCode = in.readInt();
        // -1 marks a null programType, and other codes index values() by ordinal; for example code
        // 2 restores REPLAY. Reordering the enum constants therefore changes how parcelled data
        // maps back.
        programType = typeCode == -1 ? null : ProgramType.values()[typeCode];
        state = in.readString();
        contentId = in.readString();
        userDate = in.readString();
        showTitle = in.readString();
        showTime = in.readString();
        showBlurb = in.readString();
        showImagePath = in.readString();
        showImagePhone = in.readString();
        showImageTablet = in.readString();
        description = in.readString();
        url = in.readString();
        seoHeadline = in.readString();
        showPromoText = in.readString();
        showPromoImageUrl = in.readString();
        // showDate travels as a Serializable, so a null written by writeToParcel comes back as
        // null.
        showDate = (DateTime) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal of the kind, or -1 for null, mirroring the decoding in the Parcel
        // constructor.
        dest.writeInt(programType == null ? -1 : programType.ordinal());
        dest.writeString(state);
        dest.writeString(contentId);
        dest.writeString(userDate);
        dest.writeString(showTitle);
        dest.writeString(showTime);
        dest.writeString(showBlurb);
        dest.writeString(showImagePath);
        dest.writeString(showImagePhone);
        dest.writeString(showImageTablet);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(seoHeadline);
        dest.writeString(showPromoText);
        dest.writeString(showPromoImageUrl);
        dest.writeSerializable(showDate);
    }

    public String getContentId() {
        return contentId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Retrieve the show image url to use.
     * Currently we can choose between tablet and phone
     *
     * @return Full image url built from the tablet or phone image path
     */
    public String getDisplayImage(PlatformChecker platformChecker) {
        // Ten-inch tablets get the tablet path and all other devices the phone path. An empty
        // chosen path gives "" rather than a URL.
        String displayPath = platformChecker.isTenInchTablet() ? getShowImageTablet() : getShowImagePhone();
        return getFullImageUrl(displayPath);
    }

    public ProgramType getProgramType() {
        return programType;
    }

    public String getSeoHeadline() {
        return seoHeadline;
    }

    public String getShowBlurb() {
        return showBlurb;
    }

    public DateTime getShowDate() {
        return showDate;
    }

    public String getShowImagePath() {
        return showImagePath;
    }

    public String getShowImagePhone() {
        return showImagePhone;
    }

    public String getShowImageTablet() {
        return showImageTablet;
    }

    public String getShowPromoImageUrl() {
        // The sponsor image is resolved to a full URL inside its getter. A relative value stored
        // through setShowPromoImageUrl therefore comes back expanded.
        return getFullImageUrl(showPromoImageUrl);
    }

    public String getShowPromoText() {
        return showPromoText;
    }

    public String getShowTime() {
        return showTime;
    }

    /**
     * Parses show-time as a 12-hour US time such as "7:05 PM" and moves showDate's time of day to
     * it, keeping showDate's date and zone. For example, showDate at midnight plus "7:05 PM" gives
     * 19:05 that day. A null showDate throws NullPointerException, and a show-time that doesn't
     * fit h:mm a makes Joda throw IllegalArgumentException.
     */
    public DateTime getShowTimeCalendar() throws ParseException {
        DateTimeFormatter stf = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US);
        return getShowDate().withTime(stf.parseDateTime(getShowTime()).toLocalTime());
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }

    public void setSeoHeadline(String seoHeadline) {
        this.seoHeadline = seoHeadline;
    }

    public void setShowBlurb(String showBlurb) {
        this.showBlurb = showBlurb;
    }

    public void setShowDate(DateTime showDate) {
        this.showDate = showDate;
    }

    public void setShowImagePath(String showImagePath) {
        this.showImagePath = showImagePath;
    }

    public void setShowImagePhone(String showImagePhone) {
        this.showImagePhone = showImagePhone;
    }

    public void setShowImageTablet(String showImageTablet) {
        this.showImageTablet = showImageTablet;
    }

    public void setShowPromoImageUrl(String showPromoImageUrl) {
        this.showPromoImageUrl = showPromoImageUrl;
    }

    public void setShowPromoText(String showPromoText) {
        this.showPromoText = showPromoText;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    /**
     * Null or empty input gives "". Any value containing "http" anywhere is treated as already
     * absolute and returned as is. Anything else is inserted into the image_request_path format
     * string with String.format.
     */
    private String getFullImageUrl(String toCheck) {
        if(TextUtils.isEmpty(toCheck)) {
            return "";
        } else {
            // ContextProvider must already hold a context whenever a non-empty path is resolved.
            Resources res = ContextProvider.getContext().getResources();
            String formatted = res.getString(R.string.image_request_path);
            if(!toCheck.contains("http")) {
                toCheck = String.format(formatted, toCheck);
            }
            return toCheck;
        }

    }

}
