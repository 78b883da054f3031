/*
 * Holds process-wide mutable device and app fields, each starting empty until some code assigns
 * it.
 */
package com.bravalor.data.datasource.authentication.local

object DeviceTest {
    var deviceIdentifier = ""
    var appVersion = ""
    var deviceOS = ""
    var deviceOSVersion = ""
    var deviceModel = ""
    var deviceCarrier = ""
    var deviceWifi = ""
}
