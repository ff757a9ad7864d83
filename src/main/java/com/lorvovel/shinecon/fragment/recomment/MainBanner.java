/*
 * Holds one banner's fields, including its web link and attached image resources, without any
 * behavior.
 */
package com.lorvovel.shinecon.fragment.recomment;

import com.lorvovel.shinecon.entity.resource.ImageResource;

import java.util.List;

class MainBanner {
    String id;
    String title;
    String classname;
    String picurl;
    String weburl;
    List<ImageResource> images;
}
