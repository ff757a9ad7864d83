// Stands in for ConvenientBanner 2.0.x holder.CBViewHolderCreator: makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}
