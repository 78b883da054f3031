/*
 * Writes bitmaps to JPEG files and returns Uris for them, shares an image Uri through a send
 * intent, and loads a remote image into a software bitmap with Coil. saveBitmapAndGetUri writes
 * into the external cache and returns a FileProvider content Uri that shareImage can pass on with
 * a read grant. The two saveImage methods write under the shared pictures area, one through
 * MediaStore and one by direct file path. Write failures are printed and, except in
 * saveBitmapAndGetUri, turned into a null result.
 */
package com.bravalor.presenter.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import coil.Coil
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ImageUtils {
    companion object {
        private const val APP_FOLDER = "/BravaLor"
        private const val IMAGE_QUALITY = 95
        /**
         * Computed once when the companion is initialized, so every saveImageOnAboveAndroidQ call
         * in one process asks MediaStore for the same display name.
         */
        private val FILE_NAME = APP_FOLDER + UUID.randomUUID() + ".jpg"

        /**
         * Empties both caches of the app-wide Coil loader; a cache that is not configured is null
         * and is skipped.
         */
        fun clearImageMemory(context: Context) {
            val imageLoader = Coil.imageLoader(context)
            imageLoader.memoryCache?.clear()
            imageLoader.diskCache?.clear()
        }

        fun saveBitmapAndGetUri(context: Context, bitmap: Bitmap): Uri {
            // APP_FOLDER starts with "/", so the file lands directly in externalCacheDir, named
            // like "BravaLor<uuid>.jpg", not in a subfolder.
            val file = File("${context.externalCacheDir}$APP_FOLDER${UUID.randomUUID()}.jpg")
            // A failed write is only printed; the content Uri below is still built and returned.
            try {
                FileOutputStream(file).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, stream)
                    stream.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The authority must match a provider declared as "<packageName>.provider" whose paths
            // cover externalCacheDir, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        }

        fun shareImage(context: Context, uri: Uri?) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open a content Uri such as the one from
            // saveBitmapAndGetUri; a null uri is sent as a null stream extra.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // Throws ActivityNotFoundException when no app handles ACTION_SEND; this is caught
                // and printed.
                context.startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun saveImageOnAboveAndroidQ(bitmap: Bitmap?, contentResolver: ContentResolver): Uri? {
            val contentValues = ContentValues().apply {
                // RELATIVE_PATH and IS_PENDING need Android Q (API 29) or later; IS_PENDING set to
                // 1 keeps the new row hidden from other apps until the write finishes.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + APP_FOLDER)
                put(MediaStore.MediaColumns.DISPLAY_NAME, FILE_NAME)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                uri?.let {
                    contentResolver.openFileDescriptor(uri, "w", null)?.use { pfd ->
                    val stream = pfd.fileDescriptor

                    if (stream != null) {
                        val fos = FileOutputStream(stream)

                        bitmap?.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, fos)

                        fos.close()

                        // The earlier values are cleared so that the update only sets IS_PENDING
                        // to 0, which publishes the finished image.
                        contentValues.clear()
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        contentResolver.update(uri, contentValues, null, null)

                        // Returns from the whole method out of the let and use lambdas; use still
                        // closes the descriptor.
                        return uri
                    }
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached after any exception or a missing descriptor; deleting the pending row keeps
            // a half-written entry out of the media store.
            uri?.let { contentResolver.delete(it, null, null) }
            return null
        }

        fun urlToBitmap(
            scope: CoroutineScope,
            imageURL: String?,
            context: Context,
            onSuccess: (Bitmap) -> Unit,
            onError: (String) -> Unit
        ){
            // Shared between the coroutine and the completion handler, which runs only after the
            // body ends and so sees any assigned bitmap.
            var bitmap: Bitmap? = null
            val job = scope.launch(Dispatchers.IO) {
                val loader = ImageLoader(context)
                val req = ImageRequest.Builder(context)
                    .data(imageURL)
                    .allowHardware(false) // Disable hardware bitmaps.
                    .build()

                when (val result = loader.execute(req)) {
                    is SuccessResult -> {
                        // A drawable that is not a BitmapDrawable throws ClassCastException; the
                        // job then fails and onError gets that exception's message.
                        bitmap = (result.drawable as BitmapDrawable).bitmap
                    }

                    is ErrorResult -> {
                        // Cancels with the load error as cause; the handler then receives a
                        // CancellationException whose message is the error's text, or
                        // "ErrorResult".
                        cancel(result.throwable.localizedMessage ?: "ErrorResult", result.throwable)
                    }
                }
            }

            // Callbacks run on the thread that completes the job, not the main thread; a scope
            // cancelled before the load finishes also reaches onError.
            job.invokeOnCompletion {
                if (bitmap != null) {
                    onSuccess(bitmap!!)
                } else {
                    if (it != null) {
                        onError(it.message ?: it.toString())
                    } else {
                        onError("Undefined Error")
                    }
                }
            }

        }

        fun saveImageOnUnderAndroidQ(bitmap: Bitmap): Uri? {

            val fileName = UUID.randomUUID()

            var fos: FileOutputStream? = null

            // Uses the public external storage root, which on Android Q and later is no longer
            // directly writable, so this path is for older versions.
            val imageLocation: String =
                Environment.getExternalStorageDirectory().absolutePath + APP_FOLDER

            val file = File(imageLocation)

            if (!file.exists()) {
                file.mkdirs()
            }

            // A child name with a leading slash still resolves under the parent, giving
            // "<root>/BravaLor/BravaLor<uuid>.jpg".
            val image = File(file, "$APP_FOLDER$fileName.jpg")

            try {
                image.createNewFile()
                fos = FileOutputStream(image)
                fos.use { bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, it) }
                return Uri.fromFile(image)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
