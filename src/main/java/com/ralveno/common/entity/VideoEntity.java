/*
 * Holds one template record (title, like, read and comment counts, image and video addresses,
 * frame size, state) and lets it pass between Android components as a Parcelable. writeToParcel
 * writes the fifteen fields in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR is the entry point the platform calls to rebuild single instances and
 * arrays. Every field also has a plain getter and setter, and DBManager stores instances through a
 * VideoEntityDao.
 */
package com.ralveno.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板数据
 */

public class VideoEntity implements Parcelable {
    /**
     * Public, so it can be read or set directly as well as through getId and setId; it is the
     * first value written to and read from a parcel.
     */
    public long id;
    private int videoId;

    private long time;// 制作时间
    private String videoTitle;// 模板标题
    private int videoLike;// 模板点赞数
    private int videoRead; // 模板阅读数
    private String frameImage; //模板框高清图地址
    private String minFrameImage; // 模块框缩略图地址
    private int state; // 模板状态
    private int templateHeight; // 模板框高度
    private int templateWidth; // 模板框宽度
    private String templateDescribe; // 模板描述
    private String videoUrl;// 模板视频播放地址
    private int flag;
    private int commentNum; //模板评论数

    /**
     * Copies each argument into the field of the same name with no checks, so null strings and
     * negative counts are stored as given.
     */
    public VideoEntity(long id, int videoId, long time, String videoTitle, int videoLike, int videoRead, String frameImage, String minFrameImage, int state, int templateHeight, int templateWidth, String templateDescribe, String videoUrl, int flag, int commentNum) {
        this.id = id;
        this.videoId = videoId;
        this.time = time;
        this.videoTitle = videoTitle;
        this.videoLike = videoLike;
        this.videoRead = videoRead;
        this.frameImage = frameImage;
        this.minFrameImage = minFrameImage;
        this.state = state;
        this.templateHeight = templateHeight;
        this.templateWidth = templateWidth;
        this.templateDescribe = templateDescribe;
        this.videoUrl = videoUrl;
        this.flag = flag;
        this.commentNum = commentNum;
    }

    /**
     * Leaves numbers at zero and strings null until setters fill them; it has to be declared
     * because the full constructor removes the implicit default one.
     */
    public VideoEntity() {
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getVideoLike() {
        return videoLike;
    }

    public void setVideoLike(int videoLike) {
        this.videoLike = videoLike;
    }

    public int getVideoRead() {
        return videoRead;
    }

    public void setVideoRead(int videoRead) {
        this.videoRead = videoRead;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getMinFrameImage() {
        return minFrameImage;
    }

    public void setMinFrameImage(String minFrameImage) {
        this.minFrameImage = minFrameImage;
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

    public String getTemplateDescribe() {
        return templateDescribe;
    }

    public void setTemplateDescribe(String templateDescribe) {
        this.templateDescribe = templateDescribe;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; every field is a primitive or a
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads the same fifteen values in
        // exactly this sequence. Adding, removing or moving a field in only one place shifts every
        // later read, for example putting a title string where an int count is expected.
        // writeString accepts null, so null titles and addresses survive the round trip as null.
        dest.writeLong(this.id);
        dest.writeInt(this.videoId);
        dest.writeLong(this.time);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.videoLike);
        dest.writeInt(this.videoRead);
        dest.writeString(this.frameImage);
        dest.writeString(this.minFrameImage);
        dest.writeInt(this.state);
        dest.writeInt(this.templateHeight);
        dest.writeInt(this.templateWidth);
        dest.writeString(this.templateDescribe);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.flag);
        dest.writeInt(this.commentNum);
    }

    /**
     * Protected, so outside code goes through CREATOR; each read must mirror the matching write in
     * writeToParcel, with longs for id and time and ints or strings elsewhere.
     */
    protected VideoEntity(Parcel in) {
        this.id = in.readLong();
        this.videoId = in.readInt();
        this.time = in.readLong();
        this.videoTitle = in.readString();
        this.videoLike = in.readInt();
        this.videoRead = in.readInt();
        this.frameImage = in.readString();
        this.minFrameImage = in.readString();
        this.state = in.readInt();
        this.templateHeight = in.readInt();
        this.templateWidth = in.readInt();
        this.templateDescribe = in.readString();
        this.videoUrl = in.readString();
        this.flag = in.readInt();
        this.commentNum = in.readInt();
    }

    /**
     * Required by the Parcelable contract: createFromParcel rebuilds one entity from a parcel, and
     * newArray sizes a typed array whose slots all start null.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
