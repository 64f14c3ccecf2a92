package com.telrevo.qltv.mainPage;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ant.liao.GifView;
import com.mobclick.android.MobclickAgent;
import com.thotino.sztv.zxing.CaptureActivity;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bicycle.Bicyclemap;
import com.telrevo.qltv.bs.BsTabActivity;
import com.telrevo.qltv.bus.BusActivity;
import com.telrevo.qltv.busticket.BusTickets_Home_Activity;
import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.disclosure.activity.DisclosureMainActivity;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.live.LivesActivity;
import com.telrevo.qltv.news.ChannelCache;
import com.telrevo.qltv.news.NewNewsContentActivity;
import com.telrevo.qltv.news.NewsContentActivity;
import com.telrevo.qltv.news.NewsImageNewsDetailActivity;
import com.telrevo.qltv.news.NewsSubjectDetailActivity;
import com.telrevo.qltv.news.NewsTabActivity;
import com.telrevo.qltv.news.model.ImageNewsListItemModel;
import com.telrevo.qltv.news.model.SubjectModel;
import com.telrevo.qltv.news.service.OffLineDataService;
import com.telrevo.qltv.news.video.VideoNewsDetailsActivity;
import com.telrevo.qltv.news.video.VideoNewsModel;
import com.telrevo.qltv.newweb.NewWebActivity;
import com.telrevo.qltv.number.NumberMainActivity;
import com.telrevo.qltv.personInfo.PersonInfoEmailActivity;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.road.RoadActivity;
import com.telrevo.qltv.setting.PifuUesrTagCache;
import com.telrevo.qltv.setting.SettingActivity;
import com.telrevo.qltv.subway.MetroLineAcitivity;
import com.telrevo.qltv.subway.util.AbstractActivity;
import com.telrevo.qltv.subway.util.AppUtils;
import com.telrevo.qltv.subway.vote.ToupiaoActivity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DatabaseHelper;
import com.telrevo.qltv.util.DialogHelper;
import com.telrevo.qltv.util.FileUtil;
import com.telrevo.qltv.util.HttpClientUtil;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.IOUtils;
import com.telrevo.qltv.util.ImageLoader;
import com.telrevo.qltv.util.LogUtill;
import com.telrevo.qltv.util.StaticMethod;
import com.telrevo.qltv.util.widget.DragableViewGroup;
import com.telrevo.qltv.util.widget.GroupLocation;
import com.telrevo.qltv.util.widget.MyApplication;
import com.telrevo.qltv.util.widget.MyGridView;
import com.telrevo.qltv.util.widget.MyScollview;
import com.telrevo.qltv.violation.activity.PaperWebActivity;
import com.telrevo.qltv.weather.WeatherActivity;
import com.telrevo.qltv.weibo.WbActivity;
import com.telrevo.qltv.weibo.WeiboQuanActivity;
import com.telrevo.qltv.zhengwu.ZhengwuTabActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It shows the grid of module entries, the banner carousel, the header GIF and a
 * notification for unread private mail. Module clicks and the home view are reported through
 * mainPageStatis.
 */
public class MainPageActivity extends AbstractActivity implements View.OnClickListener {
	private static final String APP_VERSION = "version_code";
	public static final int CONTENT_TYPE_NEWS = 0;
	public static final int CONTENT_TYPE_SUBJECT = 1;
	public static final int CONTENT_TYPE_ZHENGWU = 2;
	public static final int CONTENT_TYPE_IMAGE = 3;
	public static final int CONTENT_TYPE_VIDEO = 4;
	private final String TAG = "MainPageActivity";
	/**
	 * Handler message codes. MAIN_RIGHT_GIF (7) goes to the same handler, so all three values must
	 * stay distinct.
	 */
	private static final int MSG_SHOW_MAIL = 1;
	private static final int MSG_SHOW_LIVE = 2;

	private Context context;

