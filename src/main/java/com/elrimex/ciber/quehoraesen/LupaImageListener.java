/*
 * Animation listener that, when its animation ends, decodes the lupa drawable into a bitmap and
 * sets it on the given image view. Start and repeat events are ignored.
 */
package com.elrimex.ciber.quehoraesen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.widget.ImageView;

final class LupaImageListener implements Animation.AnimationListener{
    final ImageView imageView;
    final Context context;

    LupaImageListener(final Context contexto, final ImageView iv){
        this.context=contexto;
        this.imageView=iv;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        // The bitmap is decoded afresh from the context's resources on every animation end.
        Bitmap lupa = BitmapFactory.decodeResource(context.getResources(), R.drawable.lupa);
        imageView.setImageBitmap(lupa);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
