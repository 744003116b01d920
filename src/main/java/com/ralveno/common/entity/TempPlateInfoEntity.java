/*
 * Carries one video template's data along three paths: the full-argument constructor builds it
 * from stored columns, the setters and getters serve the app, and writeToParcel with the Parcel
 * constructor copies it between Android components through CREATOR. The parcel format is purely
 * positional, so writeToParcel and TempPlateInfoEntity(Parcel) must list the same fields in the
 * same order, with matching read and write calls. Nullable reference fields travel as strings or
 * as a tagged value, and primitives as ints or a byte.
 */
package com.ralveno.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板数据. A greenDAO entity of TempPlateInfoEntityDao: customId is the local row key, id the
 * server's template id. The app sets customId, playUrl, sourceUrl, frameImage, videoId, phone,
 * flag and isCreate on made videos.
 * Parcelable only: with Serializable as well, putExtra(String, entity) would be ambiguous.
 */
public class TempPlateInfoEntity implements Parcelable {
    /**
     * Boxed Long so it can be null before the row is stored; the parcel code writes it with
     * writeValue for the same reason, since writeLong would need unboxing and would throw on null.
     */
    private Long customId;
    /**
     * Kept apart from templateId; the constructor, parcel code and accessors treat the two as
     * independent ints, and nothing here copies one into the other.
     */
    private int id;
    private int templateId;
    /**
     * Both time values are Strings; this class never parses or orders them.
     */
    private String time;
    private String templateName;
    private String templateImage;
    private String videoUrl;
    private int minNum;
    private int maxNum;
    private String minTemplateImage;
    private String updateTime;
    private int seq;
    private int typeId;
    private String appid;
    /**
     * Like isFavorites, isLike and state, this is an int rather than a boolean, so it parcels with
     * writeInt and keeps whatever int it was given, not just 0 and 1.
     */
    private int isFree;
    private int state;
    private int templateHeight;
    private int templateWidth;
    private int imgHeight;
    private int imgWidth;
    /**
     * Kept as a String, unlike the int sizes, so it parcels with writeString and may be null.
     */
    private String duration;
    private int heat;
    private int isFavorites;
    private String templateDescribe;
    private String sourceUrl;
    private String playUrl;
    private String tagType;
    private String videoMaterial;
    private int commentNum;
    private int isLike;
    private int templateLike;
    /**
     * The only boolean field; it parcels as a single byte.
     */
    private boolean isCreate;
    private String phone;
    private String frameImage;
    private String videoId;
    private String createBy;
    private String createIcon;
    /**
     * A single String, not a list; any structure inside it is left to the code that reads it.
     */
    private String imageList;
    /**
     * A free int with no range check; the constructor, setter and parcel code pass it through
     * unchanged.
     */
    private int flag;

    /**
     * Takes every property in TempPlateInfoEntityDao's column order.
     */
    public TempPlateInfoEntity(Long customId, int id, int templateId, String time, String templateName, String templateImage, String videoUrl, int minNum, int maxNum, String minTemplateImage, String updateTime, int seq, int typeId, String appid, int isFree, int state, int templateHeight, int templateWidth, int imgHeight, int imgWidth, String duration, int heat, int isFavorites, String templateDescribe, String sourceUrl, String playUrl, String tagType, String videoMaterial, int commentNum, int isLike, int templateLike, boolean isCreate, String phone, String frameImage, String videoId, String createBy, String createIcon, String imageList, int flag) {
        // Plain field copies with no checks: customId may be null, strings may be null or empty,
        // and every value is kept as passed.
        this.customId = customId;
        this.id = id;
        this.templateId = templateId;
        this.time = time;
        this.templateName = templateName;
        this.templateImage = templateImage;
        this.videoUrl = videoUrl;
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.minTemplateImage = minTemplateImage;
        this.updateTime = updateTime;
        this.seq = seq;
        this.typeId = typeId;
        this.appid = appid;
        this.isFree = isFree;
        this.state = state;
        this.templateHeight = templateHeight;
        this.templateWidth = templateWidth;
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
        this.duration = duration;
        this.heat = heat;
        this.isFavorites = isFavorites;
        this.templateDescribe = templateDescribe;
        this.sourceUrl = sourceUrl;
        this.playUrl = playUrl;
        this.tagType = tagType;
        this.videoMaterial = videoMaterial;
        this.commentNum = commentNum;
        this.isLike = isLike;
        this.templateLike = templateLike;
        this.isCreate = isCreate;
        this.phone = phone;
        this.frameImage = frameImage;
        this.videoId = videoId;
        this.createBy = createBy;
        this.createIcon = createIcon;
        this.imageList = imageList;
        this.flag = flag;
    }

    /**
     * Leaves customId and every String null, every int 0 and isCreate false; the setters then fill
     * in what the caller needs.
     */
    public TempPlateInfoEntity() {
    }

    public Long getCustomId() {
        return customId;
    }

    /**
     * Accepts null, and writeToParcel and the Parcel constructor carry that null through
     * unchanged.
     */
    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getMinTemplateImage() {
        return minTemplateImage;
    }

