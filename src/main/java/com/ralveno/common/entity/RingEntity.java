/*
 * Plain data for one ring or wallpaper item, used in two ways: greenDAO stores it through
 * RingEntityDao, with the full constructor taking the columns in order, and Android moves it
 * between components as a Parcelable. Apart from parcelling, the class only gets and sets fields.
 * writeToParcel and the Parcel constructor must handle all 44 fields in the same order and with
 * matching write and read methods, and CREATOR connects Android to that constructor. The nullable
 * Long id is the key that HistoryEntity stores when it links to a ring.
 */
package com.ralveno.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 铃声/壁纸 (signed API). A greenDAO entity of RingEntityDao: id is the local row key; playurl is
 * the media address, and playUrl is a separate property.
 */
public class RingEntity implements Parcelable {
    private String name;
    private int type;
    private String picpath;
    /**
     * Boxed so that it can be null before the row exists. It is also the only field parcelled with
     * writeValue, which keeps that null.
     */
    private Long id;
    private String ringid;
    private String springid;
    private int iscrbt;
    private int isnew;
    private String songer;
    private int playtime;
    private int ishot;
    /**
     * The only long field besides id, so it is written with writeLong and read with readLong;
     * changing its type means changing both parcel methods.
     */
    private long rtime;
    private int isringing;
    private int isbell;
    private int issearch;
    private int isdiy;
    private int ringtype;
    private int diystate;
    private int islike;
    private int likenum;
    private int preview;
    /**
     * playurl and playUrl (below) are separate fields whose names differ only in case. getPlayurl
     * and getPlayUrl reach different values, and each name-matched source fills only its own one.
     */
    private String playurl;
    private String reringid;
    private String repicpath;
    private String ringer;
    private String ringpic;
    private String videoer;
    private String videoerpic;
    private String zordertype;
    private int relvideo;
    private String wallpaperid;
    private String playUrl;
    private String sourceid;
    private String introduction;
    private String caller;
    private int sourcetype;
    private int source;
    private int wavplaytime;
    private int sptype;
    private int iswallpaper;
    private int isvideoring;
    private String nativeUrl;
    private String shareurl;
    private int flag;

    /**
     * Takes every property in RingEntityDao's column order.
     */
    public RingEntity(String name, int type, String picpath, Long id, String ringid, String springid, int iscrbt, int isnew, String songer, int playtime, int ishot, long rtime, int isringing, int isbell, int issearch, int isdiy, int ringtype, int diystate, int islike, int likenum, int preview, String playurl, String reringid, String repicpath, String ringer, String ringpic, String videoer, String videoerpic, String zordertype, int relvideo, String wallpaperid, String playUrl, String sourceid, String introduction, String caller, int sourcetype, int source, int wavplaytime, int sptype, int iswallpaper, int isvideoring, String nativeUrl, String shareurl, int flag) {
        // Every primitive has to be passed explicitly; the order matches RingEntityDao's columns,
        // so a new field goes in at the same position here and there.
        this.name = name;
        this.type = type;
        this.picpath = picpath;
        this.id = id;
        this.ringid = ringid;
        this.springid = springid;
        this.iscrbt = iscrbt;
        this.isnew = isnew;
        this.songer = songer;
        this.playtime = playtime;
        this.ishot = ishot;
        this.rtime = rtime;
        this.isringing = isringing;
        this.isbell = isbell;
        this.issearch = issearch;
        this.isdiy = isdiy;
        this.ringtype = ringtype;
        this.diystate = diystate;
        this.islike = islike;
        this.likenum = likenum;
        this.preview = preview;
        this.playurl = playurl;
        this.reringid = reringid;
        this.repicpath = repicpath;
        this.ringer = ringer;
        this.ringpic = ringpic;
        this.videoer = videoer;
        this.videoerpic = videoerpic;
        this.zordertype = zordertype;
        this.relvideo = relvideo;
        this.wallpaperid = wallpaperid;
        this.playUrl = playUrl;
        this.sourceid = sourceid;
        this.introduction = introduction;
        this.caller = caller;
        this.sourcetype = sourcetype;
        this.source = source;
        this.wavplaytime = wavplaytime;
        this.sptype = sptype;
        this.iswallpaper = iswallpaper;
        this.isvideoring = isvideoring;
        this.nativeUrl = nativeUrl;
        this.shareurl = shareurl;
        this.flag = flag;
    }