	private SharedPreferences share;
	private static final String LOGIN_COUNT = "login_count";
	/**
	 * The same id is used to post and to cancel, so each new mail notification replaces the
	 * previous one.
	 */
	private static final int NOTI_ID_MAIL = 99;
	private static final String VERSION_MD5 = "2.0";
	private NotificationManager notificationManager;
	private String mainpage_live = "";
	/**
	 * These match the "type" field of each banner item from main/banner/index. Items with any
	 * other type are skipped by parseData.
	 */
	private final int MAIN_PAGE_TYPE_NEWS = 1;
	private final int MAIN_PAGE_TYPE_PROGRAM = 5;
	private final int MAIN_PAGE_TYPE_AD = 99;
	private final int MAIN_PAGE_TYPE_SUBJECT = 4;
	private final int MAIN_PAGE_TYPE_IMAGE = 3;
	private final int MAIN_PAGE_TYPE_VIDEO = 2;
	private final int MAIN_RIGHT_GIF = 7;
	private ArrayList<ImageView> arraylist;
	private String backData;
	private String backNewsEmail;
	private DragableViewGroup viewGroup;
	private GroupLocation location;
	private ProgressBar progressBar;
	private GifView mGifView;
	private String mRightGifUrl;
	private String mGifUrl;
	private byte[] bytes;
	public static boolean isAppStart = false;

	MyApplication application = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create. It is cleared only in the exit dialog of onKeyDown.
		isAppStart = true;
		context = MainPageActivity.this;
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		setContentView(R.layout.main_page);
		application = (MyApplication) this.getApplicationContext();
		share = StaticMethod.getSharedPreferences(MainPageActivity.this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mainpage_live = share.getString("mainpage_live", "");
		findView();
		// findView must run first: initView and the handler use the views it looks up.
		initView();

		// 开启离线数据缓存
		if (Constant.offlineDate == 1 && Constant.networkConnection
				&& HttpConnUtil.isWifiAvailable(this))
			startService(new Intent(getApplicationContext(),
					OffLineDataService.class));
		// Runs on its own thread and reaches the UI only through the MAIN_RIGHT_GIF message.
		loadTitleView();
		//首页统计
		mainPageStatis("1");
	}

	/**
	 * The lottery task writes the response here instead of returning it, and postSuccess reads it
	 * from here.
	 */
	private String rsp;