    public void setMinTemplateImage(String minTemplateImage) {
        this.minTemplateImage = minTemplateImage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getIsFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(int isFavorites) {
        this.isFavorites = isFavorites;
    }

    public String getTemplateDescribe() {
        return templateDescribe;
    }

    public void setTemplateDescribe(String templateDescribe) {
        this.templateDescribe = templateDescribe;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getVideoMaterial() {
        return videoMaterial;
    }

    public void setVideoMaterial(String videoMaterial) {
        this.videoMaterial = videoMaterial;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getTemplateLike() {
        return templateLike;
    }

    public void setTemplateLike(int templateLike) {
        this.templateLike = templateLike;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateIcon() {
        return createIcon;
    }

    public void setCreateIcon(String createIcon) {
        this.createIcon = createIcon;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Bean-style getter over isCreate, returning what setIsCreate or the constructor stored.
     */
    public boolean getIsCreate() {
        return isCreate;
    }

    /**
     * Same as getIsCreate.
     */
    public boolean isCreate() {
        return isCreate;
    }

    public void setIsCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no CONTENTS_FILE_DESCRIPTOR bit is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the number, so a null customId becomes a null tag,
        // and the reading side gets null back instead of 0.
        dest.writeValue(this.customId);
        // From here on, each write pairs with one read in TempPlateInfoEntity(Parcel), position
        // for position. Swapping time and templateName here alone would swap their values on
        // arrival, and swapping an int with a String would misread every field after it.
        dest.writeInt(this.id);
        dest.writeInt(this.templateId);
        // writeString also accepts null, and readString returns it as null, so empty and null
        // strings stay distinct.
        dest.writeString(this.time);
        dest.writeString(this.templateName);
        dest.writeString(this.templateImage);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.minNum);
        dest.writeInt(this.maxNum);
        dest.writeString(this.minTemplateImage);
        dest.writeString(this.updateTime);
        dest.writeInt(this.seq);
        dest.writeInt(this.typeId);
        dest.writeString(this.appid);
        dest.writeInt(this.isFree);
        dest.writeInt(this.state);
        dest.writeInt(this.templateHeight);
        dest.writeInt(this.templateWidth);
        dest.writeInt(this.imgHeight);
        dest.writeInt(this.imgWidth);
        dest.writeString(this.duration);
        dest.writeInt(this.heat);
        dest.writeInt(this.isFavorites);
        dest.writeString(this.templateDescribe);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.playUrl);
        dest.writeString(this.tagType);
        dest.writeString(this.videoMaterial);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.isLike);
        dest.writeInt(this.templateLike);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isCreate ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone);
        dest.writeString(this.frameImage);
        dest.writeString(this.videoId);
        dest.writeString(this.createBy);
        dest.writeString(this.createIcon);
        dest.writeString(this.imageList);
        // flag is written last, so a new field must be appended both here and at the end of the
        // Parcel constructor, with the same kind of call.
        dest.writeInt(this.flag);
    }

    /**
     * Rebuilds the object from a parcel made by writeToParcel, reading values strictly in write
     * order; a parcel from a different field list yields shifted or failing reads.
     */
    protected TempPlateInfoEntity(Parcel in) {
        // readValue returns the tagged value, either null or a Long; the class loader argument
        // lets it resolve the value's class, and the cast fails only if the parcel held something
        // else in this slot.
        this.customId = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readInt();
        this.templateId = in.readInt();
        this.time = in.readString();
        this.templateName = in.readString();
        this.templateImage = in.readString();
        this.videoUrl = in.readString();
        this.minNum = in.readInt();
        this.maxNum = in.readInt();
        this.minTemplateImage = in.readString();
        this.updateTime = in.readString();
        this.seq = in.readInt();
        this.typeId = in.readInt();
        this.appid = in.readString();
        this.isFree = in.readInt();
        this.state = in.readInt();
        this.templateHeight = in.readInt();
        this.templateWidth = in.readInt();
        this.imgHeight = in.readInt();
        this.imgWidth = in.readInt();
        this.duration = in.readString();
        this.heat = in.readInt();
        this.isFavorites = in.readInt();
        this.templateDescribe = in.readString();
        this.sourceUrl = in.readString();
        this.playUrl = in.readString();
        this.tagType = in.readString();
        this.videoMaterial = in.readString();
        this.commentNum = in.readInt();
        this.isLike = in.readInt();
        this.templateLike = in.readInt();
        // A 0 byte gives false and any other byte gives true.
        this.isCreate = in.readByte() != 0;
        this.phone = in.readString();
        this.frameImage = in.readString();
        this.videoId = in.readString();
        this.createBy = in.readString();
        this.createIcon = in.readString();
        this.imageList = in.readString();
        this.flag = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when reading the object back, for
     * example from an Intent extra, so renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<TempPlateInfoEntity> CREATOR = new Parcelable.Creator<TempPlateInfoEntity>() {
        @Override
        public TempPlateInfoEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the fields writeToParcel
            // wrote.
            return new TempPlateInfoEntity(source);
        }

        @Override
        public TempPlateInfoEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Parcel fills the slots
            // itself when reading a typed array.
            return new TempPlateInfoEntity[size];
        }
    };
}
