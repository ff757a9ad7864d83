/*
 * Holds one video module for the selection list: a name, a tag id, a head video with a description
 * line, and the videos shown beneath it. Every field has a getter and setter.
 * ChoiceVideoListAdapter reads the module name, head video, headDes2, tag id and video list when
 * it draws a row.
 */
package com.lorvovel.shinecon.fragment.video;

import java.util.List;

public class ChoiceVideoListBean {
    private String moduleType; //模块类型
    private String moduleName; //模块名称
    private String aspectRatio;
    private int moduleSize; //视频模块的尺寸
    /**
     * Videos for the small tiles. The adapter shows at most the first three and calls size() on
     * this list, so it should not be null.
     */
    private List<ChoiceVideoBean> choiceVideoBeenList;
    /**
     * Supplies the poster, star, title and video id for the row's large item.
     */
    private ChoiceVideoBean headVideo;
    private String headDescript;
    /**
     * Sent as the tag_id extra when the row title opens VideoRecommendActivity.
     */
    private String tag_id;
    /**
     * The text the adapter shows under the head video.
     */
    private String headDes2;

    /**
     * Stores each of the nine arguments exactly as given, with no validation. The list is kept by
     * reference.
     */
    public ChoiceVideoListBean(String moduleType, String moduleName, String aspectRatio, int moduleSize, List<ChoiceVideoBean> choiceVideoBeenList, ChoiceVideoBean headVideo, String headDescript,String tag_id,String headDes2) {
        this.moduleType = moduleType;
        this.moduleName = moduleName;
        this.aspectRatio = aspectRatio;
        this.moduleSize = moduleSize;
        this.choiceVideoBeenList = choiceVideoBeenList;
        this.headVideo = headVideo;
        this.headDescript = headDescript;
        this.tag_id = tag_id;
        this.headDes2 = headDes2;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getModuleSize() {
        return moduleSize;
    }

    public void setModuleSize(int moduleSize) {
        this.moduleSize = moduleSize;
    }

    public List<ChoiceVideoBean> getChoiceVideoBeenList() {
        return choiceVideoBeenList;
    }

    public void setChoiceVideoBeenList(List<ChoiceVideoBean> choiceVideoBeenList) {
        this.choiceVideoBeenList = choiceVideoBeenList;
    }

    public ChoiceVideoBean getHeadVideo() {
        return headVideo;
    }

    public void setHeadVideo(ChoiceVideoBean headVideo) {
        this.headVideo = headVideo;
    }

    public String getHeadDescript() {
        return headDescript;
    }

    public void setHeadDescript(String headDescript) {
        this.headDescript = headDescript;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getHeadDes2() {
        return headDes2;
    }

    public void setHeadDes2(String headDes2) {
        this.headDes2 = headDes2;
    }
}
