/*
 * Holds one user's subscription as decoded from JSON, where Gson maps each snake_case key onto a
 * property through @SerializedName, and turns it into an Android Parcel and back. A Parcel carries
 * no field names, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order. CREATOR is the hook Android uses to rebuild instances.
 */
package com.bravalor.data.datasource.subscriptions.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bravalor.network.entities.Tier

data class UserSubscriptionEntity(
    @SerializedName("payment_processor") val paymentProcessor: String? = "",
    @SerializedName("name") val name:String? = "",
    @SerializedName("description") val description:String? = "",
    @SerializedName("interval") val interval:String? = "",
    @SerializedName("legacy") val legacy:Boolean? = false,
    @SerializedName("subscription_canceled_at") val subscriptionCanceledAt: String? = "",
    val hasSubscriptionActive: Boolean? = false,
    @SerializedName("subscription_expires_on") val subscriptionExpireOn:String? = "",
    @SerializedName("tier") val tier: Tier? = null,
    @SerializedName("details") val details: List<String>? = emptyList(),
    @SerializedName("formatted_price") val formattedPrice: String? = "",
): Parcelable{
    /**
     * Reads back exactly what writeToParcel wrote, in the same order. Each nullable Boolean takes
     * two ints: a presence flag, then the value. A flag of 0 alone gives null, and 1 followed by 0
     * gives false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readParcelable(UserSubscriptionEntity::class.java.classLoader),
        parcel.createStringArrayList(),
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentProcessor)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(interval)
        // Nullable booleans: presence flag, then the value
        if (legacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (legacy) 1 else 0)
        }
        parcel.writeString(subscriptionCanceledAt)
        // Uses the same two-int layout as legacy. The constructor tests this flag with != 0
        // instead of == 0 but decodes it the same way.
        if (hasSubscriptionActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasSubscriptionActive) 1 else 0)
        }
        parcel.writeString(subscriptionExpireOn)
        // tier sits between the two strings and the list, so any field added here must be read at
        // the matching position in the constructor.
        parcel.writeParcelable(tier, flags)
        parcel.writeStringList(details)
        parcel.writeString(formattedPrice)
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSubscriptionEntity> {
        override fun createFromParcel(parcel: Parcel): UserSubscriptionEntity {
            return UserSubscriptionEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserSubscriptionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
