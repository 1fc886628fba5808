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

/**
 * Player callback that fires the campaign's impression, ad-URL and per-second tracking for one
 * video-feed ad. Each flag makes its report fire once per playback or replay.
 */
public class a implements com.mintegral.msdk.playercommon.c {
	private static final String g_3 = "com.mintegral.msdk.videofeeds.c.a";
	private d o;
	private Context i_2;
	private Map<Integer, String> l;
	private b_2 m_2;
	private w n;
	private CampaignEx j;
	private String k;
	private boolean e;
	private boolean f;
	private boolean b_3;
	private boolean d;
	private boolean a_4;
	private boolean c_3;
	private int p = -1;
	private com.mintegral.msdk.videocommon.download.a h;

	public a() {}

	public a(com.mintegral.msdk.videocommon.download.a downloadListener, Context context,
			CampaignEx campaign, String unitId, d playListener) {
		this.h = downloadListener;
		this.i_2 = context;
		this.j = campaign;
		this.k = unitId;
		this.o = playListener;
		if (context != null) {
			m_2 = new b_2(context);
			n = w.a(i.a(context));
		}
		if (campaign != null) {
			l = campaign.getAdvImpList();
		}
	}

	/**
	 * @return the play listener
	 */
	public final d a() {
		return o;
	}


	/**
	 * 視頻播放开始
	 */
	@Override
	public void onPlayStarted(int length) {
		g.b(g_3, "onPlayStarted");
	}

	/**
	 * 視頻播放完成
	 */
	@Override
	public void onPlayCompleted() {
		g.b(g_3, "onPlayCompleted");
		// a_4 marks the first completion. Later completions report type 4 only when a replay has
		// reported its start (c_3), and then clear c_3 so the next replay can report again.
		if(!a_4) {
			com.mintegral.msdk.videocommon.d.a.a(i_2, j, 2, k);
			a_4 = true;
		} else {
			if(c_3) {
				com.mintegral.msdk.videocommon.d.a.a(i_2, j, 4, k);
				c_3 = false;
			}
		}
	}

	@Override
	public void OnBufferingEnd() {

	}

	@Override
	public void OnBufferingStart(String arg0) {
		if (o != null) {
			o.a("player buffer timeout");
		}
		g.b(g_3, "onBufferTimeOut");
		com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
				.b(j == null ? "" : j.getVideoUrlEncode());

	}

