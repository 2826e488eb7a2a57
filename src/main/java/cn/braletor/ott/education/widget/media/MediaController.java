/*
 * Shows and hides itself on two runnables: hideRunnable fires after the timeout given to show, and
 * progressRunnable redraws the bar, times and buffer every second while shown. A user seek takes
 * two steps: handUpdateSeekBar moves seekPosition and redraws without seeking, then handSeekTo
 * seeks once and clears it, and in between updateProgress shows seekPosition instead of the
 * player's position. Progress, seeking and the snapshot and mark buttons do nothing until
 * setMediaPlayer has given a player. The like button keeps its own count and state, set by initUI
 * and changed on click.
 */
package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.listener.VideoLikeClickListener;

import java.util.Locale;

/**
 * Full-screen player overlay: title on top; seek bar, times and the like, snapshot and mark
 * buttons at the bottom. Left/right presses build up a seek position that handSeekTo applies.
 * While shown for a pause the buttons take focus; hiding or showing for playback hands focus
 * back to the player view.
 */
public class MediaController extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds before hiding when shown through show(boolean).
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    private MediaPlayerControl mPlayer;
    private VideoLikeClickListener videoLikeClickListener;
    private View bottomView;
    private TextView tvTitle, tvCurrent, tvTotal, btnLike, tvSign;
    private SeekBar seekBar;
    private ImageView ivPause, btnScreenshot, ivQr;
    private int likeNum;
    private boolean isLiked;
    /**
     * Position built up by handUpdateSeekBar, -1 when no seek is pending.
     */
    private int seekPosition = -1;

    private final Runnable hideRunnable = () -> hide(true);
    /**
     * Reposts itself every second until hide or onDestory removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_media_controller, this);
        tvTitle = findViewById(R.id.mc_title);
        bottomView = findViewById(R.id.mc_bottom);
        seekBar = findViewById(R.id.mc_seekbar);
        tvCurrent = findViewById(R.id.mc_current);
        tvTotal = findViewById(R.id.mc_total);
        ivPause = findViewById(R.id.mc_pause);
        btnLike = findViewById(R.id.mc_like);
        btnScreenshot = findViewById(R.id.mc_screenshot);
        tvSign = findViewById(R.id.mc_sign_text);
        ivQr = findViewById(R.id.mc_qr);
        btnLike.setOnClickListener(this);
        btnScreenshot.setOnClickListener(this);
        // Not kept in a field: onClick treats any click that is neither like nor screenshot as
        // this mark button.
        findViewById(R.id.mc_sign).setOnClickListener(this);
    }

    public void setVideoLikeClickListener(VideoLikeClickListener listener) {
        videoLikeClickListener = listener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setTitle(String title, String contentType) {
        tvTitle.setText(title);
    }

    /**
     * likeNum -10 means the like counts failed to load; currentStr is the mark text the page was
     * opened with, shown when not empty.
     */
    public void initUI(int likeNum, boolean isLiked, String currentStr) {
        this.likeNum = likeNum;
        this.isLiked = isLiked;
        // Negative counts, such as -10, show as 0.
        btnLike.setText(String.valueOf(Math.max(likeNum, 0)));
        btnLike.setSelected(isLiked);
        tvSign.setText(currentStr);
        tvSign.setVisibility(TextUtils.isEmpty(currentStr) ? GONE : VISIBLE);
    }

    public void show(boolean isAnim) {
        // A show for playback moves focus back to the player view, so keys keep going to it.
        returnFocus();
        show(DEFAULT_TIMEOUT, isAnim);
    }

    public void show(int timeout) {
        show(timeout, false);
        // For a pause: no fade, and the like button takes focus.
        btnLike.requestFocus();
    }

    private void show(int timeout, boolean isAnim) {
        // Fades in only when becoming visible, so repeated shows don't restart the animation.
        if (isAnim && getVisibility() != VISIBLE) {
            startAnimation(fade(0f, 1f));
        }
        setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
        // Removing before posting keeps a single progress loop however often show is called.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        // Each show restarts the hide countdown.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, timeout);
    }

    public void hide(boolean isAnim) {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        returnFocus();
        if (isAnim && getVisibility() == VISIBLE) {
            startAnimation(fade(1f, 0f));
        }
        setVisibility(GONE);
    }

    public void hideBtmController() {
        // The next show makes the bottom bar visible again.
        bottomView.setVisibility(GONE);
    }

    public boolean isShowQr() {
        return ivQr.getVisibility() == VISIBLE;
    }

    public void hideQr() {
        ivQr.setVisibility(GONE);
    }

    public void setBtnScreenshotBackground(Bitmap bitmap) {
        btnScreenshot.setImageBitmap(bitmap);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // View.setEnabled doesn't reach children, so the seek bar is set as well.
        seekBar.setEnabled(enabled);
    }

    /**
     * Stops the progress updates and clears the bar for the next video.
     */
    public void onDestory() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        // Drops any pending seek so the next video doesn't start with a stale target.
        seekPosition = -1;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        tvCurrent.setText(stringForTime(0));
        tvTotal.setText(stringForTime(0));
    }

    /**
     * Moves the pending seek position by a hundredth of the duration, at least 10 s.
     */
    public void handUpdateSeekBar(boolean forward) {
        // A duration of 0 or less has nothing to step through.
        if (mPlayer == null || mPlayer.getDuration() <= 0) {
            return;
        }
        int duration = mPlayer.getDuration();
        // The first press starts from the playing position; later presses build on the pending
        // one.
        if (seekPosition < 0) {
            seekPosition = mPlayer.getCurrentPosition();
        }
        // A 30-minute video of 1,800,000 ms steps 18,000 ms; a 10-minute one of 600,000 ms would
        // step 6,000, raised to 10,000.
        int step = Math.max(10000, duration / 100);
        // Clamped to the video, e.g. backward from 5,000 ms with a 10,000 step gives 0.
        seekPosition = Math.max(0, Math.min(duration, seekPosition + (forward ? step : -step)));
        updateProgress();
    }

    public void handSeekTo() {
        // The pending value is cleared even without a player, so the next press starts again from
        // the playing position.
        if (mPlayer != null && seekPosition >= 0) {
            mPlayer.seekTo(seekPosition);
        }
        seekPosition = -1;
    }

    public void updatePausePlayState(boolean isPause) {
        ivPause.setVisibility(isPause ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mc_like) {
            if (videoLikeClickListener == null) {
                return;
            }
            // Checked in order: no token sends clickLike(-1), failed counts send -10, an already
            // liked video calls Likeed, and otherwise the count goes up here and the new count is
            // sent.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                videoLikeClickListener.clickLike(-1);
            } else if (likeNum == -10) {
                videoLikeClickListener.clickLike(-10);
            } else if (isLiked) {
                videoLikeClickListener.Likeed();
            } else {
                // Set before the listener call, so a second press goes to Likeed.
                isLiked = true;
                likeNum++;
                btnLike.setText(String.valueOf(likeNum));
                btnLike.setSelected(true);
                videoLikeClickListener.clickLike(likeNum);
            }
        } else if (mPlayer != null) {
            if (id == R.id.mc_screenshot) {
                mPlayer.clickScreenshot();
            } else {
                // With no token the mark text is "-1", otherwise the playing position as
                // stringForTime formats it.
                mPlayer.clickSign(TextUtils.isEmpty(AppConstant.hqhy_token) ? "-1" : stringForTime(mPlayer.getCurrentPosition()));
            }
        }
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = Math.max(0, mPlayer.getDuration());
        // While a seek is pending the bar shows it, so the second-by-second updates don't pull it
        // back.
        int position = seekPosition >= 0 ? seekPosition : mPlayer.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // Buffered share of the duration, e.g. 25% of 600,000 ms is 150,000.
        seekBar.setSecondaryProgress(duration * mPlayer.getBufferPercentage() / 100);
        tvCurrent.setText(stringForTime(position));
        tvTotal.setText(stringForTime(duration));
    }

    private void returnFocus() {
        // Only when focus is inside the controller, and only if the player is itself a view.
        if (hasFocus() && mPlayer instanceof View) {
            ((View) mPlayer).requestFocus();
        }
    }

    private AlphaAnimation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        return animation;
    }

    /**
     * 3,725,000 ms is 3725 s, shown as 1:02:05; 65,000 ms shows as 01:05. Locale.US keeps ASCII
     * digits.
     */
    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
