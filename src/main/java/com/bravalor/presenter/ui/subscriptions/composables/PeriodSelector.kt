/*
 * Draws a pill-shaped toggle between monthly and yearly periods and reports each tap through
 * onChanged. The choice lives in local saveable state seeded from monthlyEnable. Both labels and
 * both underlines read that one flag, so exactly one side is highlighted magenta at a time.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun PeriodSelector(onChanged: (monthly: Boolean) -> Unit = {},
                   monthlyEnable: Boolean = false) {
    // rememberSaveable with no keys reads monthlyEnable only when the state is first created, so
    // later changes to the argument do not reset the selection; the saved value survives
    // configuration changes.
    var isMonthly by rememberSaveable {
        mutableStateOf(monthlyEnable)
    }
    // IntrinsicSize.Min lets the pill wrap its labels, and the two weight(1f) columns split that
    // width evenly, so the underlines match in length. The 999.dp radius exceeds the height and
    // renders as fully rounded ends.
    Row(modifier = Modifier
        .width(IntrinsicSize.Min)
        .background(color = darkGray, shape = RoundedCornerShape(999.dp))
        .padding(start = 12.dp, end = 12.dp, top = 3.dp)) {
        Column(modifier = Modifier
            .weight(1f)
            .clickable {
                // Local state is updated before the callback, and a tap on the side that is
                // already selected still calls onChanged.
                isMonthly = true
                onChanged(true)
            },
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "MONTHLY",
                style = BravaLorTypography.caption2.copy(color = if (isMonthly) magenta else Color.White, fontSize = 11.nonScaledSp)
            )
            // The bar keeps its 3.dp height even when transparent, so switching sides does not
            // shift the layout.
            Spacer(modifier = Modifier
                .padding(top = 5.dp)
                .fillMaxWidth()
                .height(3.dp)
                .background(color = if (isMonthly) magenta else Color.Transparent))
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier
            .weight(1f)
            .clickable {
                isMonthly = false
                onChanged(false)
            },
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "YEARLY",
                style = BravaLorTypography.caption2.copy(color = if (!isMonthly) magenta else Color.White, fontSize = 11.nonScaledSp)
            )
            Spacer(modifier = Modifier
                .padding(top = 5.dp)
                .fillMaxWidth()
                .height(3.dp)
                .background(color = if (!isMonthly) magenta else Color.Transparent))
        }
    }
}
