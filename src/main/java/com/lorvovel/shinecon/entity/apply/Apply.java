/*
 * Holds one item's data, most of it as plain fields with getters and setters, and lets the item
 * pass between Android components as a Parcelable. The protected constructor reads fields in the
 * same order that writeToParcel writes them, and CREATOR calls that constructor to rebuild an
 * instance. The two lists and the single BlueDevice are never written to the parcel, so an
 * instance rebuilt through CREATOR has them null.
 */
package com.lorvovel.shinecon.entity.apply;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Most values, including sizes, counts and progress, are kept as strings; only scale is a boolean
 * and openCount an int.
 */
public class Apply implements Parcelable {

	String id;
	String title;
	String info;
	String softsize;
	String gradenum;
	String picurl;
	String downnum;
	String packname;
	String downurl;
	String filename;
	String tagname;
	String incocolor;
	String classname;
	String memo;
	String appiconurl;
	String attention;
	/**
	 * The public fields from here down to progress can be set directly as well as through their
	 * setters.
	 */
	public String language;
	public String activityName;
	public String putExtrastr;
	public String ifInstall;
	public String ifdown;
	public String softDownsize;
	public String downkg;
	public String lastSoftSize;
	public String softTotalSize;
	public String progress;
	boolean scale;

	/**
	 * A new instance starts with "0" here, but the parcel constructor overwrites it with whatever
	 * was written, which may be null.
	 */
	String type = "0";
	String moreUrl;
	String picurlprefix;
	/**
	 * piclist, bluehandlist and bluelist are left out of both writeToParcel and the parcel
	 * constructor, so they do not survive a parcel round trip.
	 */
	List<String> piclist;
	List<BlueDevice> bluehandlist;
	BlueDevice bluelist;
	/**
	 * The status codes are strings, not ints, so compare them with equals. Several groups reuse
	 * "0" and "1", so a value alone does not show which group it belongs to.
	 */
	public static final String UNATTONTION = "0";
	public static final String ATTONTION = "1";
	public static final String POUSE = "0";
	public static final String DOWNLOADING = "1";
	public static final String UNINSTALLED = "0";
	public static final String INSTALL = "1";
	public static final String UNINSTALL = "2";

	/**
	 * Shares the value "2" with UNINSTALL.
	 */
	public static final String DOWNLPAPER = "2";

	String rid;
	String objid;
	String objcid;
	String objpinid;
	String routing;
	String mp4url;
	String weburl;
	String indextitle;
	String actionname;
	String isvr;
	String marks;
	String serverSoftSize;
	/**
	 * The only int field: it is 0 until set and is parceled with writeInt and readInt rather than
	 * as a string.
	 */
	int openCount;
	String biaoqian;

	public Apply() {
	}

