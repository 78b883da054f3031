/*
 * Holds the tiers of a response; toString prints the list, or null if it was never set.
 */
package com.telnolor.bravalor.retrofit.models;

import java.util.List;

public class BaseTierResponse {

    public List<TierResponse> tiers;

    @Override
    public String toString() {
        return "BaseTierResponse{" +
                "tiers=" + tiers +
                '}';
    }
}
