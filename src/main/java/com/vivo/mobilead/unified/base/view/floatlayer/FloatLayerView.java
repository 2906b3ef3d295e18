/*
 * Shows float layers for each scene from an ad's interaction configs, each layer appearing between
 * its start step and end step. bind stores the configs grouped by scene, along with the loader,
 * callback and listener. obtainView is then called with a rising step and returns a layer view to
 * add once the head config of the scene's queue is due, or null otherwise. startScheduler drives
 * the ending scene itself, calling obtainView once a second on the main thread and attaching each
 * result to the parser's container. complete and endScene stop the cycle, report an event and
 * release the motion object and the timer.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.parser.ConfigParser;
import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.loader.FloatLayerLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 浮层视图
 */
public class FloatLayerView extends FrameLayout {

	/**
	 * Holds the scene last passed to obtainView; endScene, reset and the focus check act on it.
	 */
	private int scene;
	private AdModel adModel;
	private AdWidgetClickListener callback;

	/**
	 * 按场景分组的浮层配置
	 */
	private LinkedHashMap<Integer, LinkedList<AdInteractInfo>> sceneMap;
	/**
	 * playing means a layer from the head config is out. started is set by complete, so obtainView
	 * stops the timer and returns null until endScene clears it. hidden means the current item was
	 * hidden because it was the group's only config.
	 */
	private boolean playing;
	private boolean started;
	private boolean hidden;
	private FloatLayerLoader viewLoader;
	private FloatLayerListener listener;
	private ScheduledExecutorService scheduler;
	private Handler handler;
	/**
	 * Step value fed to obtainView by the timer, one per second, and reset to 0 by each
	 * startScheduler.
	 */
	private int counter;
	private AdInteractInfo floatLayerConfig;
	private FloatLayerMotion motion;
	private View currentView;
	/**
	 * Layers shown since the last reset, passed to onReport, and zeroed by complete,
	 * startScheduler and when a group empties.
	 */
	private int showCount;
	private RelativeLayout floatLayer;

	public FloatLayerView(Context context) {
		super(context);
	}

	/**
	 * Clears the motion, playing and the cached config so the next obtainView call picks up the
	 * new queue head. It also reports the scene to onSceneChanged on every call, including calls
	 * through release.
	 */
	private void reset() {
		if (motion != null) {
			motion.destroy();
			motion = null;
		}

		if (listener != null) {
			listener.onSceneChanged(scene);
		}

		playing = false;
		floatLayerConfig = null;
	}

	/**
	 * 结尾场景失去焦点时结束浮层
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (scene == getFloatlayerEndingScene() && !hasFocus) {
			endScene();
		}
	}

	public static int getFloatlayerEndingScene() {
		return 2;
	}

	private void pauseView() {
		if (currentView instanceof LottieAnimView) {
			((LottieAnimView) currentView).pause();
		}
	}

	private void stopScheduler() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	/**
	 * A null or empty group map leaves any earlier sceneMap in place; if none was ever set,
	 * obtainView returns null.
	 */
	public void bind(AdModel adModel, FloatLayerLoader viewLoader, AdWidgetClickListener callback,
					 FloatLayerListener listener) {
		this.adModel = adModel;
		LinkedHashMap<Integer, LinkedList<AdInteractInfo>> groupMap = adModel.getGroupMap();
		if (groupMap != null && groupMap.size() > 0) {
			this.sceneMap = groupMap;
		}
		this.viewLoader = viewLoader;
		this.callback = callback;
		this.listener = listener;

	}

	public void release() {
		reset();
		stopScheduler();
	}

	/**
	 * 结束浮层
	 */
	public void endScene() {
		started = false;
		// Only a layer playing in the current scene ends here: the rest of that scene's queue is
		// dropped, the event is reported with the playing config's id, and everything is released.
		// Otherwise only started is cleared.
		if (sceneMap != null) {
			LinkedList<AdInteractInfo> group = sceneMap.get(scene);
			if (group != null && group.size() > 0) {
				if (playing) {
					group.clear();
					notifyListener(Base64DecryptUtils.decrypt(new byte[]{}, 123), floatLayerConfig != null ?
							floatLayerConfig.getInfoId() : "");
					release();
				}
			}
		}
	}

	/**
	 * 浮层全部完成
	 */
	public void complete() {
		showCount = 0;
		started = true;
		// A view hidden for a single-config group is shown again before the release.
		if (playing && hidden && currentView != null) {
			currentView.setVisibility(View.VISIBLE);
			hidden = false;
		}
		notifyListener(Base64DecryptUtils.decrypt(new byte[]{}, 81), floatLayerConfig != null ? floatLayerConfig.getInfoId() : "");
		release();
	}

	private void notifyListener(String event, String infoId) {
		if (listener != null) {
			listener.onEvent(event, infoId);
		}
	}

