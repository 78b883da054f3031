/*
 * Holds the gift tiers of a response; toString prints the list, or null if it was never set.
 */
package com.telnolor.bravalor.retrofit.models;

import java.util.List;

public class BaseGiftTierResponse {

    public List<GiftTierResponse> tiers;

    @Override
    public String toString() {
        return "BaseGiftTierResponse{" +
                "tiers=" + tiers +
                '}';
    }
}
