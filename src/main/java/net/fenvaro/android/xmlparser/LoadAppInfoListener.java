package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/**
 * An activity implementing this gets the promoted-app list that PromotionSDK.prepareAd loads.
 */
public interface LoadAppInfoListener {
    void onAppInfoLoaded(ArrayList<GiftEntity> list);
}
