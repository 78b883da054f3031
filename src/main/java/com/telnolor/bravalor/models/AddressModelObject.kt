/*
 * Wraps one AddressModel by reference. The address stays null until setData is called.
 */
package com.telnolor.bravalor.models

class AddressModelObject {
    var address: AddressModel? = null
    fun setData(addressModel: AddressModel) {
        address = addressModel
    }
}
