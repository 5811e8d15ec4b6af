// Stand-in for com.youth.banner's OnBannerListener (unserved library): a tap on the image at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
