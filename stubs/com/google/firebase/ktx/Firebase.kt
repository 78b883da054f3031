// Stand-in for firebase-common's Kotlin entry point (com.google.firebase.ktx.Firebase): the served
// Firebase SDKs contact Google's services at start, which can't be reached here. The services the
// app takes from it are extensions in their own packages (analytics.ktx).
package com.google.firebase.ktx

object Firebase
