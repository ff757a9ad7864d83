package com.lorvovel.shinecon.fragment.community;

/**
 * 文章收藏成功
 */

public class ArticleCollectEvent {
}
