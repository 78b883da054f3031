package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Lays out a comment's header, list and footer in a box. When collapsed only
// the header and footer are shown in a column; otherwise the list, header and
// footer are all placed in the box.
@Composable
fun CommentBody(
  modifier: Modifier,
  isExpanded: Boolean? = false,
  commentHeader: @Composable () -> Unit,
  commentList: @Composable () -> Unit,
  commentFooter: @Composable () -> Unit
){
  Box(modifier = modifier, contentAlignment = Alignment.TopStart){
    // Only an explicit false collapses; a null isExpanded falls through to the expanded branch.
    if (isExpanded == false){
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ){
        commentHeader()
        commentFooter()
      }
    }
    else{
      // Without a column these three overlap at the box's top start; the list is drawn first, so
      // the header and footer paint over it.
      commentList()
      commentHeader()
      commentFooter()
    }
  }
}
