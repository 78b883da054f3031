/*
 * Holds subscription fields much like UserSubscriptionEntity, but without JSON annotations, with
 * price instead of formattedPrice and hasSubscriptionCanceled instead of hasSubscriptionActive. It
 * is passed through an Android Parcel. The Parcel constructor must read the fields in the exact
 * order writeToParcel writes them, and CREATOR lets Android rebuild instances.
 */
package com.bravalor.data.datasource.subscriptions.models

import android.os.Parcel
import android.os.Parcelable
import com.bravalor.network.entities.Tier

data class UserSubscriptionModel(
    val legacy: Boolean? = false,
    val paymentProcessor: String? = null,
    val subscriptionCanceledAt: String? = "",
    val hasSubscriptionCanceled: Boolean? = false,
    val subscriptionExpireOn:String? = "",
    val interval:String? = "",
    val name:String? = "",
    val description:String? = "",
    val price: String? = "",
    val details: List<String>? = emptyList(),
    val tier: Tier? = null
): Parcelable {
    /**
     * Mirrors writeToParcel. legacy and hasSubscriptionCanceled each take a presence int and then
     * a value int, the strings follow, then the list, then tier. For example, legacy false is
     * stored as 1, 0 and read back as false.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readParcelable(UserSubscriptionModel::class.java.classLoader),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable booleans: presence flag, then the value
        if (legacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (legacy) 1 else 0)
        }
        parcel.writeString(paymentProcessor)
        parcel.writeString(subscriptionCanceledAt)
        if (hasSubscriptionCanceled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasSubscriptionCanceled) 1 else 0)
        }
        parcel.writeString(subscriptionExpireOn)
        parcel.writeString(interval)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(price)
        parcel.writeStringList(details)
        // tier is written last here, unlike in UserSubscriptionEntity, so neither class can read a
        // Parcel written by the other.
        parcel.writeParcelable(tier, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSubscriptionModel> {
        override fun createFromParcel(parcel: Parcel): UserSubscriptionModel {
            return UserSubscriptionModel(parcel)
        }

        override fun newArray(size: Int): Array<UserSubscriptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
