// Part of the Adapty stand-in (see com.adapty.Adapty).
package com.adapty.errors

class AdaptyError(override val message: String) : Exception(message)
