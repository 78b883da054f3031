/*
 * Holds header names for device and app info, plus paging, download and database settings.
 */
package com.bravalor.data.base

/**
 * DeviceInfoInterceptor sends this header's value as is, without Base64 encoding.
 */
const val APP_VERSION = "X-SNS-App-Version"

const val ANDROID = "ANDROID"
const val DEVICE_OS = "X-SNS-Device-OS"
const val DEVICE_OS_VERSION = "X-SNS-Device-OS-Version"
const val DEVICE_MODEL = "X-SNS-Device-Model"
const val DEVICE_IDENTIFIER = "X-SNS-Device-Identifier"
const val DEVICE_CARRIER = "X-SNS-Carrier"
const val DEVICE_WIFI = "X-SNS-WiFi-Connected"

const val PAGING_SIZE = 10
const val MAX_DOWNLOADING_COUNT = 10
const val EPISODES_DB = "episodes_db"
const val PREFETCH_DISTANCE = 5
