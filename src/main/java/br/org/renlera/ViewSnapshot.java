/*
 * Captures a React-rendered native view as a JPEG and either saves it to the gallery or also
 * offers it to other apps through the share chooser. Each bridge method queues a UI block that
 * resolves the view from its React tag and requests both storage permissions. The result is
 * observed on the main thread, where saveImage draws the view through getBitmap and writes it
 * under the name from getFilename. Denied permission, a failed save or an exception all end in the
 * same error toast, and nothing is returned to JavaScript.
 */
package br.org.renlera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ViewSnapshot extends ReactContextBaseJavaModule {
    /**
     * Kept to look up the UIManagerModule each time a snapshot method is called.
     */
    private final ReactApplicationContext mReactContext;

    public ViewSnapshot(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module; it is also used as the log tag.
        return "ViewSnapshot";
    }

    /**
     * Takes the React tag of the view to capture; the outcome is reported only by a toast, never
     * back to the caller.
     */
    @ReactMethod
    public void saveSnapshot(final int reactTag) {
        Log.d(getName(), "saveSnapshot() reactTag: " + reactTag);
        UIManagerModule uiManager = mReactContext.getNativeModule(UIManagerModule.class);
        // Queued on the UI manager so the block gets the native view hierarchy, which is needed to
        // turn the tag into a View.
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    // Any exception thrown while resolving the tag or starting the permission
                    // request is caught below and shown as the error toast.
                    final View view = nativeViewHierarchyManager.resolveView(reactTag);
                    // The two permissions are requested together and arrive as a single Boolean;
                    // observing on the main thread lets the callbacks draw the view and show
                    // toasts.
                    RxPermissions.getInstance(getCurrentActivity())
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                 Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                Log.d(getName(), "onError() error: " + e.getLocalizedMessage());
                                showErrorAlert();
                            }

                            @Override
                            public void onNext(Boolean granted) {
                                Log.d(getName(), "saveSnapshot() granted: " + granted);
                                // A refused permission gets the same message as a failed save.
                                if (granted) {
                                    // A null name means saving failed; the error toast is shown
                                    // here.
                                    String outputName = saveImage(view);
                                    Log.d(getName(), "saveSnapshot() outputName: " + outputName);
                                    if (outputName != null) {
                                        Toast.makeText(getCurrentActivity(), "Imagem salva com sucesso!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        showErrorAlert();
                                    }
                                } else {
                                    showErrorAlert();
                                }
                            }
                        });
                } catch(Exception e) {
                    e.printStackTrace();
                    showErrorAlert();
                }


            }
        });
    }

    /**
     * Same flow as saveSnapshot, but after a successful save it opens a share chooser for the
     * stored image.
     */
    @ReactMethod
    public void shareSnapshot(final int reactTag) {
        Log.d(getName(), "shareSnapshot() reactTag: " + reactTag);
        UIManagerModule uiManager = mReactContext.getNativeModule(UIManagerModule.class);
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    final View view = nativeViewHierarchyManager.resolveView(reactTag);
                    RxPermissions.getInstance(getCurrentActivity())
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                Log.d(getName(), "onError() error: " + e.getLocalizedMessage());
                                showErrorAlert();
                            }

                            @Override
                            public void onNext(Boolean granted) {
                                Log.d(getName(), "shareSnapshot() granted: " + granted);
                                if (granted) {
                                    String outputName = saveImage(view);
                                    Log.d(getName(), "shareSnapshot() outputName: " + outputName);
                                    if (outputName != null) {
                                        // insertImage returns a content URI string rather than a
                                        // file path, so it can be parsed and passed directly as
                                        // the shared stream.
                                        Uri bmpUri = Uri.parse(outputName);
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.putExtra(Intent.EXTRA_STREAM,  bmpUri );
                                        // Matches the JPEG format that saveImage compresses to.
                                        sendIntent.setType("image/jpeg");
                                        getCurrentActivity().startActivity(Intent.createChooser(sendIntent, "Compartilhar"));
                                    } else {
                                        showErrorAlert();
                                    }
                                } else {
                                    showErrorAlert();
                                }
                            }
                        });
                } catch(Exception e) {
                    e.printStackTrace();
                    showErrorAlert();
                }
            }
        });
    }

    /**
     * The timestamp has one-second resolution, so the name is Fipe_ followed by 14 digits; two
     * captures within the same second get the same name, and the second write replaces the first
     * file.
     */
    private String getFilename() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return String.format("Fipe_%s.jpg", sdf.format(date));
    }

    /**
     * Returns the view's drawing cache rather than a new bitmap; a view with zero width or height
     * cannot be drawn, so it fails early with an exception.
     */
    private Bitmap getBitmap(final View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        if (w <= 0 || h <= 0) {
            throw new RuntimeException("Impossible to snapshot the view: view is invalid");
        }

        // This is null while the cache is disabled, which is why the cache is enabled and read a
        // second time.
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap == null) {
            // Enable the drawing cache so that it can be built.
            view.setDrawingCacheEnabled(true);
        }

        // Try to get the bitmap from the drawing cache.
        bitmap = view.getDrawingCache();

        // Still null if the cache could not be built, for example when the view is too large for
        // it.
        if (bitmap == null) {
            throw new RuntimeException("Impossible to snapshot the view");
        }

        return bitmap;
    }

    /**
     * Writes the bitmap at JPEG quality 100 to the root of external storage, then registers it in
     * MediaStore and returns the content URI string. Any exception deletes the file and returns
     * null. If insertImage itself returns null, that null is passed on but the file stays on disk.
     */
    private String saveImage(final View view) {
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(root, getFilename());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            getBitmap(view).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Closed here before insertImage reads the file, and by the try on any failure.
            fos.flush();
            fos.close();

            return MediaStore.Images.Media.insertImage(getCurrentActivity().getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /**
     * Shown with the current activity as context; called by every failure path of both bridge
     * methods.
     */
    private void showErrorAlert() {
        Toast.makeText(getCurrentActivity(), "Desculpe, ocorreu um erro ao tentar salvar a imagem.", Toast.LENGTH_SHORT).show();
    }
}