	/**
	 * Fetches the header icon. The current time is appended to the query so every request URL is
	 * different. The GIF bytes are downloaded on this worker thread, and the handler only displays
	 * them.
	 */
	private void loadTitleView() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String url = Constant.IP + "main/headIcon/view?"
							+ System.currentTimeMillis();
					String rsp = HttpClientUtil.executePost(url,
							new HashMap<String, String>());
					JSONObject json = new JSONObject(rsp);
					// getJSONObject throws when "data" is absent, so a missing key ends in the
					// JSONException catch. Nothing is shown and nothing is retried.
					JSONObject tData = json.getJSONObject("data");
					if (tData != null) {
						mRightGifUrl = tData.getString("img");
						mGifUrl = tData.getString("linkurl");
						// An empty image URL skips both the download and the message, and the
						// header image stays unchanged.
						if (!TextUtils.isEmpty(mRightGifUrl)) {

							bytes = IOUtils.readBytes(new URL(mRightGifUrl));
							handler.sendEmptyMessage(MAIN_RIGHT_GIF);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void findView() {
		viewGroup = (DragableViewGroup) findViewById(R.id.main_page_group);
		location = (GroupLocation) findViewById(R.id.main_page_location);
		progressBar = (ProgressBar) findViewById(R.id.main_page_progress_bar);
		mGifView = (GifView) findViewById(R.id.main_right_image);
		Button rightBtn = (Button) findViewById(R.id.main_personal_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//首页统计
				mainPageStatis("8");
				Intent intent = new Intent(MainPageActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.main_left_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Until loadTitleView has stored a non-empty link, tapping this area does
						// nothing.
						if (!TextUtils.isEmpty(mGifUrl)) {
							Intent intent = new Intent(MainPageActivity.this,
									BaseAdWeb.class);
							intent.putExtra("URL", "" + mGifUrl);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Removes news titles not marked offline and every ECLECTRICITY_NEWS_LIST row. The exit
	 * handler in onKeyDown runs the same two statements, so keep them in step.
	 */
	private void clearCache() {

		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
		sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
		if (sql.isOpen()) {
			sql.close();

		}

	}

	private void openApk(String packageName, String apkClassName) {
		Intent mainIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}

	/**
	 * Called from every onResume, so each resume builds a fresh adapter and listener.
	 */
	private void buildGridView() {
		MyGridView gridView = (MyGridView) findViewById(R.id.gridview);
		MainPageDateAdapter adapter = new MainPageDateAdapter(MainPageActivity.this);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GridView gridView = (GridView) parent;
				// Dispatch is by the item's label text. A label that matches none of the branches
				// below does nothing on click.
				String label = (String) gridView.getItemAtPosition(position);
				Intent intent = new Intent();
				//资讯
				if (label.equals("资讯")) {
					ChannelCache cache = new ChannelCache(
							MainPageActivity.this);
					LogUtill.i("cache.isCache():" + cache.isCache());
					// The news tabs open only when the channel cache reports more than zero.
					// Otherwise the tap does nothing, and neither statistics nor cache clearing
					// happen.
					if (cache.isCache() > 0) {
						clearCache();
						mainPageStatis("2");
						intent.setClass(MainPageActivity.this,
								NewsTabActivity.class);
						startActivity(intent);
					}
					// 直播
				} else if (label.equals("直播")) {
					//首页统计
					mainPageStatis("3");
					intent.setClass(MainPageActivity.this,
							LivesActivity.class);
					startActivity(intent);
					//点播
				} else if (label.equals("点播")) {
					//首页统计
					mainPageStatis("3");
					intent.setClass(MainPageActivity.this,
							NumberMainActivity.class);
					startActivity(intent);
					//爆料
				} else if (label.equals("爆料")) {
					//首页统计
					mainPageStatis("4");
					intent.setClass(MainPageActivity.this,
							DisclosureMainActivity.class);
					startActivity(intent);
					//办事
				} else if (label.equals("办事")) {
					//首页统计
					mainPageStatis("4");
					intent.setClass(MainPageActivity.this,
							BsTabActivity.class);
					startActivity(intent);
					//官方发布
				} else if (label.equals("官方发布")) {
					//首页统计
					mainPageStatis("4");
					intent.setClass(MainPageActivity.this,
							WeiboQuanActivity.class);
					startActivity(intent);
					//长途购票
				} else if (label.equals("长途购票")) {
					//首页统计
					mainPageStatis("4");
					intent.setClass(MainPageActivity.this,
							BusTickets_Home_Activity.class);
					startActivity(intent);
					//体彩
				} else if (label.equals("体彩")) {
					// isLogin already shows the login prompt when it returns false, so nothing
					// more is done here.
					if (isLogin()) {

						BaseTask task = new BaseTask("登陆彩票，请稍后...",
								MainPageActivity.this) {

							@Override
							public String getData() throws Exception {
								JSONObject msg = new JSONObject();
								msg.put("USERID", Constant.userName);

								// 构造json数据
								JSONObject HEADER = new JSONObject();
								HEADER.put("TO", "MITENOTC");
								HEADER.put("FROM", "QL_TV");
								HEADER.put("VER", "1.00");
								HEADER.put("DES", "0");
								HEADER.put("CMD", "2001");

								JSONObject dic = new JSONObject();
								dic.put("HEADER", HEADER);
								dic.put("MSG", msg);

								com.telrevo.qltv.newweb.HttpClientUtil http = new com.telrevo.qltv.newweb.HttpClientUtil();
								rsp = http.sendProtocol(
										"http://api.mitenotc.com/index.php",
										dic.toString());
								// The result is handed over through the field rsp, not through
								// this return value.
								return null;
							}

							@Override
							public void onStateError(String resString) {

							}
						};
						Runnable postSuccess = new Runnable() {
							@Override
							public void run() {
								// An empty response, or a MSG object without "URL", leaves the
								// user on this screen.
								if (!TextUtils.isEmpty(rsp)) {
									JSONObject json;
									try {
										json = new JSONObject(rsp);
										JSONObject msg = json
												.getJSONObject("MSG");
										if (msg.has("URL")) {
											String url = msg.getString("URL");

											Intent intent = new Intent(
													MainPageActivity.this,
													NewWebActivity.class);
											intent.putExtra("url", url);
											startActivity(intent);

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						};
						task.execute(postSuccess);
					}
					//天气
				} else if (label.equals("天气")) {
					//首页统计
					mainPageStatis("5");
					intent.setClass(MainPageActivity.this,
							WeatherActivity.class);
					startActivity(intent);
					//违章查询
				} else if (label.equals("违章查询")) {

					// Past this check userId is non-zero, so the query carries a real user id.
					if (isLogin()) {

						intent.setClass(MainPageActivity.this,
								PaperWebActivity.class);
						intent.putExtra("url", Constant.IP
								+ "weizhang/main/index/?uid=" + Constant.userId);
						startActivity(intent);
					}
					
					//微博圈
				} else if (label.equals("微博圈")) {
					//首页统计
					mainPageStatis("7");
					intent.setClass(MainPageActivity.this, WbActivity.class);
					startActivity(intent);
				} else if (label.equals("公交")) {
					intent.setClass(MainPageActivity.this, BusActivity.class);
					startActivity(intent);
				} else if (label.equals("地铁")) {
					intent.setClass(MainPageActivity.this,
							MetroLineAcitivity.class);
					startActivity(intent);
				} else if (label.equals("路况")) {
					intent.setClass(MainPageActivity.this, RoadActivity.class);
					startActivity(intent);
				} else if (label.equals("政务")) {
					intent.setClass(MainPageActivity.this,
							ZhengwuTabActivity.class);
					startActivity(intent);
				} else if (label.equals("自行车")) {
					intent.setClass(MainPageActivity.this,
							Bicyclemap.class);
					startActivity(intent);
				} else if (label.equals("二维码")) {
					intent.setClass(MainPageActivity.this,
							CaptureActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A userId of 0 counts as not logged in. The first dialog button only closes the dialog and
	 * the second opens LoginActivity. The method returns false at once, without waiting for the
	 * user's choice.
	 */
	protected boolean isLogin() {
		if (Constant.userId == 0) {
			DialogHelper.showAlert(this, "您还没有登录，请登录后继续",
					new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainPageActivity.this,
									LoginActivity.class);
							startActivity(intent);

						}
					} });
			return false;
		} else {
			return true;
		}

	}

	/**
	 * id 说明: 首页 1 资讯 2 直播点播 3 办事生活 4 天气 5 微博圈 7 设置 8
	 * @param id
	 */
	private void mainPageStatis(final String id) {
		// Each call starts its own thread and does not wait for the result. An IOException is only
		// printed, and platform is always sent as "2".
		final String url = Constant.IP + "main/stat/moduleclick";
		final Map<String, String> params = new HashMap<String, String>();
		params.put("module", id);
		params.put("platform", "2");
		params.put("os", Constant.osVersion);
		params.put("device", Constant.deviceModel);
		params.put("version", Constant.appVersion);

		new Thread() {
			@Override
			public void run() {
				try {
					HttpClientUtil.executePost(url, params);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * The carousel and its dots stay invisible until MSG_SHOW_LIVE. With no network the progress
	 * bar is hidden because no banner data will arrive.
	 */
	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;
		String pid =	getIntent().getStringExtra("PID");

		PifuUesrTagCache cahce = new PifuUesrTagCache(context);
		if (AppUtils.isBlank(pid)&& cahce.isCache() ==1){
				cahce.querrByPid("1");
		}
		viewGroup.setVisibility(View.INVISIBLE);
		location.setVisibility(View.INVISIBLE);
		viewGroup.setLocation(location);
		if (!Constant.networkConnection)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Called from the worker thread started in onResume. It refreshes only when the response is
	 * non-empty and differs from the stored copy.
	 */
	private void downLoadLiveData() {
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			backData = HttpConnUtil.getHttpContent(Constant.IP
					+ "main/banner/index");
			SharedPreferences.Editor editor = share.edit();
			if (!TextUtils.isEmpty(backData)
					&& !backData.equals(mainpage_live)) {
				File folder = new File(Constant.IMAGE_CACHE_DIR);
				File[] files = folder.listFiles();
				try {
					// Removes cached images whose names contain "mainpage_", the prefix
					// addImageView gives to banner images, so pictures from the old banner set are
					// cleared.
					for (File f : files) {
						if (f.getName().contains("mainpage_")) {
							f.delete();
						}
					}
					// The new JSON is saved before parsing, so the next start can show it before
					// the network answers.
					editor.putString("mainpage_live", backData);
					editor.commit();
					parseData(backData);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * The slide list is rebuilt from scratch on each call, and slides keep the order of the "data"
	 * array. MSG_SHOW_LIVE is sent only when errorCode is "0", and carries the finished list.
	 */
	private void parseData(String mainPageData) {
		arraylist = new ArrayList<ImageView>();
		try {
			JSONObject jsonObj = new JSONObject(mainPageData);
			if (jsonObj.getString("errorCode").equals("0")) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					int type = jsonObject.getInt("type");
					switch (type) {
					case MAIN_PAGE_TYPE_NEWS:
						parseNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_VIDEO:
						parseVideoNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_IMAGE:
						parseImageNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_SUBJECT:
						parseSubjectData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_PROGRAM:
						parseColumnData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_AD:
						parseAdData(jsonObject);
						break;

					default:
						break;
					}
				}
				handler.obtainMessage(MSG_SHOW_LIVE, arraylist).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseNewsData(JSONObject jsonObject) {
		try {
			final String urlString = jsonObject.getString("img_url");
			final String link = jsonObject.getString("link");
			// The value is not used, but a missing "title" still throws here, so the item is then
			// left out of the carousel.
			jsonObject.getString("title");
			ImageView imageView = addImageView(urlString);
			final int id = jsonObject.getInt("id");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainPageActivity.this,
							NewNewsContentActivity.class);
					intent.putExtra("linkUrl", link);
					intent.putExtra("contentType", CONTENT_TYPE_NEWS);
					intent.putExtra("newsId", id);
					intent.putExtra("channelName", "首页推荐");
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseVideoNewsData(JSONObject jsonObject) {
		try {
			final String urlString = jsonObject.getString("img_url");
			final String link = jsonObject.getString("link");
			final String newsTitleString = jsonObject.getString("title");
			final int id = jsonObject.getInt("id");
			ImageView imageView = addImageView(urlString);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainPageActivity.this,
							VideoNewsDetailsActivity.class);
					VideoNewsModel videoNewsModel = new VideoNewsModel();
					// The model takes the numeric id as a string, for example 123 becomes "123".
					videoNewsModel.setId(String.valueOf(id));
					videoNewsModel.setTitle(newsTitleString);
					videoNewsModel.setContent("");
					videoNewsModel.setImgSrc(urlString);
					videoNewsModel.setDuration("");
					videoNewsModel.setDate("");
					videoNewsModel.setRecImgSrc("");
					videoNewsModel.setLink(link);
					intent.putExtra("model", videoNewsModel);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseImageNewsData(JSONObject jsonObject) {
		try {
			final String urlString = jsonObject.getString("img_url");
			final String link = jsonObject.getString("link");
			final String newsTitleString = jsonObject.getString("title");
			ImageView imageView = addImageView(urlString);
			final int id = jsonObject.getInt("id");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsImageNewsDetailActivity.class);
					ImageNewsListItemModel imageNewsListItemModel = new ImageNewsListItemModel();
					imageNewsListItemModel
							.setNewsIdString(String.valueOf(id));
					imageNewsListItemModel.setNewsTitleString(newsTitleString);
					imageNewsListItemModel.setImageSrcString(urlString);
					// Banner image news is always passed with type 0.
					imageNewsListItemModel.setType(0);
					imageNewsListItemModel.setLink(link);
					intent.putExtra("ImageNewsListItemModel",
							imageNewsListItemModel);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ads open the plain news content screen with only the link and the fixed channel name.
	 */
	private void parseAdData(JSONObject jsonObject) {
		try {
			final String urlString = jsonObject.getString("img_url");
			ImageView adImageView = addImageView(urlString);
			final String linkUrl = jsonObject.getString("link");
			adImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MainPageActivity.this,
							NewsContentActivity.class);
					intent.putExtra("linkUrl", linkUrl);
					intent.putExtra("channelName", "首页推荐");
					startActivity(intent);

				}
			});
			arraylist.add(adImageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseSubjectData(JSONObject jsonObject) {
		try {
			final String link = jsonObject.getString("link");
			final String title = jsonObject.getString("title");
			final String urlString = jsonObject.getString("img_url");
			ImageView imageView = addImageView(urlString);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsSubjectDetailActivity.class);
					SubjectModel model = new SubjectModel();
					model.setLink(link);
					model.setTitleString(title);
					intent.putExtra("SubjectModel", model);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 5 items open the vote screen, and the item's "id" is passed as the vote id string.
	 * "link" is read only to require that it exists.
	 */
	private void parseColumnData(JSONObject jsonObject) {
		try {
			final String urlString = jsonObject.getString("img_url");
			jsonObject.getString("link");
			ImageView imageView = addImageView(urlString);

			final String id = jsonObject.getString("id");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainPageActivity.this,
							ToupiaoActivity.class);
					intent.putExtra("voteid", id);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The URL is stored as the view's tag. The "mainpage_" name prefix must match the prefix that
	 * downLoadLiveData deletes, or old banner images are never cleared. FIT_XY stretches the image
	 * to fill the slide.
	 */
	private ImageView addImageView(String url) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader imageLoader = new ImageLoader(this);
		imageView.setTag(url);
		imageLoader.displayImageWithName(url, imageView, "mainpage_");
		return imageView;
	}

	private void getEmail(final int userId) {
		new Thread() {
			@Override
			public void run() {
				backNewsEmail = HttpRequest.getInstance().getEmail(userId);

				// Only a non-empty response is handed to the handler, which does the parsing and
				// the errorCode check.
				if (!backNewsEmail.equals("")) {
					handler.sendEmptyMessage(MSG_SHOW_MAIL);
				}

			}
		}.start();
	}

	private void showNotification(int number) {
		Intent toMailActivity = new Intent(context,
				PersonInfoEmailActivity.class);
		// Request code 0 and flags 0. A tap opens the private mail screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				toMailActivity, 0);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_small;
		// For example, number 3 gives the ticker "您有3条未读私信".
		notification.tickerText = "您有" + number + "条未读私信";
		notification.setLatestEventInfo(context, "智慧齐鲁", "您有" + number
				+ "条未读私信", pendingIntent);
		notificationManager.notify(NOTI_ID_MAIL, notification);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed and asks for confirmation. Only the positive button exits.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您确定要退出程序？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same cleanup as clearCache. After it the mail notification is
							// cancelled, the image cache is reset and isAppStart is cleared, and
							// only then is the app killed.
							DatabaseHelper databaseHelper = new DatabaseHelper(MainPageActivity.this);
							SQLiteDatabase sql = databaseHelper.getWritableDatabase();
							sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
							sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
							if (sql.isOpen()) {
								sql.close();
							}

							notificationManager.cancel(NOTI_ID_MAIL);
							FileUtil.initImageCache(context);
							isAppStart = false;
							Constant.killApp();
						}
					}
					);
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// 关掉轨迹球功能
		return true;
	}

	@Override
	public void onResume() {
		// Rebuilt on every resume, so the grid always has a fresh adapter.
		buildGridView();
		MobclickAgent.onResume(this);
		// Added on every resume, not only on create.
		Constant.activityList.add(this);
		new Thread() {
			@Override
			public void run() {
				// The stored banner JSON is parsed first so the carousel appears without waiting
				// for the network. A changed response is then parsed again, and the carousel is
				// redrawn a second time.
				if (!TextUtils.isEmpty(mainpage_live)) {
					parseData(mainpage_live);
				}
				// 检查网络(检查方法中已经做了网络是否连接的判断)
				downLoadLiveData();
			}
		}.start();
		// A cached unread count other than "" or "0" is shown directly, with no request. Otherwise
		// mail is fetched only for a logged-in user.
		if (!Constant.unReadNum.equals("") && !Constant.unReadNum.equals("0")) {
			showNotification(Integer.parseInt(Constant.unReadNum));
		} else if (Constant.userId != 0) {
			getEmail(Constant.userId);
		}
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_MAIL:
				try {
					JSONObject jsonObj = new JSONObject(backNewsEmail);
					// Constant.unReadNum and the notification change only when errorCode is "0"
					// and the count is above zero. A zero count leaves both as they were.
					if ("0".equals(jsonObj.getString("errorCode"))) {
						int noReadEmail = jsonObj.getJSONObject("list2")
								.getInt("noreadCount");
						if (noReadEmail > 0) {
							Constant.unReadNum = String.valueOf(noReadEmail);
							showNotification(noReadEmail);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_SHOW_LIVE:
				// 向布局中添加多张图片及下面的小点并显示
				ArrayList<ImageView> slides = (ArrayList<ImageView>) msg.obj;
				viewGroup.removeAllViews();
				location.removeAllViews();
				for (int i = 0; i < slides.size(); i++) {
					viewGroup.addView(slides.get(i));
				}

				location.init(slides.size(), R.drawable.main_point_on,
						R.drawable.main_point);
				viewGroup.setVisibility(View.VISIBLE);
				location.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				viewGroup.postInvalidate();
				MyScollview srcollView=(MyScollview) findViewById(R.id.main_scollview);
				// Scrolls back to the top each time the carousel is refilled.
				srcollView.scrollTo(0, 0);
				break;
			case MAIN_RIGHT_GIF:
				FinalBitmap finabitmap = FinalBitmap.create(MainPageActivity.this);
				finabitmap.display(mGifView, mRightGifUrl);
				// The bytes were downloaded in loadTitleView before this message was sent.
				mGifView.setGifImage(bytes);
				break;

			default:
				break;
			}
		}
	};
}
