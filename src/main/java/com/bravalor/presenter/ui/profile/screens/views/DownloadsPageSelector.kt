/*
 * Shows a two-tab switch between video and audio downloads. DownloadsPageSelector holds the chosen
 * page in its own saved state, starting on VIDEO, and draws two PageSelectorItem pills labelled
 * with the counts passed in. A tap first updates that state, then reports the page through
 * onPageSelected. PageSelectorItem only draws one pill, styled by isSelected.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography

/**
 * The counts are only shown in the labels, so videoQuantity 3 gives "Watch (3)".
 */
@Composable
fun DownloadsPageSelector(
	videoQuantity: Int = 0,
	listenQuantity: Int = 0,
	onPageSelected: (DownloadsPage) -> Unit = {},
) {

	// rememberSaveable keeps the chosen tab when the screen is recreated, for example on rotation.
	// Callers cannot set it, only listen for changes.
	var currentPage by rememberSaveable { mutableStateOf(DownloadsPage.VIDEO) }
	
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.background(background)
	) {
		LazyRow(
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					horizontal = 16.dp,
					vertical = 5.dp
				),
			horizontalArrangement = Arrangement.Center
		) {
			// fillParentMaxWidth(0.5f) makes each item half the row's width, so the two items fill
			// the row between its 16dp side paddings.
			item {
				Box(
					modifier = Modifier
						.fillParentMaxWidth(0.5f)
				) {
					// The local state changes before the callback runs, so the highlight moves
					// even if the caller ignores the event.
					PageSelectorItem(
						isSelected = currentPage == DownloadsPage.VIDEO,
						onClick = {
							currentPage = DownloadsPage.VIDEO
							onPageSelected(DownloadsPage.VIDEO)
						},
						text = "Watch (${videoQuantity})"
					)
				}
			}
			
			item {
				Box(
					modifier = Modifier
						.fillParentMaxWidth(0.5f)
				) {
					PageSelectorItem(
						isSelected = currentPage == DownloadsPage.AUDIO,
						onClick = {
							currentPage = DownloadsPage.AUDIO
							onPageSelected(DownloadsPage.AUDIO)
						},
						text = "Listen (${listenQuantity})"
					)
				}
			}
		}
	}
}

@Composable
fun PageSelectorItem(
	isSelected: Boolean = true,
	onClick: () -> Unit = {},
	text: String = "Profile Information",
) {
	// Padding comes first, so the background, border and tap area sit inside it, leaving a 5dp gap
	// between the two pills. An unselected pill keeps a transparent 1dp border, so its size does
	// not change when selected.
	Box (
		modifier = Modifier
			.fillMaxWidth()
			.padding(
				horizontal = 2.5.dp
			)
			.background(darkGray, RoundedCornerShape(20.dp))
			.border(
				width = 1.dp,
				color = if (isSelected) Color.White else Color.Transparent,
				shape = RoundedCornerShape(20.dp)
			)
			.clickable { onClick() },
	) {
		Text(
			text = text,
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					horizontal = 15.dp,
					vertical = 10.dp
				),
			style = BravaLorTypography.subheadline.copy(
				color = if (isSelected) Color.White else lightGray,
				fontWeight = FontWeight(700)
			),
			textAlign = TextAlign.Center
		)
	}
}
