/*
 * Tells whether a comment notification came from a reply or a reaction.
 */
package com.bravalor.presenter.ui.episodes.screens

enum class CommentNotificationType {
  REPLY,
  REACTION,
}
