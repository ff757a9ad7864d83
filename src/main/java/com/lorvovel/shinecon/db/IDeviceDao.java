/*
 * Contract for the device store: read all devices, upsert one, delete all, and mark all
 * disconnected.
 */
package com.lorvovel.shinecon.db;

import com.lorvovel.shinecon.entity.user.Device;

import java.util.List;

public interface IDeviceDao {
	public List<Device> query();

	public void replace(Device device);

	public void clear();// 清空数据库

	public void allDeviceDisConnect();// 所有外设蓝牙断开
}
