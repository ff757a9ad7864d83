/*
 * Contract for the app and game item table that DBHelper creates, where rows are identified by the
 * unique model_id string. It covers saving an item after download, queries by type and download
 * state, follow flags, install status, download sizes, deleting, and an open counter.
 */
package com.lorvovel.shinecon.db;

import com.lorvovel.shinecon.entity.apply.Apply;

import java.util.List;

public interface IShineconDao {
	public  boolean tabIsExist();
	public  void insert(Apply apply);//下载完成后
	public  List<Apply> queryGameItems();//查找所有游戏
	public  Apply queryItem(String model_id);
	public  List<Apply> queryAll();
	public  List<Apply> queryAllForInstall();
	public  List<Apply> queryItems(String type_id);//查找所有IfDown为1的
	public  void attention(String model_id);//设置关注还是取消关注
	public  boolean hasAttention(String model_id);//是否关注过
	public  void downloadComple(String model_id);
	public  void updateisInstallStatus(String model_id,String ifInstall);//更新是否安装状态  1为安装了   0为没安装
	public  void updateSoftSize(Apply apply);//更新最新下载的大小
	public  void updateItems(List<Apply> applies);//更新软件信息
	public  void deleteItems(List<String> model_ids);//删除下载列表
	public  void deleteItem(String model_id);//删除下载列表
	public void resetOpenCount(String model_id);//重置打开次数
	public void open(Apply apply);//打开软件信息
	public void updateItemDownSize(Apply apply);//更新下载数据
}