    /**
     * Leaves every String and id null and every number 0; reflection-based creators need this.
     */
    public RingEntity() {
    }

    /**
     * The accessors below only read or replace a field. None of them validates, copies or
     * notifies.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public Long getId() {
        return id;
    }

    /**
     * HistoryEntity copies this id when setRingEntity runs, so changing it afterwards does not
     * move an existing history link.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getRingid() {
        return ringid;
    }

    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public String getSpringid() {
        return springid;
    }

    public void setSpringid(String springid) {
        this.springid = springid;
    }

    public int getIscrbt() {
        return iscrbt;
    }

    public void setIscrbt(int iscrbt) {
        this.iscrbt = iscrbt;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getSonger() {
        return songer;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public long getRtime() {
        return rtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public int getIsringing() {
        return isringing;
    }

    public void setIsringing(int isringing) {
        this.isringing = isringing;
    }

    public int getIsbell() {
        return isbell;
    }

    public void setIsbell(int isbell) {
        this.isbell = isbell;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public int getIsdiy() {
        return isdiy;
    }

    public void setIsdiy(int isdiy) {
        this.isdiy = isdiy;
    }

    public int getRingtype() {
        return ringtype;
    }

    public void setRingtype(int ringtype) {
        this.ringtype = ringtype;
    }

    public int getDiystate() {
        return diystate;
    }

    public void setDiystate(int diystate) {
        this.diystate = diystate;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getReringid() {
        return reringid;
    }

    public void setReringid(String reringid) {
        this.reringid = reringid;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public void setRepicpath(String repicpath) {
        this.repicpath = repicpath;
    }

    public String getRinger() {
        return ringer;
    }

    public void setRinger(String ringer) {
        this.ringer = ringer;
    }

    public String getRingpic() {
        return ringpic;
    }

    public void setRingpic(String ringpic) {
        this.ringpic = ringpic;
    }

    public String getVideoer() {
        return videoer;
    }

    public void setVideoer(String videoer) {
        this.videoer = videoer;
    }

    public String getVideoerpic() {
        return videoerpic;
    }

    public void setVideoerpic(String videoerpic) {
        this.videoerpic = videoerpic;
    }

    public String getZordertype() {
        return zordertype;
    }

    public void setZordertype(String zordertype) {
        this.zordertype = zordertype;
    }

    public int getRelvideo() {
        return relvideo;
    }

    public void setRelvideo(int relvideo) {
        this.relvideo = relvideo;
    }

    public String getWallpaperid() {
        return wallpaperid;
    }

    public void setWallpaperid(String wallpaperid) {
        this.wallpaperid = wallpaperid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getWavplaytime() {
        return wavplaytime;
    }

    public void setWavplaytime(int wavplaytime) {
        this.wavplaytime = wavplaytime;
    }

    public int getSptype() {
        return sptype;
    }

    public void setSptype(int sptype) {
        this.sptype = sptype;
    }

    public int getIswallpaper() {
        return iswallpaper;
    }

    public void setIswallpaper(int iswallpaper) {
        this.iswallpaper = iswallpaper;
    }

    public int getIsvideoring() {
        return isvideoring;
    }

    public void setIsvideoring(int isvideoring) {
        this.isvideoring = isvideoring;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The write order is the parcel format, since the reading constructor takes fields back by
     * position; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so null strings survive the
        // trip.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.picpath);
        // writeValue is used instead of writeLong because it writes a type tag before the value,
        // which lets a null id through; writeLong cannot carry null.
        dest.writeValue(this.id);
        dest.writeString(this.ringid);
        dest.writeString(this.springid);
        dest.writeInt(this.iscrbt);
        dest.writeInt(this.isnew);
        dest.writeString(this.songer);
        dest.writeInt(this.playtime);
        dest.writeInt(this.ishot);
        // Written as a long, matching readLong in the constructor. Writing it with writeInt would
        // shift every field after it.
        dest.writeLong(this.rtime);
        dest.writeInt(this.isringing);
        dest.writeInt(this.isbell);
        dest.writeInt(this.issearch);
        dest.writeInt(this.isdiy);
        dest.writeInt(this.ringtype);
        dest.writeInt(this.diystate);
        dest.writeInt(this.islike);
        dest.writeInt(this.likenum);
        dest.writeInt(this.preview);
        dest.writeString(this.playurl);
        dest.writeString(this.reringid);
        dest.writeString(this.repicpath);
        dest.writeString(this.ringer);
        dest.writeString(this.ringpic);
        dest.writeString(this.videoer);
        dest.writeString(this.videoerpic);
        dest.writeString(this.zordertype);
        dest.writeInt(this.relvideo);
        dest.writeString(this.wallpaperid);
        dest.writeString(this.playUrl);
        dest.writeString(this.sourceid);
        dest.writeString(this.introduction);
        dest.writeString(this.caller);
        dest.writeInt(this.sourcetype);
        dest.writeInt(this.source);
        dest.writeInt(this.wavplaytime);
        dest.writeInt(this.sptype);
        dest.writeInt(this.iswallpaper);
        dest.writeInt(this.isvideoring);
        dest.writeString(this.nativeUrl);
        dest.writeString(this.shareurl);
        // The last field. A new field is appended here and read at the same position in the Parcel
        // constructor.
        dest.writeInt(this.flag);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Example: swapping the reads of type and
     * picpath would read an int where a string was written, and every field after it would come
     * out wrong.
     */
    protected RingEntity(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.picpath = in.readString();
        // readValue returns an Object, cast back to Long. A tagged null comes back as null,
        // matching a never-stored entity.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.ringid = in.readString();
        this.springid = in.readString();
        this.iscrbt = in.readInt();
        this.isnew = in.readInt();
        this.songer = in.readString();
        this.playtime = in.readInt();
        this.ishot = in.readInt();
        this.rtime = in.readLong();
        this.isringing = in.readInt();
        this.isbell = in.readInt();
        this.issearch = in.readInt();
        this.isdiy = in.readInt();
        this.ringtype = in.readInt();
        this.diystate = in.readInt();
        this.islike = in.readInt();
        this.likenum = in.readInt();
        this.preview = in.readInt();
        this.playurl = in.readString();
        this.reringid = in.readString();
        this.repicpath = in.readString();
        this.ringer = in.readString();
        this.ringpic = in.readString();
        this.videoer = in.readString();
        this.videoerpic = in.readString();
        this.zordertype = in.readString();
        this.relvideo = in.readInt();
        this.wallpaperid = in.readString();
        this.playUrl = in.readString();
        this.sourceid = in.readString();
        this.introduction = in.readString();
        this.caller = in.readString();
        this.sourcetype = in.readInt();
        this.source = in.readInt();
        this.wavplaytime = in.readInt();
        this.sptype = in.readInt();
        this.iswallpaper = in.readInt();
        this.isvideoring = in.readInt();
        this.nativeUrl = in.readString();
        this.shareurl = in.readString();
        this.flag = in.readInt();
    }

    /**
     * Android finds this public static final field named CREATOR when it rebuilds the object from
     * a parcel.
     */
    public static final Parcelable.Creator<RingEntity> CREATOR = new Parcelable.Creator<RingEntity>() {
        @Override
        public RingEntity createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which reads the fields in written
            // order.
            return new RingEntity(source);
        }

        @Override
        public RingEntity[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for Parcel to fill when
            // unpacking arrays.
            return new RingEntity[size];
        }
    };
}
