/*
 * Each entry point looks up the adapter row whose Apply id matches the broadcast's Apply. It
 * writes the new state onto the list's own object instead of replacing it, then calls
 * notifyItemChanged so only that row rebinds. When apply or manager is null, or no row matches,
 * nothing changes.
 */
package com.lorvovel.shinecon.util;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvovel.shinecon.entity.apply.Apply;

import java.util.List;

/**
 * 把下载广播（downLoad_prepare / downLoad_progress / downLoad_pouse）的状态写到列表中 id 相同的第一行并刷新该行。
 * downkg："2" 等待连接，"1" 下载中，"0" 暂停
 */
public class DownLoadBroadcastDataUtil {

    public static void prepare(Apply apply, BaseRecyclerViewManager manager) {
        int position = indexOf(apply, manager);
        if (position >= 0) {
            Apply temp = (Apply) manager.getAdapter().getData().get(position);
            temp.setDownkg("2");
            manager.getAdapter().notifyItemChanged(position);
        }
    }

    public static void downLoading(Apply apply, BaseRecyclerViewManager manager, int progress) {
        int position = indexOf(apply, manager);
        if (position >= 0) {
            Apply temp = (Apply) manager.getAdapter().getData().get(position);
            // Progress is stored as text, so 42 becomes "42".
            temp.setProgress(String.valueOf(progress));
            temp.setDownkg("1");
            manager.getAdapter().notifyItemChanged(position);
        }
    }

    public static void pouse(Apply apply, BaseRecyclerViewManager manager) {
        int position = indexOf(apply, manager);
        if (position >= 0) {
            Apply temp = (Apply) manager.getAdapter().getData().get(position);
            // 暂停后保留已下载大小，行内显示“继续”和已下载比例
            temp.setSoftDownsize(apply.getSoftDownsize());
            temp.setProgress(apply.getProgress());
            temp.setDownkg("0");
            manager.getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Scans the adapter data linearly and skips items that are not Apply. TextUtils.equals treats
     * two null ids as equal. The first match wins, so with duplicate ids only the earliest row is
     * updated; -1 means no match.
     */
    private static int indexOf(Apply apply, BaseRecyclerViewManager manager) {
        if (apply == null || manager == null) {
            return -1;
        }
        BaseQuickAdapter adapter = manager.getAdapter();
        List list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof Apply && TextUtils.equals(apply.getId(), ((Apply) item).getId())) {
                return i;
            }
        }
        return -1;
    }
}
