/*
 * Holds one record of ten fields, with a no-argument constructor, a full constructor and a getter
 * and setter for each field; no method checks or transforms a value.
 */
package com.lorvovel.shinecon.fragment.video;

public class ZhuantiItem {

  private String id;
  private String title;
  private String main_img;
  private String v_link;
  private String v_desc;
  private String play_times;
  private String available;
  private String pub_time;
  /**
   * This is the only primitive field, so it reads 0 rather than null on an object built with the
   * no-argument constructor and never set.
   */
  private int vr_format;
  private String tip_msg;

  /**
   * Leaves every String field null and vr_format 0, so these fields get values only through the
   * setters.
   */
  public ZhuantiItem(){

  }

  /**
   * Copies each argument into the field of the same name, keeping null or empty values exactly as
   * given.
   */
  public ZhuantiItem(String id, String title, String main_img, String v_link, String v_desc, String play_times, String available, String pub_time, int vr_format, String tip_msg) {
    this.id = id;
    this.title = title;
    this.main_img = main_img;
    this.v_link = v_link;
    this.v_desc = v_desc;
    this.play_times = play_times;
    this.available = available;
    this.pub_time = pub_time;
    this.vr_format = vr_format;
    this.tip_msg = tip_msg;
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

  public String getMain_img() {
    return main_img;
  }

  public void setMain_img(String main_img) {
    this.main_img = main_img;
  }

  public String getV_link() {
    return v_link;
  }

  public void setV_link(String v_link) {
    this.v_link = v_link;
  }

  public String getV_desc() {
    return v_desc;
  }

  public void setV_desc(String v_desc) {
    this.v_desc = v_desc;
  }

  public String getPlay_times() {
    return play_times;
  }

  public void setPlay_times(String play_times) {
    this.play_times = play_times;
  }

  public String getAvailable() {
    return available;
  }

  public void setAvailable(String available) {
    this.available = available;
  }

  public String getPub_time() {
    return pub_time;
  }

  public void setPub_time(String pub_time) {
    this.pub_time = pub_time;
  }

  public int getVr_format() {
    return vr_format;
  }

  public void setVr_format(int vr_format) {
    this.vr_format = vr_format;
  }

  public String getTip_msg() {
    return tip_msg;
  }

  public void setTip_msg(String tip_msg) {
    this.tip_msg = tip_msg;
  }
}
