/*
 * Builds an on-screen bar of playback controls that passes its buttons, seek bar, volume bar and
 * feed chooser to a VideoController held in a Controls wrapper. A bare MediaPlayerControl is first
 * adapted into a controller by PlayerController. One shared Handler runs the updateUI loop, which
 * every 500 ms pulls the position and duration into the seek bar and time labels. The same Handler
 * runs the enterFullScreen task, which hides the system bars after the controller's delay;
 * touches, volume changes and focus changes push that task back. setController must run before
 * setVideoType, before the view is attached and before any button is pressed, because each of
 * these dereferences the controller. The view must be built with an Activity context, because the
 * window flags are changed through a cast of that context.
 */
package com.brivovex.mobile.android.uicomponents.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class VideoControllerView extends RelativeLayout {
    private ImageButton audioImage;
    AudioManager audioManager;
    private SeekBar audioSeekBar;
    /**
     * Set on every updateUI tick: false while the controller reports seeking, true otherwise.
     * updateSeekBar and updateTime read it so that polled positions do not overwrite the seek bar
     * while the user drags it.
     */
    boolean canUpdateSeekBar;
    private TextView cc;
    /**
     * Null until a setController overload runs; nearly every listener, runnable and reconfigure
     * dereference it.
     */
    private Controls controller;
    private TextView duration;
    /**
     * Hides the system bars; reposted with removeCallbacks first each time, so only the latest
     * scheduled run is pending on the handler.
     */
    Runnable enterFullScreen;
    private ImageView feedImage;
    /**
     * The single queue for updateUI, enterFullScreen and the volume-bar reveal; removeCallbacks
     * only cancels what was posted through this same instance.
     */
    private Handler handler;
    private int lastVolumeStep;
    /**
     * Backing buffer of mFormatter; stringForTime clears it before every format so results do not
     * pile up.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private MediaRouteButton mediaRouteButton;
    private View pause;
    private View play;
    private TextView progress;
    private View root;
    private SeekBar seekBar;
    private View seekContainer;
    private ImageButton shareImage;
    private Spinner spinner;
    private View stop;
    private int toSeekTo;
    OnClickListener buttonClickListener;
    /**
     * Polling loop; reconfigure restarts it and onDetachedFromWindow ends it.
     */
    Runnable updateUI;
    private ViewConfiguration vc;
    /**
     * Null until setVideoType or setSelectedItem runs. onPlay then treats it like LIVE, but
     * reconfigure treats it like a non-live type and keeps the seek bar shown.
     */
    private VideoType videoType;

    public enum VideoType {
        ARCHIVE,
        LIVE,
        HIGHLIGHT
    }
    
    public VideoControllerView(Context context) {
        this(context, null, 0);
        
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        
    }
    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.toSeekTo = -1;
        this.handler = new Handler();
        this.canUpdateSeekBar = true;
        this.lastVolumeStep = -1;
        // Routes every control button by view id. Each playback action updates the play, pause and
        // stop buttons only after the Controls call returns true, which the shown Controls always
        // does.
        this.buttonClickListener = new OnClickListener() {
            public void onClick(View button) {
                if (button.getId() == R.id.stop) {
                    if (VideoControllerView.this.controller.stopAction()) {
                        VideoControllerView.this.stop.setVisibility(View.GONE);
                        VideoControllerView.this.play.setVisibility(View.VISIBLE);
                        VideoControllerView.this.pause.setVisibility(View.GONE);
                    }
                    VideoControllerView.this.onStop();
                } else if (button.getId() == R.id.play) {
                    if (VideoControllerView.this.controller.playAction()) {
                        VideoControllerView.this.onPlay();
                    }
                } else if (button.getId() == R.id.closedCaption) {
                    VideoControllerView.this.controller.closedCaptionAction();
                } else if (button.getId() == R.id.pause) {
                    if (VideoControllerView.this.controller.pauseAction()) {
                        VideoControllerView.this.pause.setVisibility(View.GONE);
                        VideoControllerView.this.play.setVisibility(View.VISIBLE);
                    }
                    VideoControllerView.this.onPause();
                } else if (button.getId() == R.id.audio_image) {
                    // The speaker button toggles the volume bar. Opening the bar pushes the
                    // fullscreen task back by the after-audio delay, so the bars stay visible
                    // while the user adjusts volume.
                    if (VideoControllerView.this.audioSeekBar.getVisibility() == View.GONE) {
                        VideoControllerView.this.audioSeekBar.setVisibility(View.VISIBLE);
                        VideoControllerView.this.handler.removeCallbacks(VideoControllerView.this.enterFullScreen);
                        VideoControllerView.this.handler.postDelayed(VideoControllerView.this.enterFullScreen, VideoControllerView.this.controller.getFullscreenDelayMillisAfterAudioChange());
                        return;
                    }
                    VideoControllerView.this.audioSeekBar.setVisibility(View.GONE);
                } else if (button.getId() == R.id.share_image && VideoControllerView.this.controller.shareAction()) {
                    VideoControllerView.this.feedImage.setVisibility(VideoControllerView.VISIBLE);
                    VideoControllerView.this.feedImage.setOnTouchListener(new OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                VideoControllerView.this.feedImage.setVisibility(View.GONE);
                                VideoControllerView.this.feedImage.setOnTouchListener(null);
                            }
                            return false;
                        }
                    });
                }
            }
        };
        this.enterFullScreen = new Runnable() {
            @SuppressLint({"InlinedApi"})
            public void run() {
                // A fullscreen delay of 0 means the controller keeps the controls shown, so this
                // run does nothing.
                if (!VideoControllerView.this.controller.isFullscreenEnabled()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    VideoControllerView.this.getActivityWindow().addFlags(2048);
                }
                VideoControllerView.this.showNavigation(false);
            }
        };
        // Reschedules itself before doing any work, so the 500 ms loop keeps going whether or not
        // the controller is seeking.
        this.updateUI = new Runnable() {
            public void run() {
                VideoControllerView.this.handler.postDelayed(VideoControllerView.this.updateUI, 500);
                // While the user seeks, the time is not pulled at all and seek bar updates are
                // blocked through canUpdateSeekBar.
                if (VideoControllerView.this.controller.isSeeking()) {
                    VideoControllerView.this.canUpdateSeekBar = false;
                } else {
                    VideoControllerView.this.canUpdateSeekBar = true;
                    VideoControllerView.this.controller.updateTime();
                }
            }
        };
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_controller, this);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekContainer = findViewById(R.id.seekContainer);
        stop = findViewById(R.id.stop);
        pause = findViewById(R.id.pause);
        play = findViewById(R.id.play);
        cc = (TextView) findViewById(R.id.closedCaption);
        progress = (TextView) findViewById(R.id.progress);
        duration = (TextView) findViewById(R.id.duration);
        root = findViewById(R.id.root);
        feedImage = (ImageView) findViewById(R.id.feedImage);
        spinner = (Spinner) findViewById(R.id.spinner);
        audioImage = (ImageButton) findViewById(R.id.audio_image);
        audioSeekBar = (SeekBar) findViewById(R.id.seekbar_volume);
        shareImage = (ImageButton) findViewById(R.id.share_image);
        this.mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(12);
        layoutParams.addRule(9);
        int statusH = 0;
        if (Build.VERSION.SDK_INT >= 11) {
            statusH = getStatusBarHeight();
        }
        // The top padding equals the status bar height, which is 0 below SDK 11 or when the system
        // dimension is not found.
        root.setPadding(root.getLeft(), statusH, root.getRight(), root.getBottom());
        // Lets the view take focus from touch, which it needs to receive onKeyDown for the volume
        // keys.
        setFocusableInTouchMode(true);
        this.stop.setOnClickListener(this.buttonClickListener);
        this.play.setOnClickListener(this.buttonClickListener);
        this.pause.setOnClickListener(this.buttonClickListener);
        this.cc.setOnClickListener(this.buttonClickListener);
        this.audioImage.setOnClickListener(this.buttonClickListener);
        this.shareImage.setOnClickListener(this.buttonClickListener);
        setBackgroundDrawable(new BitmapDrawable());
        this.vc = ViewConfiguration.get(context);
        this.mFormatBuilder = new StringBuilder();
        this.mFormatBuilder = new StringBuilder();
        this.mFormatter = new Formatter(this.mFormatBuilder, Locale.getDefault());
        this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by updateSeekBar also fires this callback
                // with fromUser false, and ignoring it keeps polling from triggering seeks. The
                // progress label follows the drag at once.
                if (fromUser) {
                    VideoControllerView.this.toSeekTo = progress;
                    VideoControllerView.this.controller.seekBarChanged(VideoControllerView.this.toSeekTo);
                    VideoControllerView.this.setTracking(progress);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets the volume of stream 3 to the bar value, the same stream that onKeyDown steps and
        // onAttachedToWindow reads. Each change pushes the fullscreen task back by the after-audio
        // delay.
        this.audioSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    VideoControllerView.this.audioManager.setStreamVolume(3, progress, 0);
                    VideoControllerView.this.handler.removeCallbacks(VideoControllerView.this.enterFullScreen);
                    VideoControllerView.this.handler.postDelayed(VideoControllerView.this.enterFullScreen, VideoControllerView.this.controller.getFullscreenDelayMillisAfterAudioChange());
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            getActivityWindow().clearFlags(Integer.MIN_VALUE);
        }
    }

    /**
     * Casts the context to Activity, so a view built with any other context fails here, including
     * from the constructor on SDK 21 and above.
     */
    private Window getActivityWindow() {
        return ((Activity) getContext()).getWindow();
    }

    /**
     * Reapplies the controller's options to the controls. setController and setVideoType both call
     * it, so both the controller and the type are read on each call.
     */
    private void reconfigure() {
        if (this.controller.hasCC()) {
            this.cc.setVisibility(View.VISIBLE);
        } else {
            this.cc.setVisibility(View.GONE);
        }

        if (this.controller.getDuration() != -1) {
            this.seekBar.setMax(this.controller.getDuration());
        }
        // The showCurrentProgressTime and showDuration checks just below set both labels again, so
        // their answers decide the final visibility of the labels.
        int visibility = this.controller.getDuration() == -1 ? View.GONE : View.VISIBLE;
        this.progress.setVisibility(visibility);
        this.duration.setVisibility(visibility);
        if (!this.controller.showCurrentProgressTime()) {
            this.progress.setVisibility(View.GONE);
        } else {
        	this.progress.setVisibility(View.VISIBLE);
        }
        if (!this.controller.showDuration()) {
            this.duration.setVisibility(View.GONE);
        } else {
        	this.duration.setVisibility(View.VISIBLE);
        }
        // With a single feed, the chooser is shown without its background and cannot be opened.
        if (this.controller.getAllVideoFeeds().size() == 1) {
            this.spinner.setBackgroundDrawable(null);
            this.spinner.setEnabled(false);
        } else {
            this.spinner.setBackgroundResource(R.drawable.spinner_ab_default);
            this.spinner.setEnabled(true);
        }
        // Live video hides the whole seek area. That also makes seekBar.isShown() false, so
        // updateSeekBar stops moving it.
        if (VideoType.LIVE == this.videoType) {
            this.seekContainer.setVisibility(View.GONE);
        } else {
            this.seekContainer.setVisibility(View.VISIBLE);
        }
        if (this.controller.enableShare()) {
            this.shareImage.setVisibility(View.VISIBLE);
        } else {
            this.shareImage.setVisibility(View.GONE);
        }
        // Removing before posting keeps a single polling loop even when reconfigure runs many
        // times.
        this.handler.removeCallbacks(this.updateUI);
        this.handler.postDelayed(this.updateUI, 500);
    }

    private void setTracking(int progress) {
        this.progress.setText(stringForTime(progress));
    }

    /**
     * Formats milliseconds as m:ss with two-digit fields, adding hours only when there is at least
     * one. For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, and prints as
     * "1:02:05". 65000 ms prints as "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        this.mFormatBuilder.setLength(0);
        if (hours > 0) {
            return this.mFormatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        return this.mFormatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }


    public MediaRouteButton getChromecastButton() {
        return this.mediaRouteButton;
    }

    /**
     * Looks the height up by name among the platform's dimension resources and returns 0 when no
     * such resource exists.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets up everything that needs a window and the controller: the audio service, the listeners
     * that bring back the status bar, the first fullscreen run, the feed chooser and the volume
     * bar range.
     */
    @SuppressLint({"NewApi"})
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // A touch on the decor view shows the status bar again and restarts the fullscreen timer.
        // Returning false leaves the touch to the normal handlers.
        OnTouchListener mapGoneListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case 0:
                        VideoControllerView.this.showStatusBar();
                        break;
                }
                return false;
            }
        };
        if (Build.VERSION.SDK_INT >= 11) {
            getActivityWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    // Visibility 0 carries no hiding flags, so the bars have come back and the
                    // fullscreen timer is restarted.
                    if (visibility == 0) {
                        VideoControllerView.this.showStatusBar();
                    }
                }
            });
        }

        ((ViewGroup) getActivityWindow().getDecorView()).setOnTouchListener(mapGoneListener);
        // The first fullscreen attempt runs 400 ms after attach, whatever delay the controller
        // gives.
        this.handler.postDelayed(this.enterFullScreen, 400);
        // The adapter asks the controller for the feed list on each call, so its count and rows
        // follow the controller's current list rather than the list given here.
        this.spinner.setAdapter(new ArrayAdapter(getContext(), R.layout.video_feed_item_selected, R.id.feedText, this.controller.getAllVideoFeeds()) {
            public int getCount() {
                return VideoControllerView.this.controller.getAllVideoFeeds().size();
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                VideoFeed feed = VideoControllerView.this.controller.getAllVideoFeeds().get(position);
                View newOrReused = super.getView(position, convertView, parent);
                TextView textView = (TextView) newOrReused.findViewById(R.id.feedText);
                ImageView imageView = (ImageView) newOrReused.findViewById(R.id.feedIcon);
                // A feed is labelled by its payload's media feed type, falling back to its name.
                // The untrimmed value is passed to getFeedIcon so it matches the same names there.
                String feedName = feed.getPayload().getMediaFeedType();
                if (feedName == null) {
                    feedName = feed.getName();
                }
                textView.setText(VideoControllerView.this.controller.formatFeedName(feedName));
                imageView.setImageResource(VideoControllerView.this.controller.getFeedIcon(feedName));
                return newOrReused;
            }
        });
        this.spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View selectedChild, final int itemPosition, long id) {
                final boolean fromUser = true;
                // Picking the feed already current does nothing. When goToFeed sets the selection
                // in code, currentIndex already equals the new position, so the callback that
                // follows stops here instead of loading the feed twice.
                if (itemPosition != VideoControllerView.this.controller.getCurrentIndex()) {
                    // A playing feed is paused through the controller before the switch; otherwise
                    // the switch happens directly.
                    if (VideoControllerView.this.controller.getPlayer().isPlaying()) {
                        VideoControllerView.this.controller.stopAndGoToFeed(itemPosition);
                    } else {
                        VideoControllerView.this.controller.goToFeed(itemPosition, fromUser);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The volume bar spans the stream's full range and starts at its current volume.
        this.audioSeekBar.setMax(this.audioManager.getStreamMaxVolume(3));
        this.audioSeekBar.setProgress(this.audioManager.getStreamVolume(3));
        this.controller.onAttached();
    }

    /**
     * Colors the caption label and stores the state as its tag; closedCaptionAction reads that tag
     * to decide the next state.
     */
    public void onCC(boolean isEnabled) {
        if (isEnabled) {
            this.cc.setTextColor(getResources().getColor(R.color.videoControllerSelectedTextColor));
        } else {
            this.cc.setTextColor(getResources().getColor(R.color.videoControllerDisabledTextColor));
        }
        this.cc.setTag(Boolean.valueOf(isEnabled));
    }

    /**
     * Removes the window listeners and cancels both handler tasks, which ends the updateUI loop
     * until reconfigure runs again.
     */
    @SuppressLint({"NewApi"})
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= 11) {
            getActivityWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        getActivityWindow().getDecorView().setOnTouchListener(null);
        this.handler.removeCallbacks(this.updateUI);
        this.handler.removeCallbacks(this.enterFullScreen);
    }

    /**
     * Never takes touches for itself, so child controls always receive them.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * One of the two key codes raises stream 3 by one step and the other lowers it. The bar then
     * mirrors the resulting volume and is shown, and the fullscreen task is pushed back. Returning
     * true consumes the key; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int currVolume = 0;
        if (keyCode == 24) {
            currVolume = 1;
        } else if (keyCode == 25) {
            currVolume = -1;
        }
        if (currVolume != 0) {
            this.audioManager.adjustStreamVolume(3, currVolume, 0);
            this.audioSeekBar.setProgress(this.audioManager.getStreamVolume(3));
            this.handler.post(new Runnable() {
                public void run() {
                    VideoControllerView.this.audioSeekBar.setVisibility(View.VISIBLE);
                }
            });
            this.handler.removeCallbacks(this.enterFullScreen);
            this.handler.postDelayed(this.enterFullScreen, this.controller.getFullscreenDelayMillisAfterAudioChange());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows only the play button; also called directly after a pause press.
     */
    public void onPause() {
        this.stop.setVisibility(View.GONE);
        this.pause.setVisibility(View.GONE);
        this.play.setVisibility(View.VISIBLE);
    }

    /**
     * Archive and highlight video pause, while live video (or an unset type) stops. So the
     * matching button replaces play.
     */
    public void onPlay() {
        if (videoType == VideoType.ARCHIVE || videoType == VideoType.HIGHLIGHT) {
            this.pause.setVisibility(View.VISIBLE);
            this.stop.setVisibility(View.GONE);
        } else {
            this.stop.setVisibility(View.VISIBLE);
            this.pause.setVisibility(View.GONE);
        }
        this.play.setVisibility(View.GONE);
    }

    public void onStop() {
        this.stop.setVisibility(View.GONE);
        this.play.setVisibility(View.VISIBLE);
        this.pause.setVisibility(View.GONE);
    }

    /**
     * Gaining focus schedules fullscreen after the controller's delay, and losing focus cancels
     * that. These calls go through the view's own queue, not the shared handler.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            postDelayed(this.enterFullScreen, this.controller.getFullscreenDelayMillis());
        } else {
            removeCallbacks(this.enterFullScreen);
        }
    }

    /**
     * No separate player is given, so Controls tracks play state itself.
     */
    public VideoControllerView setController(VideoController controller) {
        this.controller = new Controls(controller, null);
        reconfigure();
        return this;
    }

    /**
     * The player is wrapped as a controller, and Controls asks the same player whether it is
     * playing.
     */
    public VideoControllerView setController(MediaPlayerControl player) {
        this.controller = new Controls(new PlayerController(player), player);
        reconfigure();
        return this;
    }

    public void setMediaRouteButtonVisibility(int visibility) {
        this.mediaRouteButton.setVisibility(visibility);
    }

    public void setSeekBarMax(int max) {
        this.seekBar.setMax(max);
    }

    /**
     * Only the feed's archive flag is read. Every non-archive feed becomes LIVE, never HIGHLIGHT,
     * which then hides the seek area through reconfigure.
     */
    public void setSelectedItem(VideoFeed feed, int selectedItem) {
        VideoType videoType;
        this.spinner.setSelection(selectedItem);
        if (feed.isArchive()) {
            videoType = VideoType.ARCHIVE;
        } else {
            videoType = VideoType.LIVE;
        }
        setVideoType(videoType);
    }

    public void setSpinnerBackground(int spinnerId) {
        this.spinner.setBackgroundColor(spinnerId);
    }

    public VideoControllerView setVideoType(VideoType type) {
        this.videoType = type;
        reconfigure();
        return this;
    }

    /**
     * Only the inner root is hidden or shown; this view keeps its own visibility and can still
     * receive keys and touches.
     */
    public void setVisibility(int visibility) {
        this.root.setVisibility(visibility);
    }

    // 1024 = FLAG_FULLSCREEN, 2048 = FLAG_FORCE_NOT_FULLSCREEN
    @SuppressLint({"InlinedApi"})
    public void showNavigation(boolean shouldShow) {
        // Showing the bars drops fullscreen and forces the non-fullscreen state. Hiding them
        // reverses both and also hides the bars through the decor view on SDK 11 and above.
        if (shouldShow) {
            getActivityWindow().clearFlags(1024);
            getActivityWindow().addFlags(2048);
            return;
        }
        getActivityWindow().clearFlags(2048);
        if (Build.VERSION.SDK_INT >= 11) {
            // hide navigation and status bar, laid out as if the navigation were hidden
            getActivityWindow().getDecorView().setSystemUiVisibility(518);
        }
        getActivityWindow().addFlags(1024);
    }

    /**
     * Forces the window out of fullscreen, then restarts the countdown to the next fullscreen run.
     */
    public void showStatusBar() {
        getActivityWindow().addFlags(2048);
        removeCallbacks(this.enterFullScreen);
        postDelayed(this.enterFullScreen, this.controller.getFullscreenDelayMillis());
    }

    /**
     * A position only reaches the seek bar while the bar is on screen, no drag is in progress and
     * the controller is not seeking.
     */
    public void updateSeekBar(int progress) {
        if (this.seekBar.isShown() && this.canUpdateSeekBar && !this.controller.isSeeking()) {
            this.seekBar.setProgress(progress);
        }
    }

    /**
     * Playback controls of a bare player, for a view that is given no {@link VideoController}.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Carries the view's buttons, seek bar and feed chooser over to its {@link VideoController}
     * and keeps the state the view asks about: whether it plays and which feed is chosen.
     */
    class Controls {
        private final VideoController videoController;
        private final MediaPlayerControl player;
        /**
         * Play state for a controller given without a player. It is set by the three actions, and
         * ControllerPlayer.isPlaying reports it.
         */
        private boolean playing;
        /**
         * Index of the feed last chosen through goToFeed. It starts at 0, so selecting position 0
         * before any switch does nothing.
         */
        private int currentIndex;

        /**
         * @param player the player behind the controller, null if the controller is all there is
         */
        Controls(VideoController videoController, MediaPlayerControl player) {
            this.videoController = videoController;
            this.player = player != null ? player : new ControllerPlayer();
        }

        /**
         * Each action informs the controller, updates the play state and always returns true, so
         * the caller always updates the buttons.
         */
        boolean playAction() {
            videoController.onPlay();
            playing = true;
            return true;
        }

        boolean pauseAction() {
            videoController.onPause();
            playing = false;
            return true;
        }

        boolean stopAction() {
            videoController.onStop();
            playing = false;
            return true;
        }

        void closedCaptionAction() {
            // A tag that is null or false counts as off. So the first press sends true to the
            // controller and recolors the label as selected.
            boolean enable = !Boolean.TRUE.equals(VideoControllerView.this.cc.getTag());
            videoController.onCC(enable);
            VideoControllerView.this.onCC(enable);
        }

        /**
         * @return true if the feed is shared, and the view shows the shared feed's image
         */
        boolean shareAction() {
            if (!videoController.enableShare()) {
                return false;
            }
            videoController.onShare();
            return true;
        }

        /**
         * @return false if the controller keeps the controls shown (a delay of 0)
         */
        boolean isFullscreenEnabled() {
            return videoController.getFullscreenDelayMillis() != 0;
        }

        /**
         * Called from updateUI only while the controller is not seeking. The position moves the
         * bar through updateSeekBar's own checks; a duration of -1 leaves the duration label
         * unchanged.
         */
        void updateTime() {
            int position = videoController.getCurrentPosition();
            VideoControllerView.this.updateSeekBar(position);
            if (VideoControllerView.this.canUpdateSeekBar) {
                VideoControllerView.this.setTracking(position);
            }
            int total = videoController.getDuration();
            if (total != -1) {
                VideoControllerView.this.duration.setText(VideoControllerView.this.stringForTime(total));
            }
        }

        void seekBarChanged(int progress) {
            videoController.onSeek(progress);
        }

        /**
         * Null becomes an empty label; other names only lose surrounding whitespace.
         */
        String formatFeedName(String feedName) {
            return feedName != null ? feedName.trim() : "";
        }

        /**
         * @return the icon of the feed of the given name, 0 if no feed has that name
         */
        int getFeedIcon(String feedName) {
            // Returns the resource of the first feed whose name matches, checking names the same
            // way as the adapter: media feed type first, then the feed name.
            for (VideoFeed feed : videoController.getAllVideoFeeds()) {
                String name = feed.getPayload().getMediaFeedType();
                if (name == null) {
                    name = feed.getName();
                }
                if (name != null && name.equals(feedName)) {
                    return feed.getResourceId();
                }
            }
            return 0;
        }

        int getCurrentIndex() {
            return currentIndex;
        }

        MediaPlayerControl getPlayer() {
            return player;
        }

        /**
         * fromUser true means the spinner already shows the position, so it is not set again. When
         * fromUser is false, the selection is set in code after currentIndex is updated, so the
         * selection callback that follows sees no change. A position outside the feed list throws
         * from get.
         */
        void goToFeed(int position, boolean fromUser) {
            currentIndex = position;
            if (!fromUser) {
                VideoControllerView.this.spinner.setSelection(position);
            }
            videoController.onFeed(videoController.getAllVideoFeeds().get(position));
        }

        /**
         * Pauses through the controller, clearing the play state, without changing the play or
         * pause buttons.
         */
        void stopAndGoToFeed(int position) {
            pauseAction();
            goToFeed(position, true);
        }

        List<VideoFeed> getAllVideoFeeds() {
            return videoController.getAllVideoFeeds();
        }

        int getDuration() {
            return videoController.getDuration();
        }

        boolean isSeeking() {
            return videoController.isSeeking();
        }

        boolean hasCC() {
            return videoController.hasCC();
        }

        boolean enableShare() {
            return videoController.enableShare();
        }

        boolean showDuration() {
            return videoController.showDuration();
        }

        boolean showCurrentProgressTime() {
            return videoController.showCurrentProgressTime();
        }

        int getFullscreenDelayMillis() {
            return videoController.getFullscreenDelayMillis();
        }

        int getFullscreenDelayMillisAfterAudioChange() {
            return videoController.getFullscreenDelayMillisAfterAudioChange();
        }

        void onAttached() {
            videoController.onAttached();
        }

        /**
         * The controller seen as a player.
         */
        private class ControllerPlayer implements MediaPlayerControl {
            public void start() {
                playAction();
            }

            public void pause() {
                pauseAction();
            }

            public long getDuration() {
                return videoController.getDuration();
            }

            public long getCurrentPosition() {
                return videoController.getCurrentPosition();
            }

            public void seekTo(long pos) {
                videoController.onSeek((int) pos);
            }

            /**
             * Reflects the last play, pause or stop action, not the controller's real state.
             */
            public boolean isPlaying() {
                return playing;
            }

            // a controller does not report buffering
            public int getBufferPercentage() {
                return 0;
            }

            public boolean canPause() {
                return true;
            }

            /**
             * Seeking either way is allowed only when the controller knows a duration, that is,
             * when the duration is not -1.
             */
            public boolean canSeekBackward() {
                return videoController.getDuration() != -1;
            }

            public boolean canSeekForward() {
                return videoController.getDuration() != -1;
            }

            // 1024 = FLAG_FULLSCREEN
            public boolean isFullScreen() {
                return (VideoControllerView.this.getActivityWindow().getAttributes().flags & 1024) != 0;
            }

            /**
             * Passes the current state to showNavigation. For example, when fullscreen is on,
             * showNavigation(true) shows the bars and leaves fullscreen.
             */
            public void toggleFullScreen() {
                VideoControllerView.this.showNavigation(isFullScreen());
            }
        }
    }

    /**
     * A bare player seen as a {@link VideoController}.
     */
    private static class PlayerController extends BaseVideoController {
        private final MediaPlayerControl player;

        PlayerController(MediaPlayerControl player) {
            this.player = player;
        }

        @Override
        public void onPlay() {
            player.start();
        }

        @Override
        public void onPause() {
            if (player.canPause()) {
                player.pause();
            }
        }

        @Override
        public void onStop() {
            // The player interface has no stop call, so stopping pauses unconditionally, even when
            // canPause is false.
            player.pause();
        }

        @Override
        public void onSeek(int progress) {
            player.seekTo(progress);
        }

        @Override
        public int getDuration() {
            // The cast keeps the low 32 bits, so durations and positions past Integer.MAX_VALUE
            // ms, about 24.8 days, wrap around.
            return (int) player.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) player.getCurrentPosition();
        }
    }
}
