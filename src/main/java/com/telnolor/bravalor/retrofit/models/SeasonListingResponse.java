/*
 * Maps one season entry from JSON via @SerializedName, keeping the id, the season label and two
 * existence flags as Strings, which toString prints on one line.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class SeasonListingResponse {

  @SerializedName("id")
  public String id = null;

  @SerializedName("season")
  public String season = null;

    /**
     * A JSON boolean or number here lands as "true" or "1", not as a boolean.
     */
    @SerializedName("regular_episode_exists")
    public String regular_episode_exists = null;

    @SerializedName("plus_episode_exists")
    public String plus_episode_exists = null;

  @Override
  public String toString() {
    return "SeasonListingResponse{" +
        "id='" + id + '\'' +
        ", season='" + season + '\'' +
        ", regular_episode_exists='" + regular_episode_exists + '\'' +
        ", plus_episode_exists='" + plus_episode_exists + '\'' +
        '}';
  }
}
