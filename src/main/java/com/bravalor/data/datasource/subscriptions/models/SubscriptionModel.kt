/*
 * Describes one subscription offer, filled by Gson with snake_case keys mapped through
 * SerializedName and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep exactly the same field order, because a Parcel is read back
 * in sequence with no field names. Adding or reordering a property means changing both together.
 * The CREATOR field, exposed as a plain static through JvmField, is what the Android framework
 * looks up to rebuild instances.
 */
package com.bravalor.data.datasource.subscriptions.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.bravalor.network.entities.BestDeal
import com.bravalor.network.entities.Tier

data class SubscriptionModel(
    val name: String,
    val tier: Tier,
    @SerializedName("best_deal") val bestDeal: BestDeal? = null,
    val tags: List<String>,
    val formattedPrice: String,
    val description: String = "",
    val interval: String = "",
    val details: List<String>,
    val legacy: Boolean? = false,
    @SerializedName("payment_processor") val paymentProcessor: String? = "",
    @SerializedName("subscription_canceled_at") val subscriptionCanceledAt: String? = "",
    val hasSubscriptionActive: Boolean? = false,
    @SerializedName("subscription_expires_on") val subscriptionExpireOn: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(tier, flags)
        // bestDeal may be null, and writeParcelable records that so readParcelable can return null
        // for it.
        parcel.writeParcelable(bestDeal, flags)
        parcel.writeStringList(tags)
        parcel.writeString(formattedPrice)
        parcel.writeString(description)
        parcel.writeString(interval)
        parcel.writeStringList(details)
        // For example, legacy = false is written as 1 then 0, while null is a single 0, so the
        // reader takes one or two ints depending on the first.
        if (legacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (legacy) 1 else 0)
        }
        parcel.writeString(paymentProcessor)
        parcel.writeString(subscriptionCanceledAt)
        if (hasSubscriptionActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasSubscriptionActive) 1 else 0)
        }
        parcel.writeString(subscriptionExpireOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SubscriptionModel> {
        /**
         * Non-null properties are unwrapped with !! because they were written from non-null
         * fields, while nullable strings and bestDeal are passed through as read.
         */
        override fun createFromParcel(parcel: Parcel): SubscriptionModel {
            // Nullable Booleans are written as a presence flag followed by the value
            return SubscriptionModel(
                parcel.readString()!!,
                parcel.readParcelable(SubscriptionModel::class.java.classLoader)!!,
                parcel.readParcelable(SubscriptionModel::class.java.classLoader),
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubscriptionModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionModel> = Creator()
    }
}
