/*
 * Declares a labeling client that turns a bitmap image into an asynchronous task yielding a list
 * of labels, and that closes itself when an observed lifecycle reaches ON_DESTROY.
 */
package imagelabel;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.vision.BitmapVisionImage;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.List;

public interface ImageLabeler extends LifecycleObserver, Closeable {
  Task<List<ImageLabel>> process(@RecentlyNonNull BitmapVisionImage image);

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void close();
}
