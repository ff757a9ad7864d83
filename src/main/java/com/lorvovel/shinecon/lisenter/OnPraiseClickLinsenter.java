/*
 * Callback that receives one Apply item when clickPraise is invoked.
 */
package com.lorvovel.shinecon.lisenter;

import com.lorvovel.shinecon.entity.apply.Apply;

public interface OnPraiseClickLinsenter {
    void clickPraise(Apply model);
}
