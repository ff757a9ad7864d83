/*
 * Shop item with getters only: id, title, picture url, price and web page url are all kept as
 * strings, price included.
 */
package com.lorvovel.shinecon.entity.shop;

public class Goods {
    String id;
    String title;
    String picurl;
    String price;
    String weburl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPrice() {
        return price;
    }

    public String getWeburl() {
        return weburl;
    }
}