	@Override
	public void onPlayError(String errorStr) {
		// The flag d limits the error to one delivery to the listener, however many errors the
		// player raises.
		if (o != null && !d) {
			o.a(errorStr);
			this.d = true;
		}
		g.b(g_3, "onPlayError errorStr:" + errorStr);
		if (h != null) {
			h.a(true);
		}
		try {
			if (j != null && !TextUtils.isEmpty(errorStr) && this.i_2 != null) {
				int requestId = com.mintegral.msdk.base.utils.c.g();
				// The notice URL is used when present, otherwise the click URL. The same request
				// id goes into the event and into the value built from it.
				q eventTracker = new q("2000024", requestId,
						j.getNoticeUrl() != null ? j.getNoticeUrl() : j.getClickURL(), errorStr,
						com.mintegral.msdk.base.utils.c.a(this.i_2, requestId));
				if (n != null) {
					n.a(eventTracker);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayProgress(int time, int timeMS) {
		try {
			// Impression and ad-URL tracking run only before the first completion, so a replay
			// never counts them twice.
			if (!a_4) {
				try {
					// check start impression
					if (!e && j != null) {
						if (j.getTImp() != 0) {
							// The impression fires when the progress time reaches the smaller of
							// TImp and timeMS. With TImp 5 and timeMS 3 it fires at time 3, so a
							// clip shorter than TImp still counts. A TImp of 0 fires on the first
							// progress tick.
							int temp = Math.min(j.getTImp(), timeMS);
							if (time == temp) {
								a(j);
								b(j);
								if (o != null) {
									o.b();
								}
								e = true;
							}
						} else {
							a(j);
							b(j);
							e = true;
							if (o != null) {
								o.b();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// check adUrlList media
					if (j != null) {
						// Entries of the per-second map are removed once sent, so each one is
						// reported at most once. The whole ad URL list is used only when the map
						// is empty or null, and the flag f keeps it to a single send.
						if (l != null && l.size() > 0) {
							Iterator<Map.Entry<Integer, String>> it = l.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<Integer, String> entry = it.next();
								Integer key = entry.getKey();
								String value = entry.getValue();
								if (time == key.intValue()) {
									if (m_2 != null) {
										if (!TextUtils.isEmpty(value)) {
											com.mintegral.msdk.click.a.a(this.i_2, j, k, value, false, false);
											it.remove();
										}
									}

								}
							}
						} else if (j.getAdUrlList() != null && j.getAdUrlList().size() > 0
								&& !f) {
							for (String url : j.getAdUrlList()) {
								if (m_2 != null) {
									if (!TextUtils.isEmpty(url)) {
										com.mintegral.msdk.click.a.a(this.i_2, j, k, url, false, true);
									}

								}
							}
							f = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// common
			g.b(g_3, "onPlayStarted");
			// The first playback reports type 1 and replays report type 3, each once, guarded by
			// b_3 and c_3.
			if (!a_4) {
				if(!b_3) {
					com.mintegral.msdk.videocommon.d.a.a(i_2, j, 1, k);
					b_3 = true;
				}

			} else {
				if(!c_3) {
					com.mintegral.msdk.videocommon.d.a.a(i_2, j, 3, k);
					c_3 = true;
				}

			}
			if (h != null) {
				h.a(true);
			}
			g.b(g_3, "onPlayProgress timeCountDown:" + time);
			com.mintegral.msdk.c.b_2.a();
			com.mintegral.msdk.c.d videoSettingEntity = com.mintegral.msdk.c.b_2
					.c(com.mintegral.msdk.base.controller.a.d().j(), k);
			com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
					.a(j == null ? "" : j.getVideoUrlEncode(), time, timeMS,
					videoSettingEntity.g(), videoSettingEntity.f());
			// The same time on two progress ticks in a row means playback has stalled, so it is
			// reported like a buffering timeout.
			if (p == time) {
				com.mintegral.msdk.base.controller.b.a().a(com.mintegral.msdk.base.controller.a.d().h())
						.b(j == null ? "" : j.getVideoUrlEncode());
			}
			p = time;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * report imp
	 */
	private void a(CampaignEx campaign) {
		try {
			if (campaign != null) {
				if (!TextUtils.isEmpty(campaign.getImpressionURL())) {
					com.mintegral.msdk.click.a.a(this.i_2, campaign, k, campaign.getImpressionURL(), false, true);
					com.mintegral.msdk.base.common.a.c.b(k, this.j, "videofeeds");
				}
			}
			if (campaign != null) {
				final CampaignEx target = campaign;
				// The database update runs on its own thread to keep disk work off the player
				// callback. A failure there is only logged.
				new Thread(new Runnable() {
					public void run() {
						try {
							if (i_2 != null) {
								m.a(i.a(i_2)).b(target.getId());
							}
						} catch (Exception e) {
							g.d(g_3, "campain can't insert db");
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
	private void b(CampaignEx campaign) {
		try {
			if (campaign != null) {
				if (!TextUtils.isEmpty(campaign.getOnlyImpressionURL())) {
					// The send time is recorded under the URL in a shared map before the
					// only-impression URL is fired. Nothing is sent while that map is null.
					if (com.mintegral.msdk.videofeeds.b.a.d_3 != null) {
						com.mintegral.msdk.videofeeds.b.a.d_3.put(campaign.getOnlyImpressionURL(), System.currentTimeMillis());
						com.mintegral.msdk.click.a.a(this.i_2, campaign, k, campaign.getOnlyImpressionURL(), false, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onPlayProgressMS(int time, int timeMS) {
		g.b(g_3, "onPlayProgressMS");
	}

	@Override
	public void onPlaySetDataSourceError(String error) {
	}

}
