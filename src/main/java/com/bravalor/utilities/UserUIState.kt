/*
 * Maps a nullable UserProfile to UI state, giving null for a null profile; missing fields become
 * empty strings, tier -1 (no premium access) and public true.
 */
package com.bravalor.utilities

import com.bravalor.network.entities.UserProfile

data class UserUIState(
  val id: Int,
  val url: String,
  val avatar: String,
  val tier: Int,
  val public: Boolean,
) {

  companion object {
    fun from(user: UserProfile?) =
      user?.let {
        UserUIState(
          id = user.id,
          url = user.url ?: "",
          avatar = user.avatar ?: "",
          tier = user.tier?.priority ?: -1,
          public = (user.publicProfile ?: true)
        )
      }
  }

  fun hasPremiumAccess(): Boolean {
    return tier > 0
  }

}
