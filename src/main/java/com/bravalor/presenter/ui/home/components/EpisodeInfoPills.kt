/*
 * Draws small, fully rounded pill labels for an episode's tier, season and category, each with
 * bold black 12-unit text sized through getNonScaledSp. The season and category pills shorten long
 * names with ensureMaxLength for display. Tapping one of them calls toastPillInfo with the full,
 * uncut name so it can still be read. The tier pill has no click handler and picks between a fixed
 * "Free" label and TierChip. None of these composables keep state.
 */
package com.bravalor.presenter.ui.home.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.PinkPurple
import com.bravalor.presenter.ui.theme.Purple
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getNonScaledSp
import es.dmoral.toasty.Toasty

@Composable
fun EpisodeTierInfoPill(
    priority: Int,
    tierIcon: Int,
    leadingIcon: Int,
    brush: Brush
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A priority of 0 shows the "Free" label, and tierIcon, leadingIcon and brush go unused.
        // Any other value, negatives included, passes those three to TierChip.
        if (priority == 0) {
            Text(
                text = "Free",
                style = BravaLorTypography.caption1.copy(
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    fontSize = getNonScaledSp(12)
                ),
                modifier = Modifier
                    .background(color = success2, shape = RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            )
        } else {
            TierChip(
                tierIcon = tierIcon,
                leadingIcon = leadingIcon,
                brush = brush
            )
        }
    }
}

@Composable
fun SeasonInfoPills(
    seasonName: String,
    maxLength: Int = 15
) {
    // The context is read here during composition because LocalContext.current can only be read
    // inside a composable, not later inside the onClick lambda.
    val context = LocalContext.current

    // clickable comes after padding in the modifier chain, so only the inner text area, not the
    // padded rim, reacts to taps.
    Text(
        text = ensureMaxLength(seasonName, maxLength),
        style = BravaLorTypography.caption1.copy(
            color = Color.Black,
            fontWeight = FontWeight.Bold,
            fontSize = getNonScaledSp(12)
        ),
        modifier = Modifier
            .background(color = Purple, shape = RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .clickable(onClick = { toastPillInfo(seasonName, context) })
    )
}

@Composable
fun CategoryInfoPill(
    categoryName: String?,
    maxLength: Int = 100
) {
    // A null categoryName emits nothing at all, not even an empty pill.
    categoryName?.let {
        val context = LocalContext.current

        // The text is cut at 100 characters and also ellipsized to one line, so whichever limit is
        // reached first on screen decides what shows.
        Text(
            text = ensureMaxLength(categoryName, maxLength),
            style = BravaLorTypography.caption1.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                fontSize = getNonScaledSp(12)
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .background(color = PinkPurple, shape = RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp)
                .clickable(onClick = { toastPillInfo(categoryName, context) })
        )
    }
}

// Cuts the name to maxLength characters and appends "..." when it is longer.
fun ensureMaxLength(name: String, maxLength: Int): String {
    // With the default 15, a 20-character name becomes its first 15 characters plus "...", 18 in
    // all. A name of exactly 15 is returned unchanged.
    return if (name.length > maxLength) name.take(maxLength) + "..." else name
}

fun toastPillInfo(info: String, context: Context) {
    // The toast is shown briefly and without Toasty's icon.
    Toasty.info(context, info, Toasty.LENGTH_SHORT, false).show()
}
