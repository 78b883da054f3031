/*
 * Shows a swipeable carousel of three subscription benefits above a row of dot indicators.
 * BenefitsPager holds the pager state and the benefit list, and draws each page through
 * BenefitsPagerItem as a magenta-circled icon, a title and a centered description. It passes the
 * page count and the current page to Indicators, which draws one Indicator per page and highlights
 * the dot whose position equals the current page.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.mediumGray

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BenefitsPager(){
	// The page count lambda returns 3, which must stay equal to the size of pagerList and to the
	// count passed to Indicators; a larger count would index past the end of pagerList.
	val pagerState = rememberPagerState(pageCount = {
		3
	}, initialPage = 0)

	val pagerList = listOf(
		ItemBenefitsPager(
			R.drawable.star,
			"Exclusive Content",
			"In addition to Premium versions of the regular show, +PLUS episodes are released every other week exclusively to members"
		),
		ItemBenefitsPager(
			R.drawable.percent,
			"Merchandise Discounts",
			"Get quality merch at a reduced rate! The higher level the tier level, the higher the percentage discount."
		),
		ItemBenefitsPager(
			R.drawable.detective,
			"Member Extras",
			"Not only will you get high quality Premium versions of the show, +PLUS episodes, and discount on merchandise."
		)
	)

	Column(modifier = Modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally) {
		// Each page looks up its item by page index, so page 0 shows the first entry of pagerList.
		HorizontalPager(state = pagerState) { page ->
			BenefitsPagerItem(item = pagerList[page])
		}
		// Reading currentPage here recomposes the indicator row when the pager moves to another
		// page, which moves the highlight.
		Indicators(3, pagerState.currentPage)
	}
}

@Composable
fun BenefitsPagerItem(item: ItemBenefitsPager = ItemBenefitsPager()){
	Column(modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally) {
		// Padding placed before the background leaves a 10 dp gap below the circle, and padding
		// placed after it insets the 18 dp icon, which gives a 38 dp circle.
		Box(modifier = Modifier
			.padding(bottom = 10.dp)
			.background(color = magenta, shape = CircleShape)
			.padding(10.dp), contentAlignment = Alignment.TopStart){
			Icon(imageVector = ImageVector.vectorResource(id = item.icon),
				contentDescription = null,
				modifier = Modifier.size(18.dp),
				tint = Color.White)
		}
		Text(text = item.title,
			modifier = Modifier.padding(bottom = 10.dp),
			style = BravaLorTypography.headline)

		Text(text = item.description,
			modifier = Modifier.padding(bottom = 10.dp),
			textAlign = TextAlign.Center,
			style = BravaLorTypography.callout)
	}
}


@Composable
fun Indicators(size: Int, index: Int) {
	Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
		verticalAlignment = Alignment.CenterVertically) {
		repeat(size) {
			// Selection is by position: with size 3 and index 1, only the middle dot is selected.
			Indicator(it == index)
		}
	}
}

@Composable
fun Indicator(isSelected: Boolean) {
	// The dot springs between 6 dp and 8 dp with bouncy damping, so it briefly overshoots, while
	// its color switches at once.
	val size by animateDpAsState(
		targetValue = if (isSelected) 8.dp else 6.dp,
		label = "",
		animationSpec = spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy)
	)
	Box(
		modifier = Modifier
			.size(size)
			.clip(CircleShape)
			.background(
				if (isSelected) magenta else mediumGray
			)
	)
}
