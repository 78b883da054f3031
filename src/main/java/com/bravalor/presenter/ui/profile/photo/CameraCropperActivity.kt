/*
 * Shows a live back-camera preview in a TextureView through Camera2 and, on a button press, saves
 * the current preview frame as a JPEG and returns its path to the caller. onResume starts a
 * background HandlerThread and, once the texture exists, picks the first back-facing camera and a
 * preview size near the screen's aspect ratio, then opens the device. The open callback builds the
 * preview request and session, and a repeating request starts once the session is configured. The
 * device, session and request builder are shared fields filled in that order and cleared in
 * onPause, where the camera closes before the thread quits.
 */
package com.bravalor.presenter.ui.profile.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import com.bravalor.presenter.databinding.ActivityCameraCropperBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

class CameraCropperActivity : ComponentActivity() {

    /**
     * Extra keys shared with callers: IMAGE carries the saved file's absolute path in the result,
     * IMAGE_TYPE is read from the starting intent, and IMAGE_COMPLETED is the IMAGE_TYPE value
     * that lowers the JPEG quality to 95.
     */
    companion object {
        const val IMAGE = "image"
        const val IMAGE_COMPLETED = "img.completed"
        const val IMAGE_TYPE = "img.type"
    }

    private lateinit var binding: ActivityCameraCropperBinding

    /**
     * Display size in pixels, read once in onCreate; only the preview-size choice uses it, never
     * the TextureView's own size.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Set by setUpCamera; it stays null if no camera has the wanted lens facing, and then
     * openCamera does nothing.
     */
    private var cameraId: String? = null

    private var cameraFacing = 0

    private var cameraManager: CameraManager? = null

    /**
     * Both listeners are created once in onCreate and reused on every resume.
     */
    private var stateCallback: CameraDevice.StateCallback? = null
    private var surfaceTextureListener: TextureView.SurfaceTextureListener? = null

    private var cameraDevice: CameraDevice? = null
    private var cameraCaptureSession: CameraCaptureSession? = null

    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    /**
     * Created when the preview session starts, adjusted by fixDarkPreview, and only built into
     * captureRequest inside onConfigured.
     */
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    private var captureRequest: CaptureRequest? = null

    /**
     * Holds the IMAGE_TYPE extra or stays empty; it is compared with IMAGE_COMPLETED when
     * compressing.
     */
    private var imageSide = ""

    // resolution
    private var previewSize: Size? = null

    /**
     * Assigned by captureImage before the save task is posted, then read by that task on the
     * background thread.
     */
    lateinit var imageFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraCropperBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // get device pixels
        screenWidth = getScreenSize().x
        screenHeight = getScreenSize().y
        // Only cameras whose LENS_FACING equals this value are considered by setUpCamera.
        cameraFacing = CameraCharacteristics.LENS_FACING_BACK

        cameraManager = applicationContext.getSystemService(CAMERA_SERVICE) as CameraManager
        surfaceTextureListener = initSurfaceTextureListener()
        stateCallback = initStateCallback()

        binding.btnTakePicture.setOnClickListener {
            captureImage()
        }