	public View obtainView(long step, int scene, View currentView) {
		this.currentView = currentView;
		if (!started) {
			this.scene = scene;
			LinkedList<AdInteractInfo> group = sceneMap == null ? null : sceneMap.get(scene);
			if (group != null) {
				int size = group.size();
				if (playing) {
					// Example: with the one-second timer, a config with start 3 and end 5 is shown
					// at step 3 and yields null at steps 4 and 5. At step 6 it is reported, reset
					// and removed, and the next config is tried on a later call.
					if (floatLayerConfig != null && floatLayerConfig.getEndTime() < step) {
						String infoId = floatLayerConfig.getInfoId();
						notifyListener(HexDecryptUtils.decrypt(new byte[]{-61}, 241), infoId);
						reset();
						group.remove(0);
						started = false;
					}
					//清理浮层。当没有可以取的数据时，一定要记得清理
					if (group.size() == 0) {
						if (hidden && currentView != null) {
							currentView.setVisibility(View.VISIBLE);
						}
						stopScheduler();
						showCount = 0;
					}
				} else if (group.size() > 0) {
					// The head config is cached across calls until it is shown and expires or
					// turns out invalid. An invalid head is dropped and the call returns null, so
					// the next call tries the new head.
					if (floatLayerConfig == null) {
						floatLayerConfig = group.get(0);
						if (floatLayerConfig == null) {
							return null;
						}
					}
					if (!floatLayerConfig.isValid()) {
						group.remove(0);
						floatLayerConfig = null;
						return null;
					}
					if (floatLayerConfig.getStartTime() <= step) {
						playing = true;
						// size was read before any removal in this call. With more configs queued,
						// the current Lottie item is only paused; with one left, it is flagged
						// hidden so complete or an emptied group can show it again.
						if (size > 1) {
							pauseView();
						} else {
							hidden = true;
						}
						if (currentView != null) {
							//隐藏列表中的当前项
							currentView.setVisibility(View.GONE);
						}
						motion = new FloatLayerMotion(getContext(), this.adModel, ScreenUtils.getOrientation(getContext()),
								this.callback, floatLayerConfig, viewLoader);
						showCount++;
						// If the motion has no layer view, playing stays true and null is
						// returned, and the config still expires at its end time.
						if (motion.getLayerView() != null) {
							floatLayer = motion.getLayerView();
							//添加上报监听
							floatLayer.getViewTreeObserver()
									.addOnPreDrawListener(
											new ViewTreeObserver.OnPreDrawListener() {
												@Override
												public boolean onPreDraw() {
													// The listener removes itself first, so onReport
													// fires once per shown layer, on its first draw.
													floatLayer.getViewTreeObserver()
															.removeOnPreDrawListener(this);
													if (null != listener) {
														listener.onReport(showCount,
																floatLayerConfig.getLayerId(),
																floatLayerConfig.getInfoId());
													}
													return true;
												}
											});
							return floatLayer;
						}
					}

				} else if (this.scene == getFloatlayerEndingScene()) {
					stopScheduler();
				}
			}
		} else {
			// After complete, each call shuts the timer down.
			stopScheduler();
		}
		return null;
	}

	/**
	 * 开启定时器
	 */
	public void startScheduler(final ConfigParser configParser) {
		if (sceneMap != null) {
			// Runs only when the ending scene has queued configs. endScene first ends any layer
			// still playing in the current scene.
			LinkedList<AdInteractInfo> group = this.sceneMap.get(getFloatlayerEndingScene());
			if (group != null && group.size() > 0) {
				endScene();
				counter = 0;
				showCount = 0;
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
				// Any earlier timer is shut down so only one ticks; the new one fires at once and
				// then every second.
				stopScheduler();
				scheduler = Executors.newScheduledThreadPool(1);
				scheduler.scheduleAtFixedRate(new SafeRunnable() {
					@Override
					public void safelyRun() {
						// Ticks run on the timer thread, so the work is posted to the main looper,
						// where views may be changed. currentView is passed as null, so no list
						// item is hidden.
						handler.post(new SafeRunnable() {
							@Override
							public void safelyRun() {
								View view = obtainView(counter++, getFloatlayerEndingScene(), null);
								if (view != null) {
									if (configParser != null) {
										View containerView = configParser.getView();
										if (containerView instanceof ViewGroup) {
											((ViewGroup) containerView).addView(view);
											configParser.onFloatLayerAdded();
										}
									}
								}
							}
						});
					}
				}, 0, 1, TimeUnit.SECONDS);
			}
		}
	}

	public RelativeLayout getCurrentFloatLayer() {
		return floatLayer;
	}

	/**
	 * Angle, speed and distance are read from the active motion and are 0 when no layer is active.
	 */
	public double getAngel() {
		if (motion != null) {
			return motion.getAngle();
		}
		return 0d;
	}

	public double getSpeed() {
		if (motion != null) {
			return motion.getSpeed();
		}
		return 0d;
	}

	public double getDistance() {
		if (motion != null) {
			return motion.getDistance();
		}
		return 0d;
	}

	public AdInteractInfo getFloatLayerConfigInfo() {
		return floatLayerConfig;
	}

	public interface FloatLayerListener {

		void onSceneChanged(int scene);

		void onReport(int showCount, int layerId, String infoId);

		/**
		 * Receives the event name chosen by endScene, complete or expiry, plus the config's info
		 * id, which is empty if there is no config.
		 */
		void onEvent(String decrypt, String place);
	}
}
