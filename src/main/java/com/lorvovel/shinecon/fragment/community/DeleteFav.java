/*
 * Holds a list of strings, keeping the given reference rather than a copy.
 */
package com.lorvovel.shinecon.fragment.community;

import java.util.List;

public class DeleteFav {
    public List<String> mList;

    public DeleteFav(List<String> list) {
        this.mList = list;
    }
}
