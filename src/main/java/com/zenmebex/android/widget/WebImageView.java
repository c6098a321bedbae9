/*
 * ImageView that loads its bitmap from a URL on a new thread for each call and hands the bitmap to
 * the UI thread with post.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenmebex.android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebImageView extends ImageView {

  public WebImageView(Context context) {
    super(context);
  }

  public WebImageView(Context context, AttributeSet attributes) {
    super(context, attributes);
  }

  public void setImageURL(String url) {
    new Thread(() -> {
      try(InputStream in = new URL(url).openStream()) {
        // decodeStream gives null for undecodable data, which clears the image.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        post(() -> setImageBitmap(bitmap));
      } catch(IOException e) {
        Log.printStackTrace(e);
      }
    }).start();
  }
}
