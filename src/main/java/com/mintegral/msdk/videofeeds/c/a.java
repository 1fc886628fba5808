/*
 * Turns the player callbacks for one feed video ad into reports that are sent only once. The
 * player calls onPlayProgress with the current second and the total length. Before the first
 * completion, it sends the impression and the per-second or list ad URLs. On every call, it
 * reports the play start (type 1) or replay start (type 3), calls a(true) on the download, and
 * forwards the progress to a controller. Boolean fields shared across callbacks hold what has been
 * sent, and onPlayCompleted switches the object from first play to replay mode.
 */
package com.mintegral.msdk.videofeeds.c;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.m;
import com.mintegral.msdk.base.b.w;
import com.mintegral.msdk.base.common.e.b_2;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.q;
import com.mintegral.msdk.base.utils.g;

import java.util.Iterator;
import java.util.Map;

public class a implements com.mintegral.msdk.playercommon.c {
	private static final String TAG = "com.mintegral.msdk.videofeeds.c.a";
	private d playListener;
	private Context context;
	private Map<Integer, String> advImpUrls;
	private b_2 reportSender;
	private w eventTable;
	private CampaignEx campaign;
	private String unitId;
	private boolean impressionReported;
	private boolean adUrlListReported;
	private boolean playStartReported;
	private boolean errorReported;
	private boolean firstPlayCompleted;
	private boolean replayStartReported;
	/**
	 * Starts at -1 so the first progress call cannot match it, since player seconds are not
	 * negative; two calls in a row with the same time trigger the controller's b call.
	 */
	private int lastProgressTime = -1;
	private com.mintegral.msdk.videocommon.download.a videoDownload;

	public a() {}

	/**
	 * With a null context, no report sender or event table is created, so the ad URL sends and the
	 * error event store are skipped. With a null campaign, advImpUrls stays null.
	 */
	public a(com.mintegral.msdk.videocommon.download.a videoDownload, Context context,
			CampaignEx campaign, String unitId, d playListener) {
		this.videoDownload = videoDownload;
		this.context = context;
		this.campaign = campaign;
		this.unitId = unitId;
		this.playListener = playListener;
		if (context != null) {
			reportSender = new b_2(context);
			eventTable = w.a(i.a(context));
		}
		if (campaign != null) {
			advImpUrls = campaign.getAdvImpList();
		}
	}

	/**
	 * @return the play listener
	 */
	public final d a() {
		return playListener;
	}


	/**
	 * 視頻播放开始
	 */
	@Override
	public void onPlayStarted(int length) {
		g.b(TAG, "onPlayStarted");
	}

	/**
	 * 視頻播放完成
	 */
	@Override
	public void onPlayCompleted() {
		g.b(TAG, "onPlayCompleted");
		// firstPlayCompleted marks the first completion. Later completions report type 4 only when a
		// replay has reported its start (replayStartReported), and then clear replayStartReported so
		// the next replay can report again.
		if(!firstPlayCompleted) {
			com.mintegral.msdk.videocommon.d.a.a(context, campaign, 2, unitId);
			firstPlayCompleted = true;
		} else {
			if(replayStartReported) {
				com.mintegral.msdk.videocommon.d.a.a(context, campaign, 4, unitId);
				replayStartReported = false;
			}
		}
	}

	@Override
	public void OnBufferingEnd() {

	}

	@Override
	public void OnBufferingStart(String message) {
		if (playListener != null) {
			// The listener always gets this fixed text; the message passed in by the player is
			// ignored.
			playListener.a("player buffer timeout");
		}
		g.b(TAG, "onBufferTimeOut");
		// An empty string stands in for the video URL when there is no campaign, so the controller
		// call still runs.
		com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
				.b(campaign == null ? "" : campaign.getVideoUrlEncode());

	}