        // get image type
        if ((intent.extras != null) && (intent.hasExtra(IMAGE_TYPE))) {
            // If the extra is present but null, orEmpty keeps imageSide empty, so the image is
            // saved at full quality.
            imageSide = intent.getStringExtra(IMAGE_TYPE).orEmpty()
        }
    }

    private fun getScreenSize(): Point {
        val defaultDisplay = windowManager.defaultDisplay
        val size = Point()
        defaultDisplay.getSize(size)
        return size
    }

    private fun initSurfaceTextureListener(): TextureView.SurfaceTextureListener {
        return object : TextureView.SurfaceTextureListener {
            /**
             * Runs only when startOpeningCamera found the texture not yet ready; the reported
             * width and height are ignored, and the screen size drives the preview choice instead.
             */
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // when available start opening camera
                setUpCamera(screenWidth, screenHeight)
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // leave empty by intent
            }

            /**
             * Returning false tells TextureView not to release the SurfaceTexture itself when the
             * view is destroyed.
             */
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = false

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
    }

    private fun initStateCallback(): CameraDevice.StateCallback {
        return object : CameraDevice.StateCallback() {
            /**
             * Runs on backgroundHandler, as passed to openCamera; the device is stored first
             * because createCameraPreviewSession reads it from the field.
             */
            override fun onOpened(currentCameraDevice: CameraDevice) {
                cameraDevice = currentCameraDevice
                createCameraPreviewSession()
            }

            /**
             * Nulling the field makes a later onConfigured return early and keeps closeCamera from
             * closing this device again.
             */
            override fun onDisconnected(currentCameraDevice: CameraDevice) {
                currentCameraDevice.close()
                cameraDevice = null
            }

            override fun onError(currentCameraDevice: CameraDevice, error: Int) {
                currentCameraDevice.close()
                cameraDevice = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The thread starts before the camera opens because openCamera and the session pass
        // backgroundHandler for their callbacks.
        openBackgroundThread()
        startOpeningCamera()
    }

    override fun onPause() {
        super.onPause()
        // The session and device close before the thread whose handler they were given is quit.
        closeCamera()
        closeBackgroundThread()
    }

    private fun setUpCamera(screenWidth: Int, screenHeight: Int) {
        try {
            if (cameraManager != null) {
                // Stops at the first camera whose lens facing matches; with no match, cameraId and
                // previewSize keep their earlier values.
                for (cameraIdName in cameraManager!!.cameraIdList) {
                    val cameraCharacteristics = cameraManager?.getCameraCharacteristics(cameraIdName)
                    // use the camera with the configured lens facing
                    if (cameraCharacteristics != null &&
                        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == cameraFacing
                    ) {
                        // choose the preview size from the sizes in the stream configuration map
                        val streamConfigurationMap = cameraCharacteristics.get(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                        )
                        if (streamConfigurationMap != null) {
                            // If the map is missing, previewSize stays as before, possibly null,
                            // and the texture buffer size later falls back to 0 x 0.
                            previewSize = chooseOptimalSize(
                                streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java),
                                screenWidth,
                                screenHeight
                            )
                        }
                        cameraId = cameraIdName
                        return
                    }
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Without the camera permission this returns quietly, and no permission request is made here.
     * Opening is asynchronous, and its result arrives in stateCallback on backgroundHandler.
     */
    private fun openCamera() {
        try {
            // check permissions
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // if permissions are granted open camera
                if (!cameraId.isNullOrEmpty() && stateCallback != null) {
                    cameraManager?.openCamera(cameraId!!, stateCallback!!, backgroundHandler)
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Called from onOpened after the device is stored. It sizes the texture buffer to previewSize,
     * makes a preview request targeting the texture's surface and asks for a session; the
     * repeating request begins only when the session reports onConfigured.
     */
    private fun createCameraPreviewSession() {
        try {
            val surfaceTexture = binding.textureView.surfaceTexture
            surfaceTexture?.setDefaultBufferSize(
                previewSize?.width ?: 0,
                previewSize?.height ?: 0
            )

            val previewSurface = Surface(surfaceTexture)

            // create the preview capture request
            captureRequestBuilder = cameraDevice?.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            )

            // add the preview surface as target of the request
            captureRequestBuilder?.addTarget(previewSurface)

            // create capture session, using a session configuration where the API level allows it
            val configList: MutableList<OutputConfiguration> = ArrayList()
            // From API 28 the session uses SessionConfiguration with callbacks on the main looper;
            // older versions use the surface-list overload with callbacks on backgroundHandler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                configList.add(OutputConfiguration(Surface(surfaceTexture)))

                val sessionConfiguration = SessionConfiguration(
                    SessionConfiguration.SESSION_REGULAR,
                    configList,
                    HandlerExecutor(Looper.getMainLooper()),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            try {
                                // The device may have been closed and nulled between
                                // createCaptureSession and this callback, for example by onPause.
                                // No request is started then.
                                if (cameraDevice == null) return

                                captureRequest = captureRequestBuilder?.build()

                                // Kept in a field so that closeCamera can close the session later.
                                cameraCaptureSession = session
                                captureRequest?.let {
                                    cameraCaptureSession?.setRepeatingRequest(it, null, backgroundHandler)
                                }
                            } catch (e: CameraAccessException) {
                                e.printStackTrace()
                            }
                        }

                        // A failed configuration is ignored, so the preview stays blank and
                        // nothing retries.
                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            // leave empty by intent
                        }
                    }
                )

                cameraDevice?.createCaptureSession(sessionConfiguration)
            } else {
                cameraDevice?.createCaptureSession(
                    listOf(previewSurface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(session: CameraCaptureSession) {
                            if (cameraDevice == null) return
                            try {
                                captureRequest = captureRequestBuilder?.build()

                                cameraCaptureSession = session
                                captureRequest?.let {
                                    cameraCaptureSession?.setRepeatingRequest(it, null, backgroundHandler)
                                }
                            } catch (e: CameraAccessException) {
                                e.printStackTrace()
                            }
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            // leave empty by intent
                        }
                    },
                    backgroundHandler
                )
            }

            // Runs right after the session is requested; the FPS range it sets reaches the
            // repeating request only if it is in place before onConfigured builds the builder.
            fixDarkPreview()
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * The session closes before the device that owns it, and both fields are nulled, so a repeated
     * call does nothing.
     */
    private fun closeCamera() {
        if (cameraCaptureSession != null) {
            cameraCaptureSession!!.close()
            cameraCaptureSession = null
        }

        if (cameraDevice != null) {
            cameraDevice!!.close()
            cameraDevice = null
        }
    }

    private fun closeBackgroundThread() {
        if (backgroundHandler != null) {
            // quitSafely lets messages that are already due run and then stops the looper; the
            // nulled handler makes captureImage skip posting while paused.
            backgroundThread?.quitSafely()

            backgroundThread = null
            backgroundHandler = null
        }
    }

    private fun openBackgroundThread() {
        backgroundThread = HandlerThread("camera_background_thread")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun startOpeningCamera() {
        // If the texture is already available, as on a resume after the first start, the camera is
        // set up directly; otherwise the listener does it once the surface exists.
        if (binding.textureView.isAvailable) {
            setUpCamera(screenWidth, screenHeight)
            openCamera()
        } else {
            binding.textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Images go to the app's own external DCIM directory, which is created if it is missing.
        val storageDir = File(getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        // create the folder if it does not exist
        if (!storageDir!!.exists()) {
            storageDir.mkdirs();
        }
        // The name is milliseconds since the epoch plus .jpeg; if that name already exists, the
        // old file is deleted and a fresh empty one is created.
        val imageFileName = Calendar.getInstance().time.time.toString() + ".jpeg"
        val image = File(storageDir, imageFileName)
        if (image.exists()) image.delete()
        image.createNewFile()
        return image
    }

    private fun captureImage() {
        try {
            // create file to store the image
            imageFile = createImageFile()

            // capture image on a separated thread
            backgroundHandler?.post(object : Runnable {
                override fun run() {
                    var outputPhoto: FileOutputStream? = null

                    try {
                        outputPhoto = FileOutputStream(imageFile)

                        // TextureView's bitmap property copies the current preview frame at the
                        // view's size.
                        val bitmap = binding.textureView.bitmap

                        // Crop picture to the texture view size
                        val textureViewWidth = binding.textureView.width
                        val textureViewHeight = binding.textureView.height

                        // Calculate scale between bitmap and texture view
                        val widthScale: Float? = bitmap?.width?.toFloat()?.div(textureViewWidth)
                        val heightScale: Float? = bitmap?.height?.toFloat()?.div(textureViewHeight)

                        // Get texture view position on the screen
                        val textureViewLocation = IntArray(2)
                        binding.textureView.getLocationInWindow(textureViewLocation)

                        // Scale the texture view size to bitmap coordinates
                        val maskXPosition: Int? = widthScale?.let { binding.textureView.width.times(it).toInt() }
                        val maskYPosition: Int? = heightScale?.let { binding.textureView.height.times(it).toInt() }

                        val cropBitmapMatrix = Matrix()
                        // A zero-degree rotation leaves the matrix as the identity, so
                        // createBitmap only copies the region.
                        cropBitmapMatrix.postRotate(0f)

                        // If the view yields no bitmap, nothing is compressed and no result
                        // is returned.
                        val croppedBitmap = bitmap?.let {
                            Bitmap.createBitmap(
                                it,
                                0, 0,
                                maskXPosition ?: 0,
                                maskYPosition ?: 0,
                                cropBitmapMatrix,
                                false
                            )
                        }
                        // Returning here still runs the finally block, which closes the stream and
                        // leaves an empty file; the activity stays open.
                        if (croppedBitmap == null) return

                        // decrease image quality for completed images
                        if (imageSide == IMAGE_COMPLETED) {
                            croppedBitmap?.compress(Bitmap.CompressFormat.JPEG, 95, outputPhoto)
                        } else {
                            croppedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputPhoto)
                        }

                        // The caller receives the absolute path under IMAGE with RESULT_OK, and
                        // finish ends the activity.
                        val returnIntent = Intent()
                        returnIntent.putExtra(IMAGE, imageFile.absolutePath)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            outputPhoto?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the screen ratio height/width with each size's width/height and keeps the first
     * size with the smallest difference, since only a strictly smaller one replaces it. Example:
     * on a 1080 x 2340 screen the target is about 2.17; 1920 x 1080 gives 1.78 (off by 0.39) and
     * 2400 x 1080 gives 2.22 (off by 0.05), so 2400 x 1080 wins. An empty array throws at
     * options[0].
     */
    private fun chooseOptimalSize(options: Array<Size>, width: Int, height: Int): Size {
        // Cam Resolution
        val mAspectRatio = height.toDouble() / width
        var outputSize = options[0]

        // Loop to select the size whose aspect ratio is closest to the screen's
        var bestDiffERR = abs(mAspectRatio - (outputSize.width.toDouble() / outputSize.height.toDouble()))
        for (camSize in options) {
            val currDifference: Double = abs(mAspectRatio - (camSize.width.toDouble() / camSize.height.toDouble()))
            if (currDifference < bestDiffERR) {
                bestDiffERR = currDifference
                outputSize = camSize
            }
        }
        return outputSize
    }

    @Throws(CameraAccessException::class)
    private fun fixDarkPreview() {
        // Sets the auto-exposure target range to 15–30 fps only when the camera lists exactly that
        // range; otherwise the request keeps the preview template's default.
        cameraId?.also {
            val cameraCharacteristics = cameraManager?.getCameraCharacteristics(it)
            val res: Array<Range<Int>>? = cameraCharacteristics?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            for (range in res ?: arrayOf()) {
                if (range == Range.create(15, 30)) {
                    captureRequestBuilder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range.create(15, 30))
                }
            }
        }
    }
}
