package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta

/**
 * "Go back to the top" button shown over scrolled lists; onClick does the scrolling.
 */
@Composable
fun BackToTopButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = magenta)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_up),
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.go_back_to_the_top),
            style = BravaLorTypography.callout
        )
    }
}
