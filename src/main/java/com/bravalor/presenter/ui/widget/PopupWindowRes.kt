/*
 * Carries a popup's visibility, icon and message so they can be passed through an Android Parcel.
 * writeToParcel and the private Parcel constructor must stay in step, both handling visible, then
 * icon, then message in that order, and CREATOR sends every read into that constructor.
 */
package com.bravalor.presenter.ui.widget

import android.os.Parcel
import android.os.Parcelable

data class PopupWindowRes(
    val visible: Boolean? = false,
    val icon: Int? = 0,
    val message: String? = ""
) : Parcelable {

    // Each nullable field is preceded by a presence flag (0 = null)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    /**
     * For visible and icon, a flag int goes first and the value follows only when present. For
     * example, icon = 5 writes 1 then 5, while icon = null writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (visible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (visible!!) 1 else 0)
        }
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon!!)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PopupWindowRes> {
        override fun createFromParcel(parcel: Parcel): PopupWindowRes {
            return PopupWindowRes(parcel)
        }

        override fun newArray(size: Int): Array<PopupWindowRes?> {
            return arrayOfNulls(size)
        }
    }
}
