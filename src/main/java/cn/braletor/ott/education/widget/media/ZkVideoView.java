/*
 * Hosts a video player inside a FrameLayout together with its own overlays: a spinning loading
 * image, a full-size text shade for error messages, a bottom hint bar and a top hint that hides
 * itself. A BasePlayerHelper chosen from AppConstant.playerType does the actual playback, while
 * this view keeps a current and a target state and drives the helper only when the current state
 * allows it. The helper's callbacks (prepared, completion, error, info, buffering) come back here
 * through BasePlayerListener, and MediaController drives playback through the MediaPlayerControl
 * methods. Order of calls matters: setMediaController comes before setVideoPath, setVideoURI opens
 * the player, and onPrepared applies any pending seek and then starts or pauses. When
 * AppConstant.cibnAuth is "1", playback events are also forwarded to PlayerClient, and errors
 * become shade text, listener reports and a ReportUtil record.
 */
package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.listener.BasePlayerListener;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.terminalsdk.player.PlayerClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts both as the MediaPlayerControl handed to MediaController and as the BasePlayerListener
 * registered on the helper, so controller commands and player callbacks meet in the same state
 * fields.
 */
public class ZkVideoView extends FrameLayout implements MediaPlayerControl, BasePlayerListener {
    private static final String TAG = ZkVideoView.class.getName();

    /**
     * Playback state codes held in mCurrentState and mTargetState; isInPlaybackState treats ERROR,
     * IDLE and PREPARING as states in which the helper must not be driven.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * Application context taken in initVideoView, used for the AudioManager lookups and for the
     * preference write in showTopMsg.
     */
    private Context mAppContext;
    /**
     * Address of the current video; openVideo does nothing while it is null, and stopPlayback
     * clears it so a later openVideo cannot reopen the old video.
     */
    private Uri mUri;

    // mCurrentState is a VideoView object's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the VideoView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * showErrorTv compares errorCode against this value to pick its own message and to keep
     * isShowAlert false, so no player switch is requested.
     */
    public int PLAY_NO_URL= -62191;
    /**
     * Playback backend built by initMediaPlayerHelper; the control methods delegate to it, and
     * refreshPlayerHelper replaces it.
     */
    private BasePlayerHelper mMediaPlayerHelper = null;

    /**
     * Last value from onBufferingUpdate; openVideo resets it to 0 for each new player.
     */
    private int mCurrentBufferPercentage;
    /**
     * Duration recorded in onPrepared and handed to PlayerClient again in onComplet.
     */
    private long duration;
    /**
     * setVideoURI clears this, so an old position never carries over to a new video; onPrepared
     * replays any non-zero value.
     */
    private int mSeekWhenPrepared;  // recording the seek position while preparing
    private boolean mCanPause = true;
    private boolean mCanSeekBack = true;
    private boolean mCanSeekForward = true;

    private MediaController  mMediaController;
    private MediaPlayStateListener mediaPlayStateListener;

    /**
     * True while changeVideoSize(true) is in effect; it gates remote-key handling in
     * dispatchKeyEvent and the top hint in showTopMsg.
     */
    private boolean isFullPlay = false;
    /**
     * Set by setExpanded when it is asked to collapse before the player is ready, so onPrepared
     * calls pause instead of start.
     */
    private boolean isHandPause = false;
    /**
     * Starts true, matching the shade view, which is added visible; while true, full-screen key
     * presses other than volume keys are swallowed.
     */
    private boolean isShowShade = true;

    private ImageView playLoading;
    private RotateAnimation ra;
    private TextView tvShade,tvBtmMsg,tvTopMsg;
    /**
     * Player type value handed to initPlayer by openVideo.
     */
    private int videoPlayerType = 2;
    /**
     * Last path from setVideoPath, appended to the error report in showErrorTv.
     */
    private String paths;

