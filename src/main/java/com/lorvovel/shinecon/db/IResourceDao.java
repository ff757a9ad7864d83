/*
 * Contract for the image resource store: upsert resources, query them by class name, and track
 * praise counts and last praise times.
 */
package com.lorvovel.shinecon.db;

import com.lorvovel.shinecon.entity.resource.ImageResource;

import java.util.List;

public interface IResourceDao {
	public List<ImageResource> query(String classname);
	public void replace(ImageResource image);
	public boolean hasTodayPraise(String resourceId);
	public void updatePraiseNum(String resourceId,String num);
	public String getPraiseTime(String resourceId);
	

}