	/**
	 * Parcel stores no field names, so this constructor must read values in exactly the order
	 * writeToParcel writes them. Adding, removing or reordering a field on one side only shifts
	 * every later value into the wrong field.
	 */
	protected Apply(Parcel in) {
		id = in.readString();
		title = in.readString();
		info = in.readString();
		softsize = in.readString();
		gradenum = in.readString();
		picurl = in.readString();
		downnum = in.readString();
		packname = in.readString();
		downurl = in.readString();
		filename = in.readString();
		tagname = in.readString();
		incocolor = in.readString();
		classname = in.readString();
		memo = in.readString();
		appiconurl = in.readString();
		attention = in.readString();
		// The read order differs from the declaration order: type, moreUrl and picurlprefix come
		// before the public fields, and language comes after progress.
		type = in.readString();
		moreUrl = in.readString();
		picurlprefix = in.readString();
		activityName = in.readString();
		putExtrastr = in.readString();
		ifInstall = in.readString();
		ifdown = in.readString();
		softDownsize = in.readString();
		downkg = in.readString();
		lastSoftSize = in.readString();
		softTotalSize = in.readString();
		progress = in.readString();
		language = in.readString();
		// Any nonzero byte counts as true, and writeToParcel writes 1 or 0.
		scale = in.readByte() != 0;
		rid = in.readString();
		objid = in.readString();
		objcid = in.readString();
		objpinid = in.readString();
		routing = in.readString();
		mp4url = in.readString();
		weburl = in.readString();
		indextitle = in.readString();
		actionname = in.readString();
		isvr = in.readString();
		marks = in.readString();
		serverSoftSize = in.readString();
		// openCount is read as an int between serverSoftSize and biaoqian, matching the writer;
		// reading it as a string would misalign biaoqian.
		openCount = in.readInt();
		biaoqian = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(info);
		dest.writeString(softsize);
		dest.writeString(gradenum);
		dest.writeString(picurl);
		dest.writeString(downnum);
		dest.writeString(packname);
		dest.writeString(downurl);
		dest.writeString(filename);
		dest.writeString(tagname);
		dest.writeString(incocolor);
		dest.writeString(classname);
		dest.writeString(memo);
		dest.writeString(appiconurl);
		dest.writeString(attention);
		dest.writeString(type);
		dest.writeString(moreUrl);
		dest.writeString(picurlprefix);
		dest.writeString(activityName);
		dest.writeString(putExtrastr);
		dest.writeString(ifInstall);
		dest.writeString(ifdown);
		dest.writeString(softDownsize);
		dest.writeString(downkg);
		dest.writeString(lastSoftSize);
		dest.writeString(softTotalSize);
		dest.writeString(progress);
		dest.writeString(language);
		// The boolean goes in as one byte, 1 for true and 0 for false, because the reading side
		// uses readByte.
		dest.writeByte((byte) (scale ? 1 : 0));
		dest.writeString(rid);
		dest.writeString(objid);
		dest.writeString(objcid);
		dest.writeString(objpinid);
		dest.writeString(routing);
		dest.writeString(mp4url);
		dest.writeString(weburl);
		dest.writeString(indextitle);
		dest.writeString(actionname);
		dest.writeString(isvr);
		dest.writeString(marks);
		dest.writeString(serverSoftSize);
		dest.writeInt(openCount);
		dest.writeString(biaoqian);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances and arrays of
	 * this class from a parcel.
	 */
	public static final Creator<Apply> CREATOR = new Creator<Apply>() {
		@Override
		public Apply createFromParcel(Parcel in) {
			return new Apply(in);
		}

		@Override
		public Apply[] newArray(int size) {
			// The returned array holds only nulls, and the caller fills its slots.
			return new Apply[size];
		}
	};

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSoftsize() {
		return softsize;
	}

	public void setSoftsize(String softsize) {
		this.softsize = softsize;
	}

	public String getGradenum() {
		return gradenum;
	}

	public void setGradenum(String gradenum) {
		this.gradenum = gradenum;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getDownnum() {
		return downnum;
	}

	public void setDownnum(String downnum) {
		this.downnum = downnum;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getIncocolor() {
		return incocolor;
	}

	public void setIncocolor(String incocolor) {
		this.incocolor = incocolor;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	/**
	 * Despite its name, this returns a single BlueDevice, which is kept apart from the
	 * bluehandlist list.
	 */
	public BlueDevice getBluelist() {
		return bluelist;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setBluelist(BlueDevice bluelist) {
		this.bluelist = bluelist;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getPutExtrastr() {
		return putExtrastr;
	}

	public void setPutExtrastr(String putExtrastr) {
		this.putExtrastr = putExtrastr;
	}

	public String getIfInstall() {
		return ifInstall;
	}

	public void setIfInstall(String ifInstall) {
		this.ifInstall = ifInstall;
	}

	public String getIfdown() {
		return ifdown;
	}

	public void setIfdown(String ifdown) {
		this.ifdown = ifdown;
	}

	public String getSoftDownsize() {
		return softDownsize;
	}

	public void setSoftDownsize(String softDownsize) {
		this.softDownsize = softDownsize;
	}

	public String getDownkg() {
		return downkg;
	}

	public void setDownkg(String downkg) {
		this.downkg = downkg;
	}

	public String getLastSoftSize() {
		return lastSoftSize;
	}

	public void setLastSoftSize(String lastSoftSize) {
		this.lastSoftSize = lastSoftSize;
	}

	public String getSoftTotalSize() {
		return softTotalSize;
	}

	public void setSoftTotalSize(String softTotalSize) {
		this.softTotalSize = softTotalSize;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<String> getPiclist() {
		return piclist;
	}

	/**
	 * Stores the caller's list reference rather than a copy.
	 */
	public void setPiclist(List<String> piclist) {
		this.piclist = piclist;
	}

	public List<BlueDevice> getBluehandlist() {
		return bluehandlist;
	}

	public void setBluehandlist(List<BlueDevice> bluehandlist) {
		this.bluehandlist = bluehandlist;
	}

	public String getPicurlprefix() {
		return picurlprefix;
	}

	public void setPicurlprefix(String picurlprefix) {
		this.picurlprefix = picurlprefix;
	}

	/**
	 * False until set, and it is carried across a parcel as a byte.
	 */
	public boolean isScale() {
		return scale;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

	public void setAppiconurl(String appiconurl) {
		this.appiconurl = appiconurl;
	}

	public String getAppiconurl() {
		return appiconurl;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getObjcid() {
		return objcid;
	}

	public void setObjcid(String objcid) {
		this.objcid = objcid;
	}

	public String getObjpinid() {
		return objpinid;
	}

	public void setObjpinid(String objpinid) {
		this.objpinid = objpinid;
	}

	public String getRouting() {
		return routing;
	}

	public void setRouting(String routing) {
		this.routing = routing;
	}

	public String getMp4url() {
		return mp4url;
	}

	public void setMp4url(String mp4url) {
		this.mp4url = mp4url;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getIndextitle() {
		return indextitle;
	}

	public void setIndextitle(String indextitle) {
		this.indextitle = indextitle;
	}

	public String getActionname() {
		return actionname;
	}

	public void setActionname(String actionname) {
		this.actionname = actionname;
	}

	public String getIsvr() {
		return isvr;
	}

	public void setIsvr(String isvr) {
		this.isvr = isvr;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public String getServerSoftSize() {
		return serverSoftSize;
	}

	public void setServerSoftSize(String serverSoftSize) {
		this.serverSoftSize = serverSoftSize;
	}

	/**
	 * Returns 0 until setOpenCount is called or a parcel supplies a value.
	 */
	public int getOpenCount() {
		return openCount;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}
}
