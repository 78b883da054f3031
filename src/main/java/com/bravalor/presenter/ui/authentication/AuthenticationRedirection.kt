/*
 * Wraps an optional IndividualComment so it can be passed as a Parcelable argument when
 * redirecting to authentication. writeToParcel writes the comment as one nested parcelable, and
 * Creator reads it back with this class's class loader, so the write and the read must stay in
 * matching order. The companion CREATOR field is the name Android looks up when it rebuilds the
 * object.
 */
package com.bravalor.presenter.ui.authentication

import android.os.Parcel
import android.os.Parcelable
import com.bravalor.utilities.IndividualComment

/**
 * Argument passed when redirecting to authentication, optionally carrying
 * the [individualComment] the user was acting on.
 */
data class AuthenticationRedirection(
    val individualComment: IndividualComment? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(individualComment, flags)
    }

    class Creator : Parcelable.Creator<AuthenticationRedirection> {
        override fun createFromParcel(parcel: Parcel): AuthenticationRedirection {
            // A null comment written by writeToParcel reads back as null here, which gives the
            // default redirection with no comment.
            return AuthenticationRedirection(
                parcel.readParcelable(AuthenticationRedirection::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AuthenticationRedirection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationRedirection> = Creator()
    }
}