	@Override
	public void onPlayError(String errorStr) {
		// The flag errorReported limits the error to one delivery to the listener, however many
		// errors the player raises.
		if (playListener != null && !errorReported) {
			playListener.a(errorStr);
			this.errorReported = true;
		}
		g.b(TAG, "onPlayError errorStr:" + errorStr);
		if (videoDownload != null) {
			videoDownload.a(true);
		}
		try {
			// The error event is stored only when there is a campaign, a non-empty message and a
			// context. Its URL is the notice URL, or the click URL when the notice URL is null.
			if (campaign != null && !TextUtils.isEmpty(errorStr) && this.context != null) {
				// The same request id names the event and is passed to c.a to build its last
				// field.
				int requestId = com.mintegral.msdk.base.utils.c.g();
				q event = new q("2000024", requestId,
						campaign.getNoticeUrl() != null ? campaign.getNoticeUrl() : campaign.getClickURL(), errorStr,
						com.mintegral.msdk.base.utils.c.a(this.context, requestId));
				if (eventTable != null) {
					eventTable.a(event);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayProgress(int time, int timeMS) {
		try {
			// This block runs only during the first playback, so replays never send the impression
			// or any ad URLs again.
			if (!firstPlayCompleted) {
				try {
					// check start impression
					if (!impressionReported && campaign != null) {
						if (campaign.getTImp() != 0) {
							int impressionTime = Math.min(campaign.getTImp(), timeMS);
							if (time == impressionTime) {
								reportImpression(campaign);
								markOnlyImpression(campaign);
								if (playListener != null) {
									playListener.b();
								}
								impressionReported = true;
							}
						} else {
							reportImpression(campaign);
							markOnlyImpression(campaign);
							impressionReported = true;
							if (playListener != null) {
								playListener.b();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each section has its own try, so a failed impression does not stop the URL
				// sends.
				try {
					// check adUrlList media
					if (campaign != null) {
						// Entries of the per-second map are removed once sent, so each one is
						// reported at most once. The whole ad URL list is used only when the map
						// is empty or null, and the flag adUrlListReported keeps it to a single send.
						if (advImpUrls != null && advImpUrls.size() > 0) {
							Iterator<Map.Entry<Integer, String>> it = advImpUrls.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<Integer, String> entry = it.next();
								Integer key = entry.getKey();
								String value = entry.getValue();
								// An entry is sent only when its key equals the current second and
								// its value is not empty. Empty values stay in the map, and
								// removing through the iterator avoids a
								// ConcurrentModificationException.
								if (time == key.intValue()) {
									if (reportSender != null) {
										if (!TextUtils.isEmpty(value)) {
											com.mintegral.msdk.click.a.a(this.context, campaign, unitId, value, false, false);
											it.remove();
										}
									}

								}
							}
						} else if (campaign.getAdUrlList() != null && campaign.getAdUrlList().size() > 0
								&& !adUrlListReported) {
							// Every non-empty URL is sent on the same call. Unlike the per-second
							// path, the last argument here is true.
							for (String url : campaign.getAdUrlList()) {
								if (reportSender != null) {
									if (!TextUtils.isEmpty(url)) {
										com.mintegral.msdk.click.a.a(this.context, campaign, unitId, url, false, true);
									}

								}
							}
							adUrlListReported = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// common
			g.b(TAG, "onPlayStarted");
			// The first playback reports type 1 and replays report type 3, each once, guarded by
			// playStartReported and replayStartReported.
			if (!firstPlayCompleted) {
				if(!playStartReported) {
					com.mintegral.msdk.videocommon.d.a.a(context, campaign, 1, unitId);
					playStartReported = true;
				}

			} else {
				if(!replayStartReported) {
					com.mintegral.msdk.videocommon.d.a.a(context, campaign, 3, unitId);
					replayStartReported = true;
				}

			}
			if (videoDownload != null) {
				videoDownload.a(true);
			}
			g.b(TAG, "onPlayProgress timeCountDown:" + time);
			com.mintegral.msdk.c.b_2.a();
			com.mintegral.msdk.c.d videoSettingEntity = com.mintegral.msdk.c.b_2
					.c(com.mintegral.msdk.base.controller.a.d().j(), unitId);
			// The time, the length and two values from the unit's video settings are forwarded.
			// Any exception is caught below, which also leaves lastProgressTime unchanged.
			com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
					.a(campaign == null ? "" : campaign.getVideoUrlEncode(), time, timeMS,
					videoSettingEntity.g(), videoSettingEntity.f());
			// The same second seen twice in a row gets the same controller b call as a buffering
			// start.
			if (lastProgressTime == time) {
				com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
						.b(campaign == null ? "" : campaign.getVideoUrlEncode());
			}
			lastProgressTime = time;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * report imp
	 */
	private void reportImpression(CampaignEx campaign) {
		try {
			if (campaign != null) {
				if (!TextUtils.isEmpty(campaign.getImpressionURL())) {
					com.mintegral.msdk.click.a.a(this.context, campaign, unitId, campaign.getImpressionURL(), false, true);
					// This record is made only when an impression URL exists, but the database
					// update below runs for any campaign.
					com.mintegral.msdk.base.common.a.c.b(unitId, this.campaign, "videofeeds");
				}
			}
			if (campaign != null) {
				// The database write runs on a new thread, off the player callback. A failure is
				// only logged.
				new Thread(new Runnable() {
					public void run() {
						try {
							if (context != null) {
								m.a(i.a(context)).b(campaign.getId());
							}
						} catch (Exception e) {
							g.d(TAG, "campain can't insert db");
						}
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * markOnlyImp
	 */
	private void markOnlyImpression(CampaignEx campaign) {
		try {
			if (campaign != null) {
				if (!TextUtils.isEmpty(campaign.getOnlyImpressionURL())) {
					// Both the timestamp in the shared static map, keyed by URL, and the send
					// happen only when that map exists.
					if (com.mintegral.msdk.videofeeds.b.a.d_3 != null) {
						com.mintegral.msdk.videofeeds.b.a.d_3.put(campaign.getOnlyImpressionURL(), System.currentTimeMillis());
						com.mintegral.msdk.click.a.a(this.context, campaign, unitId, campaign.getOnlyImpressionURL(), false, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onPlayProgressMS(int time, int timeMS) {
		g.b(TAG, "onPlayProgressMS");
	}

	@Override
	public void onPlaySetDataSourceError(String error) {
	}

}
