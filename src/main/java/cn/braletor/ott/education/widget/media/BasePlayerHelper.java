package cn.braletor.ott.education.widget.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import cn.braletor.ott.education.listener.BasePlayerListener;

/**
 * One player engine behind a TextureView render. The render view sits at index 0 of its
 * container; once its surface exists the listener's openVideo() is called, and the engine's
 * callbacks go to the same listener.
 */
public abstract class BasePlayerHelper implements TextureView.SurfaceTextureListener {
    protected BasePlayerListener mListener;
    protected int playerCode;
    protected ViewGroup mContainer;
    protected TextureView mRenderView;
    protected Surface mSurface;

    public void setPlayerCode(int playerCode) {
        this.playerCode = playerCode;
    }

    public void setBasePlayerListener(BasePlayerListener listener) {
        mListener = listener;
    }

    /**
     * A render view left at index 0 by an earlier helper is replaced by this one.
     */
    public void initRenders(ViewGroup container) {
        mContainer = container;
        if (container.getChildCount() > 0 && container.getChildAt(0) instanceof TextureView) {
            container.removeViewAt(0);
        }
        mRenderView = new TextureView(container.getContext());
        mRenderView.setSurfaceTextureListener(this);
        addRenderView();
    }

    public void addRenderView() {
        if (mRenderView.getParent() == null) {
            mContainer.addView(mRenderView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Takes the render view out of its container, which also drops its surface.
     */
    public void clearVideoView() {
        mContainer.removeView(mRenderView);
    }

    public boolean isHasSurfaceHolder() {
        return mSurface != null;
    }

    public Bitmap getScreenshot() {
        return mRenderView.getBitmap();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isPlayerCreated()) {
            setSurface(mSurface);
        }
        if (mListener != null) {
            mListener.openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isPlayerCreated()) {
            setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    protected abstract void setSurface(Surface surface);

    /**
     * Builds the engine for the uri and starts preparing it; onPrepared follows.
     */
    public abstract void initPlayer(int videoPlayerType, Uri uri);

    public abstract boolean isPlayerCreated();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void seekTo(int msec);

    public abstract void setSpeed(float speed);

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    /**
     * Forgets the released engine, so isPlayerCreated() turns false.
     */
    public abstract void recyclePlayer();
}