    public ZkVideoView(Context            context) {
        super(context);
        initVideoView(context);
    }
    public ZkVideoView(Context            context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }
    public ZkVideoView(Context            context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }
    /**
     * Order matters: the helper must exist before initRenders asks it for its render views, and
     * the overlays are then added at fixed indexes 1 to 4, which needs one child already present;
     * FrameLayout draws later children on top, so the top hint covers the shade.
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        initMediaPlayerHelper();
        initRenders();
        initLoading();
        initShade();
        initBtmMsg();
        initTopMsg();
        mCurrentState = STATE_IDLE;
        mTargetState  = STATE_IDLE;
    }
    /**
     * EXO gets MExoPlayerHelper, the two IJK types share MIjkPlayerHelper with player code 3 for
     * IJK_SOFT and 2 for IJK_HARD, and any other type, SYSTEM included, falls back to
     * MMediaPlayerHelper. Registering this view as the listener routes every playback callback
     * back into this class.
     */
    private void initMediaPlayerHelper() {
        mMediaPlayerHelper = null;
        if (AppConstant.playerType == PlayerTypeEnum.EXO){
            mMediaPlayerHelper = new MExoPlayerHelper();
        }else if (AppConstant.playerType == PlayerTypeEnum.IJK_SOFT){
            mMediaPlayerHelper = new MIjkPlayerHelper();
            mMediaPlayerHelper.setPlayerCode(3);
        }else if (AppConstant.playerType == PlayerTypeEnum.IJK_HARD){
            mMediaPlayerHelper = new MIjkPlayerHelper();
            mMediaPlayerHelper.setPlayerCode(2);
        }else {
            mMediaPlayerHelper = new MMediaPlayerHelper();
        }
        mMediaPlayerHelper.setBasePlayerListener(this);
    }
    private void initRenders() {
        mMediaPlayerHelper.initRenders(this);
    }
    /**
     * The spinner starts hidden at px66 square; changeLoadingSize swaps it to px120 in full
     * screen, and showLoading starts its frame animation.
     */
    private void initLoading() {
        playLoading = new ImageView(getContext());
        playLoading.setBackgroundResource(R.drawable.loading_animation);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)getResources().getDimension(R.dimen.px66), (int) getResources().getDimension(R.dimen.px66), Gravity.CENTER);
        playLoading.setLayoutParams(lp);
        playLoading.setVisibility(GONE);
        addView(playLoading,1);
    }
    /**
     * The shade fills the whole view and stays visible from creation until hideShade runs;
     * showErrorTv writes error text into it through showShade.
     */
    private void initShade() {
        tvShade = new TextView(getContext());
        tvShade.setBackgroundResource(R.color.color10);
        tvShade.setTextColor(getResources().getColor(R.color.color22));
        tvShade.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp35));
        tvShade.setPadding((int) getResources().getDimension(R.dimen.px20),(int) getResources().getDimension(R.dimen.px20),(int) getResources().getDimension(R.dimen.px20),(int) getResources().getDimension(R.dimen.px20));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        tvShade.setEllipsize(TextUtils.TruncateAt.END);
        tvShade.setGravity(Gravity.CENTER);
        tvShade.setLayoutParams(lp);
        addView(tvShade,2);
    }
    /**
     * Bottom hint asking the user to press OK for full screen; changeVideoSize hides it in full
     * screen and shows it again in the small window.
     */
    private void initBtmMsg() {
        tvBtmMsg = new TextView(getContext());
        tvBtmMsg.setBackgroundResource(R.drawable.detail_player_btm_msg_bg);
        tvBtmMsg.setTextColor(getResources().getColor(R.color.color23_70));
        tvBtmMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp32));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.px80), Gravity.BOTTOM);
        tvBtmMsg.setText("点击  \"确定\"  全屏观看");
        tvBtmMsg.setSingleLine(true);
        tvBtmMsg.setGravity(Gravity.CENTER);
        tvBtmMsg.setLayoutParams(lp);
        addView(tvBtmMsg,3);
    }
    /**
     * The top hint starts hidden; showTopMsg decides whether it appears and runs the countdown
     * that hides it.
     */
    private void initTopMsg() {
        tvTopMsg = new TextView(getContext());
        tvTopMsg.setBackgroundResource(R.drawable.player_top_bg);
        tvTopMsg.setTextColor(getResources().getColor(R.color.color99));
        tvTopMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp36));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.px100), Gravity.TOP);
        tvTopMsg.setText("如有播放问题，请点击右上角【诊断工具】");
        tvTopMsg.setSingleLine(true);
        tvTopMsg.setGravity(Gravity.LEFT);
        tvTopMsg.setPadding((int) getResources().getDimension(R.dimen.px40),(int) getResources().getDimension(R.dimen.px20),0,0);
        tvTopMsg.setLayoutParams(lp);
        addView(tvTopMsg,4);
        tvTopMsg.setVisibility(GONE);
    }

    /**
     * The new controller is hidden before it is stored; it is bound to this view only once a
     * player exists, so a controller set before openVideo is attached by openVideo's own
     * attachMediaController call.
     */
    public void setMediaController(MediaController controller) {
        if (null != controller){
            controller.hide(false);
        }
        mMediaController = controller;
        attachMediaController();
    }
    public void setMediaPlayStateListener(MediaPlayStateListener listener) {
        mediaPlayStateListener = listener;
    }
    /**
     * Binds the controller and enables it only if a prepared player exists; after openVideo the
     * state is PREPARING, so the controller stays disabled until onPrepared enables it.
     */
    private void attachMediaController() {
        if (mMediaPlayerHelper.isPlayerCreated() && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Entry point for a new video: records the path for error reports, optionally tells
     * PlayerClient, sets the controller title, opens the video and then considers the top hint.
     * mMediaController is used without a check, so setMediaController must have been called first.
     */
    public void setVideoPath(String path,String playTitle,String contentType) {
        paths = path;
        if ("1".equals(AppConstant.cibnAuth)){
            PlayerClient.getInstance().setPlayDataSource(path,0L);
        }
        mMediaController.setTitle(playTitle,contentType);
        setVideoURI(Uri.parse(path));
        showTopMsg();
    }
    /**
     * Clearing mSeekWhenPrepared here drops any seekTo made before this call; to start from a
     * position, call seekTo afterwards.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void openVideo() {
        // The render view is put in place first; the method then returns quietly when there is no
        // address or no surface, and the video stays unopened until openVideo runs again with both
        // present.
        mMediaPlayerHelper.addRenderView();
        if (mUri == null)   return;
        if (!mMediaPlayerHelper.isHasSurfaceHolder())   return;
        // Releases any previous player but keeps mTargetState, so the caller's intended start or
        // pause survives the reopen.
        release(false);
        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        // A null listener means later focus changes are not reported to this view.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (null != mMediaController)  mMediaController.onDestory();
        try {
            // If initPlayer throws, both states become ERROR and nothing is shown; otherwise the
            // view waits in PREPARING until the helper calls onPrepared.
            mMediaPlayerHelper.initPlayer(videoPlayerType,mUri);
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            mCurrentBufferPercentage = 0;
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
        }
    }

    @Override
    public void onComplet() {
        if ("1".equals(AppConstant.cibnAuth)){
            PlayerClient.getInstance().setOnCompletion(duration);
        }
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;

        if (mMediaController != null) mMediaController.hide(true);

        if (null != mediaPlayStateListener)  mediaPlayStateListener.onComplet();
    }
    @Override
    public void onPrepared() {
        duration = getDuration();
        if ("1".equals(AppConstant.cibnAuth)){
            PlayerClient.getInstance().setOnPrepared(duration);
        }
        // PREPARED is set before the pending seek and the start or pause, so those calls pass
        // isInPlaybackState. The saved seek runs first so playback begins at the requested
        // position, and isHandPause chooses between pause and start.
        mCurrentState = STATE_PREPARED;
        if (null != mediaPlayStateListener)  mediaPlayStateListener.onPrepared();

        if (mMediaController != null) mMediaController.setEnabled(true);

        if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);

        if (isHandPause){
            pause();
        }else {
            start();
        }
    }
    @Override
    public void onError(int what,int extra){
        if ("1".equals(AppConstant.cibnAuth)){
            PlayerClient.getInstance().setErrorLogCatch(what+"","播放器错误日志上报"+extra,getCurrentPosition());
        }
        mCurrentState = STATE_ERROR;
        mTargetState  = STATE_ERROR;

        if (mMediaController != null) mMediaController.hide(true);

        showErrorTv(what);
    }
    @Override
    public void onInfo(int arg1, int arg2) {
        switch (arg1) {
            case 701: // buffering start
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                showLoading();
                if ("1".equals(AppConstant.cibnAuth)){
                    PlayerClient.getInstance().setOnInfo(arg1);
                }
                break;
            case 702: // buffering end
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                hideLoading();
                if ("1".equals(AppConstant.cibnAuth)){
                    PlayerClient.getInstance().setOnInfo(arg1);
                }
                break;
        }
    }
    @Override
    public void onBufferingUpdate(int percent) {
        mCurrentBufferPercentage = percent;
    }

    // -------------------------------
    // mMediaPlayer methods
    // -------------------------------
    @Override
    public void start() {
        // Before preparation only PLAYING is recorded as the target; nothing here re-applies it
        // later, and onPrepared starts playback itself unless isHandPause is set.
        if (isInPlaybackState()) {
            mMediaPlayerHelper.start();
            if ("1".equals(AppConstant.cibnAuth)){
                PlayerClient.getInstance().start();//统计视频开始播放开始
            }
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }
    @Override
    public void pause() {
        // Pauses only when the helper reports playing, so calling this on a prepared or already
        // paused player changes nothing but mTargetState.
        if (isInPlaybackState()) {
            if (mMediaPlayerHelper.isPlaying()) {
                mMediaPlayerHelper.pause();
                if ("1".equals(AppConstant.cibnAuth)){
                    PlayerClient.getInstance().pause();
                }
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }
    @Override
    public int getDuration() {
        // Returns -1 while no prepared player exists; the helper's value is cast to int, so it
        // only fits while the duration stays within Integer.MAX_VALUE milliseconds.
        if (isInPlaybackState())    return (int) mMediaPlayerHelper.getDuration();
        return -1;
    }
    @Override
    public int getCurrentPosition() {
        // Returns 0 before preparation, which is also the position PlayerClient receives from
        // seekTo or onError in that case.
        if (isInPlaybackState())    return (int) mMediaPlayerHelper.getCurrentPosition();
        return 0;
    }
    @Override
    public void seekTo(int msec) {
        // Seeking during preparation is deferred: seekTo(30000) while PREPARING stores 30000, and
        // onPrepared seeks there before starting. When prepared, PlayerClient gets both the target
        // and the position being left, and the pending value is cleared.
        if (isInPlaybackState()) {
            if ("1".equals(AppConstant.cibnAuth)){
                PlayerClient.getInstance().seekTo(msec,getCurrentPosition());
            }
            mMediaPlayerHelper.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayerHelper.isPlaying();
    }
    @Override
    public int getBufferPercentage() {
        // Returns the stored percentage whenever a player object exists, even before preparation,
        // and 0 when none exists.
        if (mMediaPlayerHelper.isPlayerCreated()) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }
    @Override
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }
    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    @Override
    public boolean isInPlaybackState() {
        // Playback is allowed when the helper holds a player and the state is PREPARED, PLAYING,
        // PAUSED or PLAYBACK_COMPLETED.
        return (mMediaPlayerHelper.isPlayerCreated() &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }
    @Override
    public int getAudioSessionId() { return 0; }
    @Override
    public void setSpeed(float speed){
        // Ignored until the player is prepared; a speed requested earlier is not stored for later.
        if (isInPlaybackState()) {
            mMediaPlayerHelper.setSpeed(speed);
        }
    }
    @Override
    public Bitmap getScreenshot(){
        Log.e(TAG,"getScreenshot");
        // Returns null outside a playback state.
        if (isInPlaybackState()) {
            return mMediaPlayerHelper.getScreenshot();
        }
        return null;
    }
    @Override
    public void clickScreenshot(){
        // Both controller actions use mediaPlayStateListener without a check, so
        // setMediaPlayStateListener must have been called before the controller can trigger them.
        mediaPlayStateListener.getScreenshot();
    }
    @Override
    public void clickSign(String contentTime){
        mediaPlayStateListener.getSign(contentTime);
    }

    public void stop() {
        // Stops the helper but keeps its player object; the IDLE state then blocks further control
        // calls until openVideo runs again.
        if (isInPlaybackState()) {
            mMediaPlayerHelper.stop();
            mCurrentState = STATE_IDLE;
        }
        mTargetState = STATE_PLAYING;
    }
    public void stopPlayback() {
        // Full teardown: drops the address, stops, releases and recycles the player, detaches and
        // resets the controller, returns both states to IDLE and gives up audio focus. Nothing
        // happens when no player has been created.
        if (mMediaPlayerHelper.isPlayerCreated()) {
            mUri = null;
            mMediaPlayerHelper.stop();
            mMediaPlayerHelper.release();
            mMediaPlayerHelper.recyclePlayer();

            if (mMediaController != null) {
                mMediaController.setMediaPlayer(null);
                mMediaController.onDestory();
            }
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }
    public void release(boolean cleartargetstate) {
        // Lighter teardown that resets instead of stopping; openVideo passes false so the intended
        // target state carries over to the new player.
        if (mMediaPlayerHelper.isPlayerCreated()) {
            mMediaPlayerHelper.reset();
            mMediaPlayerHelper.release();
            mMediaPlayerHelper.recyclePlayer();

            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }

            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }
    public void setPlayerCode(int playerode){
        // Ignored until a helper exists.
        if (mMediaPlayerHelper == null) return;
        mMediaPlayerHelper.setPlayerCode(playerode);
    }
    /**
     * Switches between full screen and the small window by replacing this view's RelativeLayout
     * parameters. The small window is px924 by px520 with margins px90 and px80; going small also
     * hides the controller and calls setExpanded(true,true), which starts playback and notifies
     * the listener, or, before preparation, clears isHandPause.
     */
    public void changeVideoSize(boolean isFull){
        RelativeLayout.LayoutParams lp;
        if (isFull){
            tvBtmMsg.setVisibility(RelativeLayout.GONE);
            hideTopMsg();
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0,0,0,0);
            setPadding(0,0,0,0);
            changeLoadingSize(true);
            changeShadeSize(true);
        }else {
            tvBtmMsg.setVisibility(RelativeLayout.VISIBLE);
            mMediaController.hide(true);
            lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.px924),(int) getResources().getDimension(R.dimen.px520));
            lp.setMargins((int) getResources().getDimension(R.dimen.px90),(int) getResources().getDimension(R.dimen.px80),0,0);
            changeLoadingSize(false);
            changeShadeSize(false);
            setExpanded(true,true);
        }
        isFullPlay = isFull;
        setLayoutParams(lp);
        requestFocus();
    }
    /**
     * Handle to the running top-hint countdown; it is cancelled before a new countdown starts and
     * when the hint is hidden.
     */
    private Disposable hideTopMsgCountdownDisposable;

    public void showTopMsg() {
        // The static flag allows one increment of the persisted open count while it stays true;
        // once that count is above 3 the hint stays hidden, e.g. the fourth counted opening stores
        // 4 and returns here.
        if (!AppConstant.isOpenDetailPlayer){
            AppConstant.isOpenDetailPlayer = true;
            YkSPUtil.putInt(mAppContext, "KEY_APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER", ++AppConstant.APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER);
        }
        if (AppConstant.APK_START_COUNT_WITH_OPEN_DETAIL_PLAYER > 3){
            tvTopMsg.setVisibility(GONE);
            return;
        }
        // In the small window only, the hint shows and a countdown hides it: intervalRange(0, 10,
        // 0, 1 s) emits at 0 to 9 seconds, the counter falls from 10 to 1 over the first nine
        // ticks and reaches 0 on the tenth, about nine seconds after showing. An error in the
        // stream hides it at once.
        if (!isFullPlay)    {
            tvTopMsg.setVisibility(VISIBLE);
            AtomicInteger secondsCountDown = new AtomicInteger(10);
            cancelHideTopMsgCountdownDisposable();
            hideTopMsgCountdownDisposable = Observable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (secondsCountDown.decrementAndGet() == 0) tvTopMsg.setVisibility(GONE);
                }, throwable -> tvTopMsg.setVisibility(GONE));
        }
    }
    public void hideTopMsg() {
        // Cancels the countdown only when the hint is visible; if it is already hidden, a
        // countdown still running would only hide it again.
        if (tvTopMsg.getVisibility() == VISIBLE) {
            tvTopMsg.setVisibility(GONE);
            cancelHideTopMsgCountdownDisposable();
        }
    }
    public void cancelHideTopMsgCountdownDisposable() {
        if (hideTopMsgCountdownDisposable != null) {
            hideTopMsgCountdownDisposable.dispose();
            hideTopMsgCountdownDisposable = null;
        }
    }
    public boolean isFullPlay(){
        return isFullPlay;
    }
    public void setExpanded(boolean expanded,boolean isShow) {
        // With a prepared player, expanding starts playback and collapsing pauses it, each
        // reported to the listener; before that, only isHandPause is recorded so onPrepared can
        // pick start or pause.
        if (isInPlaybackState()) {
            if (expanded) {
                start();
                if (null != mediaPlayStateListener)  mediaPlayStateListener.onResume(isShow,isShow);
            } else {
                pause();
                if (null != mediaPlayStateListener)  mediaPlayStateListener.onPause();
            }
        }else {
            isHandPause = !expanded;
        }
    }
    private void changeShadeSize(boolean isFull){
        // Full-screen shade text grows from sp35 to sp55.
        if (isFull){
            tvShade.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp55));
        }else {
            tvShade.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp35));
        }
    }
    /**
     * isShowShade mirrors the shade so dispatchKeyEvent can block seek and play keys while a
     * message covers the video.
     */
    public void showShade(String text) {
        if (null != tvShade){
            tvShade.setText(text);
            tvShade.setVisibility(VISIBLE);
            isShowShade = true;
        }
    }
    public void hideShade() {
        if (null != tvShade){
            tvShade.setVisibility(GONE);
            isShowShade = false;
        }
    }
    public boolean isShowShade(){
        return  isShowShade;
    }

    public void showErrorTv(int errorCode) {
        // Returns without action while playback runs and for code -38; otherwise the helper is
        // stopped before the message is chosen. A lost network connection takes priority over any
        // code, and each code branch sets the text and whether isShowAlert stays true.
        if (isPlaying()) return;
        if (errorCode == -38) return;
        if (mMediaPlayerHelper.isPlayerCreated()){
            mMediaPlayerHelper.stop();
        }
        String playerShowMsg = "";
        String alertMsg = "";
        boolean isShowAlert = true;

        if (!AppConstant.isNetConnect){
            playerShowMsg = "您的网络已断开，请稍后重试";
            isShowAlert = false;
        }else if (errorCode == -1004){
            playerShowMsg = "视频访问走丢啦～ 请稍后重试";
            isShowAlert = false;
        }else if (errorCode == 1){
            playerShowMsg = "播放格式出错啦,请尝试在右上角“诊断工具”进行诊断";
        }else if (errorCode == 100 || errorCode == 200){
            playerShowMsg = "视频播放异常,请尝试在右上角“诊断工具”进行诊断";
        }else if (errorCode == -1010){
            playerShowMsg = "视频格式出错啦,请尝试在右上角“诊断工具”进行诊断";
        }else if (errorCode == -110){
            playerShowMsg = "播放视频访问超时啦～ 请稍后重试";
            isShowAlert = false;
        }else if (errorCode == 1000 || errorCode == 1001 || errorCode == 1003 || errorCode == 1002 || errorCode == 1004){
            playerShowMsg = "视频播放异常,请尝试在右上角“诊断工具”进行诊断";
            isShowAlert = false;
        }else if (errorCode == PLAY_NO_URL){
            playerShowMsg = "播放地址无效，请稍后重试";
            isShowAlert = false;
        }else if (errorCode == -10000){
            playerShowMsg = "播放失败～ 请稍后重试";
        }else if (errorCode == -898989){
            playerShowMsg = "该节目为付费节目～ 请先订购后观看";
            isShowAlert = false;
        }else {
            playerShowMsg = "播放失败啦,请尝试在右上角“诊断工具”进行诊断";
        }
        // The alert adds the player number and code, e.g. IJK_HARD with code 100 gives the message
        // followed by " (3, 100)"; the -898989 case keeps its plain text without that suffix.
        alertMsg = playerShowMsg + " (" + getPlayerType() + ", " + errorCode + ")";
        if (errorCode == -898989){
            alertMsg = "该节目为付费节目～ 请先订购后观看";
        }
        // only the IJK players may switch to another player instead of showing the error
        boolean canSwitch = isShowAlert;
        // For example, IJK_SOFT with code 1 may switch, while code -1004, a lost connection or any
        // EXO or SYSTEM error may not.
        if (AppConstant.playerType == PlayerTypeEnum.EXO || AppConstant.playerType == PlayerTypeEnum.SYSTEM) {
            canSwitch = false;
        }
        // Without switching, the message goes on the shade and is reported through onTssErrReport;
        // when AppConstant.isAutomaticSwitching is 2 the same happens, and only otherwise is
        // onPlayerError called, with no shade shown.
        if (!canSwitch) {
            showShade(alertMsg);
            if (null != mediaPlayStateListener)mediaPlayStateListener.onTssErrReport(alertMsg,errorCode+"");
        } else if (AppConstant.isAutomaticSwitching == 2) {
            showShade(alertMsg);
            if (null != mediaPlayStateListener)mediaPlayStateListener.onTssErrReport(alertMsg,errorCode+"");
        } else {
            if (null != mediaPlayStateListener)mediaPlayStateListener.onPlayerError();
        }
        // Every call that gets past the early returns logs the error with the extra information,
        // code, alert text and last path joined by "&".
        ReportUtil.getInstance().error("视频播放异常", AppConstant.extraInformation + "&" + errorCode+ "&"+alertMsg+ "&"+paths);
    }
    private String getPlayerType() {
        // Numbering used in the alert text; a type not listed falls back to "1", the same as EXO.
        if (AppConstant.playerType == PlayerTypeEnum.EXO) return "1";
        if (AppConstant.playerType == PlayerTypeEnum.IJK_SOFT) return "2";
        if (AppConstant.playerType == PlayerTypeEnum.IJK_HARD) return "3";
        if (AppConstant.playerType == PlayerTypeEnum.SYSTEM) return "4";
        return "1";
    }
    private void changeLoadingSize(boolean isFullScreen){
        // Sizes match initLoading: px66 in the small window, px120 in full screen.
        ViewGroup.LayoutParams layoutParams = playLoading.getLayoutParams();
        if (isFullScreen){
            layoutParams.width = (int)getResources().getDimension(R.dimen.px120);
            layoutParams.height = (int)getResources().getDimension(R.dimen.px120);
        }else {
            layoutParams.width = (int)getResources().getDimension(R.dimen.px66);
            layoutParams.height= (int)getResources().getDimension(R.dimen.px66);
        }
        playLoading.setLayoutParams(layoutParams);
    }
    /**
     * The background is cast to AnimationDrawable, as set in initLoading; the animation starts
     * only if it is not already running, so repeated buffering-start events do not restart it.
     */
    public void showLoading(){
        if (playLoading != null){
            playLoading.setVisibility(VISIBLE);
            AnimationDrawable anim = (AnimationDrawable)playLoading.getBackground();
            if (null != anim && !anim.isRunning()) anim.start();
        }
    }
    /**
     * Stops the animation only if it is running, mirroring showLoading.
     */
    public void hideLoading(){
        if (playLoading != null){
            playLoading.setVisibility(GONE);
            AnimationDrawable anim = (AnimationDrawable)playLoading.getBackground();
            if (null != anim && anim.isRunning()) anim.stop();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are handled here only in full screen, and volume and mute keys always pass through.
        // Other key-down events are consumed; they do nothing while unprepared or while the shade
        // shows. Left and right nudge the controller's seek bar only when it is already visible,
        // so the first press just shows it, and key up commits the seek before the event still
        // goes on to super. Enter and center toggle playback through restorePlay.
        if (isFullPlay){
            int keyCode = event.getKeyCode();
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_MUTE || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    return super.dispatchKeyEvent(event);
                }
                if (!isInPlaybackState() || isShowShade){
                    return true;
                }
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (mMediaController.getVisibility() == VISIBLE){
                            mMediaController.handUpdateSeekBar(false);
                        }
                        mMediaController.show(true);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (mMediaController.getVisibility() == VISIBLE){
                            mMediaController.handUpdateSeekBar(true);
                        }
                        mMediaController.show(true);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        break;
                    }
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        restorePlay(!isPlaying());
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        break;
                    }
                    default:
                        break;
                }
                return true;

            }else if(event.getAction()==KeyEvent.ACTION_UP){
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (isInPlaybackState() && !isShowShade){
                            mMediaController.handSeekTo();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Resuming shows the controller, updates its play state and reports onResume(true,false);
     * pausing calls show(360000000), updates the state and reports onPause. mMediaController is
     * used without a check.
     */
    public void restorePlay(boolean isPlay){
        if(isPlay) {
            start();
            mMediaController.show(false);
            mMediaController.updatePausePlayState(false);
            if (null != mediaPlayStateListener)  mediaPlayStateListener.onResume(true,false);
        }else {
            pause();
            mMediaController.show(360000000);
            mMediaController.updatePausePlayState(true);
            if (null != mediaPlayStateListener)  mediaPlayStateListener.onPause();
        }
    }
    public void clearVideoView(){
        // The helper is asked to clear its video only while isPlaying is true.
        if (isPlaying()){
            mMediaPlayerHelper.clearVideoView();
        }
    }

    public void refreshPlayerHelper(PlayerTypeEnum playtype){
        // Returns at once when playtype equals AppConstant.playerType; otherwise it tears down the
        // current player and builds a new helper and render view from AppConstant.playerType.
        if (playtype== AppConstant.playerType) return;

        stopPlayback();
        clearVideoView();
        initMediaPlayerHelper();
        initRenders();
    }
}
