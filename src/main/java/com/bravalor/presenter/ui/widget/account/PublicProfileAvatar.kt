/*
 * Draws a compact badge with the user's tier icon and tier description. The background brush and
 * the icon both come from the tier's priority, and a null tier passes null into both lookups. The
 * row has a fixed height of 27 dp, and spacers provide its horizontal padding.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.getUserTierBrush
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.getUserTierIcon
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun PublicProfileAvatar(userProfile: UserProfile) {
    val tier = userProfile.tier
    Row(
        modifier = Modifier
            .height(27.dp)
            .background(getUserTierBrush(tier?.priority), ButtonDefaults.shape),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spacers put 6 dp before the icon, 4 dp between icon and text and 8 dp after it, so
        // the badge is 18 dp plus the 22 dp icon plus the text width.
        Spacer(modifier = Modifier.width(6.dp))
        Icon(imageVector = ImageVector.vectorResource(getUserTierIcon(tier?.priority)),
            contentDescription = null, modifier = Modifier.size(22.dp))
        Spacer(modifier = Modifier.width(4.dp))
        // A missing tier or description shows an empty string, which leaves only the icon inside
        // the badge; the 16 size is converted through getNonScaledSp.
        Text(
            text = tier?.description ?: "",
            style = BravaLorTypography.body.copy(
                fontSize = 16.getNonScaledSp()),
            color = black)
        Spacer(modifier = Modifier.width(8.dp))
    }
}
