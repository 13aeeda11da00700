/*
 * Handles the news-detail response requested by NewsGridAdapter.fetchNewsDetail and chooses how to
 * open the entry. A successful response with ntype 6 and a non-empty content string starts the
 * full-screen video player, using content as the URL and the title if one is present. Every other
 * successful response opens NewsDetailsActivity with the stored nid.
 */
package app.goods;

import android.content.Context;
import android.content.Intent;

import app.task.ApiResponse;

import callback.ResponseCallback;

import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.NewsDetailsActivity;

class NewsDetailCallback implements ResponseCallback {

	private final Context context;
	private final ApiResponse task;
	final NewsGridAdapter owner;
	private final String nid;

	NewsDetailCallback(NewsGridAdapter owner ,ApiResponse task, Context context, String nid) {
		this.owner = owner;
		this.task = task;
		this.context = context;
		this.nid = nid;
	}

	@Override
	public void onSuccess() {

		// Only code 1000 with non-empty data counts as success; otherwise, and on failure, nothing
		// is opened.
		if (task.code == 1000 && task.data != null
				&& task.data.size() != 0) {

			if (task.data.get("ntype") != null
					&& !task.data.get("ntype").equals("")) {

				// ntype may arrive as a numeric string such as 6.0, so it is parsed as a float and
				// then truncated.
				int ntype = (int) Float.parseFloat(task.data.get("ntype")
						.toString());
				// type 6 is a video: play it full screen
				if (ntype == 6) {
					
					if (task.data.get("content") != null
							&& !task.data.get("content").equals("")) {

						String videoUrl = task.data.get("content").toString();
						String videoTitle = "";
						if (task.data.get("title") != null
								&& !task.data.get("title").equals("")) {
							videoTitle = task.data.get("title").toString();
						}

						// Sets the player's static full-screen flag before starting the activity.
						KSYunMediaPlayer.isFullScreen = true;

						KSYVideoPlayerFullScreenActivity.start(context, videoUrl,
								videoTitle);

					}else{
						
						Intent intent = new Intent(context,
								NewsDetailsActivity.class);
						intent.putExtra("nid", nid);
						context.startActivity(intent);
						
					}

				} else {
					Intent intent = new Intent(context,
							NewsDetailsActivity.class);
					intent.putExtra("nid", nid);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context,
						NewsDetailsActivity.class);
				intent.putExtra("nid", nid);
				context.startActivity(intent);
			}
		}

	}

	@Override
	public void onFailure() {
	}
}
