/*
 * Lets a user put a question to an expert, with optional pictures and video, and send it to the
 * server. onCreate reads an optional DisclosureModel for edit mode, finds the views, wires the
 * listeners and starts GetImageNewsListTask, which fills the expert list that sets eid. Pictures
 * come back through onActivityResult; getBitmap draws a scaled preview and uploadImage stores the
 * server path in mAleadyUploadUrls. baoLiao, or the send dialog's OK button, then sends eid, the
 * text and the first stored path through editDisclosue. Background threads share flags with the UI
 * thread: isUploadImage blocks sending and deleting during an upload, isAlreadVedioFinish blocks
 * sending during a video conversion, and handler messages carry the video and network-speed
 * results back.
 */
package com.telrevo.qltv.bs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handwin.android.plbapi.HWConvert;
import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.adapter.BsExpertAnswerListAdapter;
import com.telrevo.qltv.bs.model.BsExpertModel;
import com.telrevo.qltv.bs.model.BsExpertModels;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.disclosure.activity.DisclosureVideoActivity;
import com.telrevo.qltv.disclosure.activity.adapter.DisclosureFastinputAdapter;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.disclosure.http.RestService;
import com.telrevo.qltv.disclosure.model.DisclosureModel;
import com.telrevo.qltv.disclosure.model.DisclosureTypeModel;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.subway.util.AppUtils;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.subway.vote.ImageThreadLoader;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DialogHelper;
import com.telrevo.qltv.util.HttpClientUtil;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.ImageUtil;
import com.telrevo.qltv.util.LogUtill;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves this activity's own buttons, the send dialog's two buttons and the
 * picture popup's three buttons, switching on the view id.
 */
public class ExpertAnswerActivity extends BaseActivity implements
		OnClickListener {

	public static final String BUNDLE_IMAGE = "ExpertAskActivity.image";
	public static final String BUNLDE_CONETXT = "ExpertAskActivity.content";

	private static final String TAG = "ExpertAskActivity.tag";

	/**
	 * Name of the temporary file that downloadFile writes under the external storage folder to
	 * time the network, and that deleteFile removes afterwards.
	 */
	private static final String FILE_NAME = "text";

	private TextView mTitle;
	private Button mBackBtn, mRightBtn;
	private LinearLayout movie_cinema_layout;
	private ListView listview;
	private String mChannelId;
	private BsExpertAnswerListAdapter mListAdapter;
	private ArrayList<BsExpertModel> mMovieAreaList;
	private ImageView main_iv_left, main_iv_right;

	private EditText minfo;
	private Button sendOk, sendCancel;
	private Button bt_bytext, bt_byimage;
	private ImageView iv_pic1, iv_pic2, iv_pic3, iv_pic4;
	/**
	 * Preview slots 0 to 3, whose positions match the indexes of mUploadPictureUrl, so
	 * getBitmap(index) fills slot index. In create mode it holds the four layout views; in edit
	 * mode buildImageLayout adds four new views.
	 */
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	private LinearLayout mImageLayout;
	private LayoutInflater mInflater;
	HWConvert convert;
	private ImageView mVediaTips;
	/**
	 * 1 while the keyboard is meant to be hidden and 2 while it is shown; the text button flips
	 * between the two values.
	 */
	private int tip = 1;
	/**
	 * Picture paths in slot order: local file paths, or in edit mode the server urls from the
	 * model. onActivityResult refuses a path that is already in the list.
	 */
	private ArrayList<String> mUploadPictureUrl = new ArrayList<String>();
	/**
	 * Maps a local path to the imgfile path the server returned; in edit mode each existing url
	 * maps to itself. Its values are what gets submitted, and the picture button only acts while
	 * the map is empty.
	 */
	private HashMap<String, String> mAleadyUploadUrls = new HashMap<String, String>();
	/**
	 * Content uri of the row that captureImage inserts for the camera. It is the fallback when the
	 * camera returns no data, it is deleted if the camera is cancelled, and it is cleared once a
	 * picture is accepted.
	 */
	private Uri mImageUri;
	private final static int GET_IMAGE_FROM_CAMERA = 1;
	private final static int GET_IMAGE_FROM_FILE = 2;
	private String mFilePathString;
	private Context mContext;

	private EditText et_userphone;
	private DisclosureModel mUpateModle;
	private boolean isEdit;
	/**
	 * True from the moment uploadImage starts until its thread ends; sending, picking and deleting
	 * pictures check it.
	 */
	private boolean isUploadImage;

	private PopupWindow mShowDialog;
	/**
	 * Set by handler message 1 once createLiveVedio has a video id. When true, a successful
	 * submission opens DisclosureVideoActivity instead of finishing. Cancel, errors and onResume
	 * reset it.
	 */
	private boolean isAliveViedo;
	/**
	 * Bound in pixels on the longer side of a preview; getBitmap picks a sample size that brings
	 * the image near it.
	 */
	private static final int IMAGE_SIZE = 720;

	/**
	 * False while the uploadVedioFromFile thread is running; the submit button silently does
	 * nothing until it is true again.
	 */
	private boolean isAlreadVedioFinish = true;

	/**
	 * Result of the timed download in downloadFile, read by handler message 2 to decide whether
	 * the video chooser may open.
	 */
	private boolean isGoodNet = true;
	private final static int GET_VEDIO_FROM_FILE = 3;

	private final static int GET_VEDIO = 4;
	private int cursorWidth;
	private int mCurrentCheckedRadioLeft;
	private DisclosureFastinputAdapter mFastAdapter;
	private ArrayList<String> mFastinputstr;
	private List<DisclosureTypeModel> channelList = new ArrayList<DisclosureTypeModel>();

	/**
	 * Built when the activity is constructed, so its messages run on the main thread. Message 1
	 * comes from createLiveVedio, 2 from downloadFile and 4 from uploadVedioFromFile. Message 3 is
	 * the conversion progress, and it does nothing here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A live video id now exists, so the question is submitted at once; the success
			// callback then opens the video page because of the flag.
			case 1:
				isAliveViedo = true;
				addDisclosureTask();
				break;
			// The video chooser (dialog 2) opens only when a connection exists and the speed test
			// in downloadFile passed.
			case 2:
				boolean isNetWorkok = HttpConnUtil
						.checkNetworkConnectionState(mContext);
				if (isNetWorkok) {
					if (isGoodNet) {
						showDialog(2);
					} else {
						DialogHelper.showToast(mContext, "当前网速较慢，不建议视频上传，请稍后重试");
					}

				} else {
					DialogHelper.showToast(ExpertAnswerActivity.this,
							"网络异常，请检查您的网络，稍后重试！");
				}
				break;
			case 3:
				break;
			// The chosen video file got an id, so the tip icon marks that a video is attached.
			case 4:
				mVediaTips.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Video id from the add service. Background threads write it; the delete, re-upload, cancel
	 * and login prompts clear it; DisclosureVideoActivity receives it.
	 */
	private String videoId;
	/**
	 * Id of the chosen expert, taken from the intent extra or from a list click; addDisclosureTask
	 * refuses to send while it is blank.
	 */
	private String eid;
	/**
	 * Expert list endpoint that GetImageNewsListTask fetches once at start.
	 */
	private String URLString = Constant.IP + "banshi/question/experts";

	/**
	 * mContext must be set before initConponent, because edit mode builds image views that load
	 * through mContext. The bitmap cache must exist before any preview is drawn.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs_expert_answer_activity);
		mContext = this;
		mImageViewReference = new HashMap<String, Bitmap>();
		mInflater = LayoutInflater.from(this);
		initConponent();

	}

	/**
	 * 初始化组件
	 */
	private void initConponent() {
		// The order matters. getEditIntent sets isEdit, which both findView and initBody branch
		// on, and findView locates the buttons that initBody wires. The expert list fetch starts
		// last.
		mVediaTips = (ImageView) findViewById(R.id.vedio_tips);
		getEditIntent();
		findView();
		initBody();
		new GetImageNewsListTask().execute();
	}

	/**
	 * The list is created before initShowHide so that the adapter holds this same instance; the
	 * later addAll and notifyDataSetChanged then show the fetched experts.
	 */
	private void findView() {
		mMovieAreaList = new ArrayList<BsExpertModel>();

		initShowHide();

		mBackBtn = (Button) findViewById(R.id.uploaddisclosure_left_btn);

		mRightBtn = (Button) findViewById(R.id.uploaddisclosure_right_btn);
		mTitle = (TextView) findViewById(R.id.uploaddisclosure_middle_text);
		main_iv_left = (ImageView) findViewById(R.id.uploaddisclosure_main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.uploaddisclosure_main_iv_right);
		minfo = (EditText) findViewById(R.id.uploaddisclosure_content);

		bt_bytext = (Button) findViewById(R.id.uploaddisclosure_bt_bytext);
		bt_byimage = (Button) findViewById(R.id.uploaddisclosure_bt_byimage);
		mImageLayout = (LinearLayout) findViewById(R.id.uploaddisclosure_ll_pic);
		iv_pic1 = (ImageView) findViewById(R.id.uploaddisclosure_pic1);
		iv_pic2 = (ImageView) findViewById(R.id.uploaddisclosure_pic2);
		iv_pic3 = (ImageView) findViewById(R.id.uploaddisclosure_pic3);
		iv_pic4 = (ImageView) findViewById(R.id.uploaddisclosure_pic4);

		// An expert passed in the intent is fixed and the title shows the nickname; otherwise
		// tapping the title opens and closes the expert list.
		if (getIntent().getStringExtra("eid") != null) {
			eid = getIntent().getStringExtra("eid");
			mTitle.setText(getIntent().getStringExtra("nickname") + "");
		} else {
			mTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					initPopWindow();
				}
			});
		}

		// Edit mode: each existing picture is recorded both as shown and as already uploaded
		// (mapped to itself). It is therefore submitted again, and the picture button stays
		// blocked because the map is not empty.
		if (isEdit) {
			ArrayList<String> urls = new ArrayList<String>();
			String url;

			if (mUpateModle != null) {
				// imgnum must be numeric or parseInt throws. Example: imgnum "2" gives urls [img1,
				// img2] and map {img1→img1, img2→img2}. Indexes above 3 would add "" entries.
				int imgnum = Integer.parseInt(mUpateModle.getImgnum());
				for (int i = 0; i < imgnum; i++) {
					url = "";
					switch (i) {
					case 0:
						url = mUpateModle.getImg1();
						break;
					case 1:
						url = mUpateModle.getImg2();
						break;
					case 2:
						url = mUpateModle.getImg3();
						break;
					case 3:
						url = mUpateModle.getImg4();
						break;
					default:
						break;
					}
					urls.add(url);
					mUploadPictureUrl.add(url);
					mAleadyUploadUrls.put(url, url);
				}
				// The four layout slots are hidden; buildImageLayout adds its own four views, and
				// the return skips the create-mode slot setup below.
				iv_pic1.setVisibility(View.GONE);
				iv_pic2.setVisibility(View.GONE);
				iv_pic3.setVisibility(View.GONE);
				iv_pic4.setVisibility(View.GONE);
				minfo.setText(mUpateModle.getContent());
				buildImageLayout(urls);
				return;
			}
		} else {
			// The tags hold each slot's index, which the delete listener in initBody reads back as
			// the list position to remove.
			mImageViews.add(iv_pic1);
			iv_pic1.setTag(0);
			mImageViews.add(iv_pic2);
			iv_pic2.setTag(1);
			mImageViews.add(iv_pic3);
			iv_pic3.setTag(2);
			mImageViews.add(iv_pic4);
			iv_pic4.setTag(3);
		}

	}

	/**
	 * The expert list starts hidden. Tapping a row stores that expert's id and calls
	 * initPopWindow, which hides the list again because it is showing.
	 */
	private void initShowHide() {
		movie_cinema_layout = (LinearLayout) findViewById(R.id.movie_type_layout);
		listview = (ListView) findViewById(R.id.listview);
		mListAdapter = new BsExpertAnswerListAdapter(this, mMovieAreaList);
		listview.setAdapter(mListAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				eid = mMovieAreaList.get(position).getId();
				initPopWindow();

			}
		});
		movie_cinema_layout.setVisibility(View.GONE);
	}

	/**
	 * Toggles the expert list. isShown is also false when a parent view is hidden, and in that
	 * case the list is made visible.
	 */
	private void initPopWindow() {
		if (movie_cinema_layout.isShown()) {
			movie_cinema_layout.setVisibility(View.GONE);
			movie_cinema_layout.setFocusable(false);
		} else {
			movie_cinema_layout.setVisibility(View.VISIBLE);
			movie_cinema_layout.setFocusable(true);
		}
	}

	private void getCinemaList() {
	}

	/**
	 * 初始化界面的区域
	 */

	private void initBody() {
		// buildDialog also finds et_userphone, which the send dialog's OK branch of onClick reads.
		mDialog = buildDialog();

		mBackBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		bt_bytext.setOnClickListener(this);
		bt_byimage.setOnClickListener(this);
		// Only create mode gets delete listeners on the layout slots; edit mode's views get theirs
		// in buildImageLayout.
		if (!isEdit) {
			// 设置删除图片监听（最多4张）
			for (int i = 0; i < mImageViews.size(); i++) {
				mImageViews.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {

						DialogHelper.showAlert(ExpertAnswerActivity.this,
								"删除", "您确定删除吗？",
								new DialogInterface.OnClickListener[]{
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										},
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (isUploadImage) {
													DialogHelper
															.showToast(
																	mContext,
																	"图片正在上传，请稍后重试...");
												} else {
													// Deleting removes the path from both the list and
													// the map, then redraws all four slots from the list
													// so the pictures shift left. Example: paths [a, b]
													// and slot 0 deleted gives list [b]; slot 0 shows b
													// and slots 1 to 3 are hidden.
													int postion = (Integer) v
															.getTag();
													mAleadyUploadUrls.remove(mUploadPictureUrl
															.get(postion));
													mUploadPictureUrl
															.remove(postion);
													for (int index = 0; index < 4; index++) {
														if (index > mUploadPictureUrl
																.size() - 1) {
															mImageViews
																	.get(index)
																	.setVisibility(
																			View.GONE);
														} else {

															mImageViews
																	.get(index)
																	.setVisibility(
																			View.VISIBLE);
															mImageViews
																	.get(index)
																	.setImageBitmap(
																			getBitmap(index));

														}
													}

												}
											}
										} });

					}
				});

			}
		}
		// The quick-input adapter is built over an empty list.
		mFastinputstr = new ArrayList<String>();
		mFastAdapter = new DisclosureFastinputAdapter(this, mFastinputstr);

	}

	private void getEditIntent() {
		// A serialized DisclosureModel under this key switches the screen into edit mode and
		// supplies its text and pictures.
		mUpateModle = (DisclosureModel) getIntent().getSerializableExtra(
				"DisclosureMydiscloseDetailActivity.BUNDLE_DISCLOSURE_MODEL");
		if (mUpateModle != null) {
			isEdit = true;
		} else {
			isEdit = false;
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.uploaddisclosure_left_btn:
			finish();
			break;
		case R.id.uploaddisclosure_right_btn:
			// A click while a video conversion runs is ignored without any message; during a
			// picture upload a toast asks the user to wait.
			if (isAlreadVedioFinish) {
				if (isUploadImage) {
					DialogHelper.showToast(mContext, "图片正在上传，请稍后重试...");
				} else {
					addDisclosureTask();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

			break;

		case R.id.uploaddisclosure_bt_bytext:
			// tip 1 moves focus to the text box and shows the keyboard; tip 2 moves the cursor to
			// the end, clears focus and hides it. Each press swaps the button background.
			if (tip == 1) {
				tip = 2;
				minfo.requestFocus();
				bt_bytext.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.disclosure_fastinputsel));
				imm.showSoftInput(minfo, 0);
			} else if (tip == 2) {
				tip = 1;
				minfo.setSelection(minfo.getText().toString().length());// 将光标移至文字末尾
				minfo.clearFocus();
				bt_bytext.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.disclosure_keypadinputsel));

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.uploaddisclosure_bt_byimage:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (isUploadImage) {
				DialogHelper.showToast(mContext, "图片正在上传，请稍后重试...");
			} else {
				// A new picture is only offered while no finished upload exists and the network is
				// connected, so a second picture cannot be added once one has uploaded.
				if (mAleadyUploadUrls.size() < 1) {
					boolean isNetWorkok = HttpConnUtil
							.checkNetworkConnectionState(mContext);
					if (isNetWorkok) {
						/** 弹出默认的添加照片地址对话框 */

						showPop();
					} else {
						DialogHelper.showToast(ExpertAnswerActivity.this,
								"网络异常，请检查您的网络，稍后重试！");
					}
				}
			}

			break;
		case R.id.uploaddisclosure_bt_byvideo:
			// With a video already attached, edit mode refuses any change. Otherwise the user can
			// drop the video or drop it and start again; starting again runs the speed test in
			// downloadFile.
			if (!TextUtils.isEmpty(videoId)) {
				if (isEdit) {
					DialogHelper.showToast(mContext, "已经上传的视频信息不允许修改");
				} else {
					DialogHelper.showAlert(ExpertAnswerActivity.this, true,
							true, "提示", "请确定以下操作", "删除已选视频", "重新上传视频",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									videoId = null;
									fromUrl = null;
									mVediaTips.setVisibility(View.GONE);
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									videoId = null;
									fromUrl = null;
									mVediaTips.setVisibility(View.GONE);
									downloadFile();
								}
							});
				}
			} else {

				// No video yet: the speed test runs first, and its handler message 2 opens the
				// video chooser.
				downloadFile();
			}
			break;
		case R.id.uploaddisclosure_bt_canclesend:
			// Cancelling the send dialog discards a live video id so it is not attached to a later
			// submission.
			if (isAliveViedo) {
				videoId = null;
				isAliveViedo = false;
			}
			mDialog.dismiss();
			break;
		case R.id.uploaddisclosure_bt_oksend:
			RestService.statisticsBtn(3);
			String phonestr = et_userphone.getText().toString().trim();
			// The phone number is checked before any request. The task saves the phone number and
			// then creates the question from the map's stored paths.
			if (checkCellPhone(phonestr)) {
				BaseTask task = new BaseTask(this) {
					@Override
					public void onStateError(String resString) {
						DialogHelper.showToast(mContext, resString);
						isAliveViedo = false;
					}

					@Override
					public String getData() throws Exception {
						final String respString;
						// 更新手机号码
						RestService.updatePhone(et_userphone
								.getText().toString(), Constant.userId + "");
						Iterator<Map.Entry<String, String>> it = mAleadyUploadUrls
								.entrySet().iterator();
						ArrayList<String> urls = new ArrayList<String>();
						while (it.hasNext()) {
							Map.Entry<String, String> entry = it.next();
							urls.add(entry.getValue());
						}

						respString = editDisclosue(Constant.userId + "", eid,
								minfo.getText().toString(), urls);
						// getData returns "" when errorCode is 0 and a failure message for any
						// other code or for an unparseable empty reply; otherwise it returns null.
						try {
							JSONObject json = new JSONObject(respString);
							if (json.has("errorCode")) {
								int error = json.getInt("errorCode");
								if (error == 0) {
									return "";
								}
								return "添加内容失败，请稍后重试";
							}
						} catch (JSONException e) {
							if (TextUtils.isEmpty(respString)) {
								return "添加内容失败，请稍后重试";
							}
						}
						return null;
					}
				};
				task.execute(new Runnable() {
					@Override
					public void run() {
						// After success the user goes to the video page when a live video is
						// pending; otherwise a toast shows and the activity closes.
						if (isAliveViedo) {
							Intent intent = new Intent(
									ExpertAnswerActivity.this,
									DisclosureVideoActivity.class);
							intent.putExtra(
									"DisclosureVideoActivity.bundle",
									videoId);
							ExpertAnswerActivity.this.startActivityForResult(
									intent, GET_VEDIO);
							isAliveViedo = false;
						} else {
							DialogHelper.showToast(ExpertAnswerActivity.this,
									"提问成功！");
							finish();
						}
					}
				});
			} else {
				// An empty field and a malformed number get different messages; both clear the
				// live video flag.
				if ("".equals(et_userphone.getText().toString())) {
					DialogHelper.showToast(this, "请输入您的手机号码！");
					isAliveViedo = false;
				} else {
					DialogHelper.showToast(this, "对不起,您的手机号码不正确！");
					isAliveViedo = false;
				}

			}

			break;
		case R.id.persinal_data_pop_camera:
			mShowDialog.dismiss();
			mFilePathString = null;
			// The current time in milliseconds makes the title unique for each shot. captureImage
			// inserts the MediaStore row and launches the camera; if anything throws, a storage
			// toast is shown.
			mFilePathString = Constant.DOWNLOAD_DIR + "/"
					+ System.currentTimeMillis() + ".jpg";
			try {
				Uri takePhotoUri = captureImage(this, GET_IMAGE_FROM_CAMERA,
						mFilePathString,
						"Image capture by camera for "
								+ getString(R.string.app_name));
				if (takePhotoUri != null) {
					mImageUri = takePhotoUri;
				}
			} catch (Exception e) {
				DialogHelper.showToast(this, "存储打开失败，请确认SD卡是否安装正确");
			}
			break;
		case R.id.persinal_data_pop_gallery:
			mShowDialog.dismiss();
			// The gallery result comes back to onActivityResult under GET_IMAGE_FROM_FILE;
			// CATEGORY_OPENABLE restricts the choice to content that can be opened as a stream.
			Intent intentToFile = new Intent(Intent.ACTION_GET_CONTENT);
			intentToFile.setType("image/*");
			intentToFile.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intentToFile, GET_IMAGE_FROM_FILE);
			break;
		case R.id.persinal_data_pop_cancel:
			mShowDialog.dismiss();
			break;
		}
	}

	private String editDisclosue(String uid, String eid, String content,
			ArrayList<String> picUrls) {
		String httpContent = null;
		try {
			// Only the first path is sent as imgfile, and it is empty when there are no pictures.
			// The content is URL-encoded; for example "a b" becomes "a+b". The method returns null
			// when the request throws.
			String imgfile = "";
			if (picUrls != null && picUrls.size() > 0) {
				imgfile = picUrls.get(0);
			}
			httpContent = HttpConnUtil.getHttpContent(Constant.IP
					+ "banshi/question/create?uid="
					+ Constant.userId
					+ "&eid="
					+ eid
					+ "&content="
					+ URLEncoder.encode(content)
					+ "&imgfile="
					+ imgfile
			);
			LogUtill.i("addDiclosure response:" + httpContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpContent;

	}

	private void addDisclosureTask() {
		// The checks run in order: an expert must be chosen, the trimmed text must be non-blank,
		// and the user must be logged in. isLogin shows its own prompt and returns false when not
		// logged in.
		String info = minfo.getText().toString().trim();
		if (AppUtils.isBlank(eid)) {
			DialogHelper.showToast(this, "请选择专家");
		} else {
			if (AppUtils.isBlank(info)) {
				DialogHelper.showToast(this, "内容不能为空，请输入后提交");
				isAliveViedo = false;
			} else {
				boolean islogin = isLogin();
				if (islogin) {

					baoLiao(info);
				}

			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// The back animation plays only in create mode.
		if (mUpateModle == null) {
			this.overridePendingTransition(R.anim.back_in, R.anim.back_out);
		}
	}

	/**
	 * A dialog that cannot be cancelled. Its OK and cancel buttons route to this activity's
	 * onClick.
	 */
	private Dialog buildDialog() {
		Dialog mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(R.layout.disclosure_send_pop);
		mDialog.setCancelable(false);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.setCanceledOnTouchOutside(false);

		et_userphone = (EditText) mDialog
				.findViewById(R.id.disclosure_userphone);
		sendCancel = (Button) mDialog
				.findViewById(R.id.uploaddisclosure_bt_canclesend);
		sendOk = (Button) mDialog.findViewById(R.id.uploaddisclosure_bt_oksend);
		sendOk.setOnClickListener(ExpertAnswerActivity.this);
		sendCancel.setOnClickListener(ExpertAnswerActivity.this);

		return mDialog;
	}

	// 检查手机号码
	private boolean checkCellPhone(String cellPhoneNr) {
		// matches() needs the whole string to match: 11 digits that start with 1. Example: "1"
		// followed by ten digits passes; ten digits in total fail.
		String reg = "^[1][\\d]{10}";
		return startCheck(reg, cellPhoneNr);
	}

	private boolean startCheck(String reg, String input) {
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	/**
	 * Builds four views for edit mode. Views with an existing url load it through the disk-backed
	 * loader: a cached drawable is set at once, otherwise the listener sets it later. These views
	 * refuse deletion; the remaining views get a delete dialog.
	 */
	private void buildImageLayout(ArrayList<String> url) {

		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setTag(i);
			if (i < url.size()) {
				ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
				Drawable cachedImage = iamgeLoader.loadImage(url.get(i),
						new ImageLoadStartListener(imageView));
				if (cachedImage != null) {
					imageView.setImageDrawable(cachedImage);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.showToast(ExpertAnswerActivity.this,
								"对不起，已上传的资源不可删除哦！");
					}

				});
			} else {
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {

						DialogHelper.showAlert(ExpertAnswerActivity.this,
								"删除", "您确定删除吗？",
								new DialogInterface.OnClickListener[]{
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (isUploadImage) {
													DialogHelper
															.showToast(
																	mContext,
																	"图片正在上传，请稍后重试...");
												} else {
													// Unlike create mode, only the slots from the
													// deleted position onward are redrawn; earlier slots
													// keep their images.
													int postion = (Integer) v
															.getTag();
													mAleadyUploadUrls.remove(mUploadPictureUrl
															.get(postion));
													mUploadPictureUrl
															.remove(postion);
													for (int index = postion; index < 4; index++) {
														if (index > mUploadPictureUrl
																.size() - 1) {
															mImageViews
																	.get(index)
																	.setVisibility(
																			View.GONE);
														} else {

															mImageViews
																	.get(index)
																	.setVisibility(
																			View.VISIBLE);
															mImageViews
																	.get(index)
																	.setImageBitmap(
																			getBitmap(index));

														}
													}
												}
											}
										} });

					}
				});
			}
			mImageViews.add(imageView);
			// The width of 80 is in pixels, with 5 pixels on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					80, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			mImageLayout.addView(imageView, params);
		}
	}

	/**
	 * Keeps the target view so the loader can set the drawable once the image finishes loading.
	 */
	private class ImageLoadStartListener implements
			ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;

		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
		}

		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
		}
	}


	@Override
	protected void onResume() {
		// The live video flag is cleared each time the screen returns to the foreground. The
		// analytics calls are paired here and in onPause.
		isAliveViedo = false;
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public boolean isLogin() {
		// A userId of 0 means not logged in. Both buttons clear the video id; the second also
		// opens LoginActivity. The method returns false at once, without waiting for the user's
		// choice.
		if (Constant.userId == 0) {
			DialogHelper.showAlert(ExpertAnswerActivity.this,
					"您还没有登录，请登录后继续",
					new DialogInterface.OnClickListener[]{
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									videoId = null;

								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									videoId = null;
									Intent intent = new Intent(
											ExpertAnswerActivity.this,
											LoginActivity.class);
									startActivity(intent);
								}
							} });
			return false;
		}

		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = null;
		// Dialog 1 offers camera or gallery for pictures; dialog 2, opened from handler message 2,
		// offers recording or picking a video.
		switch (id) {
		case 1:
			builder.setTitle("选取上传图片");
			builder.setItems(new String[]{"拍照", "从媒体库中选取", "取消"},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mFilePathString = null;
							switch (which) {
							case 0:
								// Same camera path as the popup: a timestamped title, a MediaStore
								// row and the camera launch; any exception becomes a storage
								// toast.
								mFilePathString = Constant.DOWNLOAD_DIR + "/"
										+ System.currentTimeMillis() + ".jpg";
								Uri takePhotoUri;
								try {
									takePhotoUri = captureImage(
											ExpertAnswerActivity.this,
											GET_IMAGE_FROM_CAMERA,
											mFilePathString,
											"Image capture by camera for "
													+ getString(R.string.app_name));
									if (takePhotoUri != null) {
										mImageUri = takePhotoUri;
									}
								} catch (Exception e) {
									DialogHelper.showToast(
											ExpertAnswerActivity.this, "存储打开失败，请确认SD卡是否安装正确");
								}
								break;
							case 1:
								Intent intentToFile = new Intent(
										Intent.ACTION_GET_CONTENT);
								intentToFile.setType("image/*");
								startActivityForResult(intentToFile,
										GET_IMAGE_FROM_FILE);
								break;
							}
						}
					});
			dialog = builder.create();
			break;
		case 2:
			builder.setTitle("选取上传视频");
			builder.setItems(
					new String[]{"拍视频", "从媒体库中选取", "取消"},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// Gets a video id from the add service on a background thread;
								// handler message 1 then submits the question.
								createLiveVedio();

								break;
							case 1:
								// A picked video returns under GET_VEDIO_FROM_FILE and goes to
								// uploadVedioFromFile.
								Intent intent = new Intent(Intent.ACTION_PICK);
								intent.setType("video/*");
								Intent destIntent = Intent.createChooser(intent,
										" 选择档案 ");
								startActivityForResult(destIntent,
										GET_VEDIO_FROM_FILE);
								break;
							}
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 选择照片上传图片
	 */
	private void showPop() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.disclosure_uploaddisclosure_pop,
				null);
		mShowDialog = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mShowDialog.setOutsideTouchable(true);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowDialog.dismiss();
			}
		});
		view.findViewById(R.id.persinal_data_pop_camera).setOnClickListener(
				this);
		view.findViewById(R.id.persinal_data_pop_gallery).setOnClickListener(
				this);
		view.findViewById(R.id.persinal_data_pop_cancel).setOnClickListener(
				this);
		mShowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Connect timeout in milliseconds for the speed-test download.
	 */
	private static final int CONNECT_TIMEOUT = 3000;

	private Dialog mDialog;

	/**
	 * File path of the chosen video, which uploadVedioFromFile passes to HWConvert; it is cleared
	 * together with videoId.
	 */
	static String fromUrl;

	/**
	 * The thread POSTs to the video add service and, on HTTP 200, reads video_id from the JSON
	 * reply. A non-empty id sends handler message 1; the finally block shows an error toast
	 * whenever no id was obtained.
	 */
	private void createLiveVedio() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL("http://media-upload.example/api/video/add");

					conn = (HttpURLConnection) url.openConnection();
					Log.i("Json", "To add video");

					conn.setReadTimeout(60000);
					conn.setRequestMethod("POST");
					conn.setInstanceFollowRedirects(true);
					conn.setDoInput(true);
					conn.setDoOutput(true);

					// No fields are written; the stream is opened and closed, so an empty POST
					// goes out.
					DataOutputStream outStream = new DataOutputStream(
							conn.getOutputStream());
					outStream.flush();
					outStream.close();

					conn.connect();

					int res = conn.getResponseCode();
					if (res == HttpURLConnection.HTTP_OK) {
						Log.i("Json", " POST success to add video");
						try {
							InputStream inStream = conn.getInputStream();
							byte[] data = StreamTool.readInputStream(inStream);
							String str = new String(data);

							JSONObject dataJson = new JSONObject(str);
							videoId = dataJson.getString("video_id");
							Log.i("Json", "video_id:" + videoId);
							if (!TextUtils.isEmpty(videoId)) {
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							Log.e("Json", "receiveJsonString exception:" + e.getMessage());
						}

					} else {
						Log.i("Json", " POST failed " + res);
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					if (TextUtils.isEmpty(videoId)) {
						DialogHelper.showToast(mContext, "未知故障，请稍后重试");
					}
				}
			}
		}).start();
	}

	/**
	 * Reads a stream to its end in 1024-byte chunks, closes it and returns all the bytes. Callers
	 * turn them into text with the platform default charset.
	 */
	static class StreamTool {

		public static byte[] readInputStream(InputStream inStream)
				throws Exception {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			return outStream.toByteArray();
		}

	}

	/**
	 * Inserts an empty row into external images and passes its uri as EXTRA_OUTPUT so the camera
	 * writes there. The uri is returned so that onActivityResult can find the file when the camera
	 * returns no data.
	 */
	private Uri captureImage(
			Activity activity, int requestCode, String fileName, String desc)
			throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, desc);
		Uri imageUri = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		activity.startActivityForResult(intent, requestCode);
		return imageUri;
	}

	/**
	 * A null uri yields null; any other uri is resolved to a file path by ImageUtil.
	 */
	private String parseImgPath(Uri uri) {
		String path = null;
		if (uri != null) {
			path = ImageUtil.getPath(mContext, uri);
		}
		return path;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String url = null;
		boolean isValid = false;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_IMAGE_FROM_CAMERA:
			case GET_IMAGE_FROM_FILE:
				// Camera and gallery share this path. A data uri in the result wins; otherwise the
				// path comes from mImageUri. A missing or zero-length file has its row deleted and
				// is rejected.
				isValid = false;
				if (data != null && data.getData() != null) {
					mImageUri = data.getData();
					isValid = true;
					try {
						url = parseImgPath(mImageUri);
					} catch (Exception e) {
						isValid = false;
						e.printStackTrace();
					}
				} else {
					try {
						String temp = parseImgPath(mImageUri);
						if (!TextUtils.isEmpty(temp)) {
							File f = new File(temp);
							if (f.exists()) {
								if (f.length() == 0) {
									getContentResolver().delete(mImageUri, null,
											null);
									isValid = false;
								} else {
									url = temp;
									isValid = true;
								}
							} else {
								getContentResolver().delete(mImageUri, null, null);
								isValid = false;
							}
						} else {
							isValid = false;
						}
					} catch (Exception e) {
						isValid = false;
						e.printStackTrace();
					}
				}
				if (isValid) {
					if (mUploadPictureUrl.contains(url)) {
						DialogHelper.showToast(mContext, "不能选择同样的照片");
					} else {
						mUploadPictureUrl.add(url);
						if (isEdit) {
							// Slots below the number of finished uploads are already drawn. Only
							// the new path is shown and uploaded; a path already in the map, or one
							// that getBitmap dropped, is not uploaded.
							for (int index = mAleadyUploadUrls.size(); index < 4; index++) {

								if (index > mUploadPictureUrl.size() - 1) {
									mImageViews.get(index).setVisibility(View.GONE);
								} else if (!mAleadyUploadUrls.containsKey(url)) {
									mImageViews.get(index).setVisibility(View.VISIBLE);
									mImageViews.get(index).setImageBitmap(
											getBitmap(index));
									if (mUploadPictureUrl.contains(url)) {
										uploadImage(url);
									}
								}
							}
						} else {
							// Create mode example: with an empty map, path p makes the list [p].
							// At index 0, p is not in the map, so slot 0 shows getBitmap(0) and p
							// is uploaded; indexes 1 to 3 are past the end of the list and are
							// hidden.
							for (int index = mAleadyUploadUrls.size(); index < 4; index++) {

								if (index > mUploadPictureUrl.size() - 1) {
									mImageViews.get(index).setVisibility(View.GONE);
								} else if (!mAleadyUploadUrls.containsKey(url)) {
									mImageViews.get(index).setVisibility(View.VISIBLE);
									mImageViews.get(index).setImageBitmap(
											getBitmap(index));
									if (mUploadPictureUrl.contains(url)) {
										uploadImage(url);
									}
								}

							}
						}
						// The uri is cleared so that a later cancelled camera does not delete this
						// accepted picture's row.
						mImageUri = null;
					}
				}
				break;
			case GET_VEDIO_FROM_FILE:

				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					uploadVedioFromFile(uri);
				}

				break;
			case GET_VEDIO:
				// A successful return from the video page ends the question flow with the success
				// toast.
				finish();
				DialogHelper.showToast(mContext, "提问成功！");
				break;
			}

		} else if (requestCode == GET_IMAGE_FROM_CAMERA && mImageUri != null) {
			// The camera was cancelled: the placeholder row inserted by captureImage is deleted.
			getContentResolver().delete(mImageUri, null, null);
			mImageUri = null;
		}
	}

	/**
	 * Reads the DATA column of the picked video into fromUrl. The thread gets a video id, shows
	 * the tip via message 4, then converts the file with HWConvert while isAlreadVedioFinish stays
	 * false.
	 */
	private void uploadVedioFromFile(Uri uri) {
		if (uri != null) {

			ContentResolver mContentResolver = getContentResolver();
			Cursor mCursor = mContentResolver.query(uri, null, null, null,
					null);
			mCursor.moveToFirst();
			fromUrl = mCursor
					.getString(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			mCursor.close();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					isAlreadVedioFinish = false;
					int audioCodec = 5;
					int audioDestSamples = 8000;
					int audioDestBitRate = 64000;
					int audioDestChannels = 1;
					int videoCodec = 7;
					int videoDestWidth = -1;
					int videoDestHeight = -1;
					int videoQmin = 24;
					int videoQmax = 48;
					int videoGopSize = 12;
					// 512 * 1024 = 524288. The codec values are passed to HWConvert as they stand.
					int videoBitRate = 512 * 1024;
					int videoFps = 2;
					HttpURLConnection conn = null;
					try {
						URL url = new URL(
								"http://media-upload.example/api/video/add");

						conn = (HttpURLConnection) url.openConnection();
						Log.i("Json", "To upload video");

						conn.setReadTimeout(60000);
						conn.setRequestMethod("POST");
						conn.setInstanceFollowRedirects(true);
						conn.setDoInput(true);
						conn.setDoOutput(true);

						DataOutputStream outStream = new DataOutputStream(
								conn.getOutputStream());

						outStream.flush();
						outStream.close();

						conn.connect();

						int res = conn.getResponseCode();

						if (res == HttpURLConnection.HTTP_OK) {
							Log.i("Json", " POST success to add video");

							try {
								InputStream inStream = conn.getInputStream();

								byte[] data = StreamTool
										.readInputStream(inStream);
								String str = new String(data);

								JSONObject dataJson = new JSONObject(str);
								videoId = dataJson.getString("video_id");
								Log.i("Json", "video_id:" + videoId);
							} catch (Exception e) {
								Log.e("Json", "receiveJsonString exception:"
										+ e.getMessage());
							}
							if (!TextUtils.isEmpty(videoId)) {
								handler.sendEmptyMessage(4);
							}
						} else {
							Log.i("Json", " POST failed " + res);
						}

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}

					// Without an id no conversion runs; the flag is reset so that submitting works
					// again.
					if (TextUtils.isEmpty(videoId)) {
						DialogHelper.showToast(mContext, "未知故障，请稍后重试");
						isAlreadVedioFinish = true;

						return;
					}

					Log.d(TAG, "create convert");
					// 调用 转化操作
					convert = new HWConvert(fromUrl, videoId, audioCodec,
							audioDestSamples, audioDestBitRate,
							audioDestChannels, videoCodec, videoDestWidth,
							videoDestHeight, videoQmin, videoQmax, videoGopSize,
							videoBitRate, videoFps);
					boolean result = false;
					int percentage = 0;
					msg.what = 3;
					result = convert.start();
					if (result) {
						Log.d(TAG, "start success");
						// Polls once a second while the conversion runs. handleMessage is called
						// directly, so message 3 with its percentage in arg1 is handled on this
						// thread, where it does nothing.
						while (convert.isRunning()) {
							percentage = convert.getPercentage();
							msg.arg1 = percentage;
							handler.handleMessage(msg);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Both outcomes reset the flag so that the submit button responds again.
						isAlreadVedioFinish = true;
					} else {
						isAlreadVedioFinish = true;
						Log.d(TAG, "start fail");
					}

					convert.stop();
				}
			}).start();

		}
	}

	/**
	 * Decoded previews keyed by path, so redrawing after a deletion reuses them instead of
	 * decoding again.
	 */
	private HashMap<String, Bitmap> mImageViewReference;

	/**
	 * A cached bitmap is returned first. Otherwise a first decode reads only the bounds, and a
	 * second decode on a fresh stream applies the sample size. Each failure removes entry index
	 * from mUploadPictureUrl and returns null, so callers see the list shrink.
	 */
	private Bitmap getBitmap(int index) {
		Bitmap bitmap = null;
		LogUtill.i("addDiclosure mUploadPictureUrl.size:"
				+ mUploadPictureUrl.size() + ",index:" + index);
		String url = mUploadPictureUrl.get(index);
		if (mImageViewReference.containsKey(url)) {
			bitmap = mImageViewReference.get(url);
		} else {
			InputStream in = null;
			// 检查路径图片是否存在
			try {
				if (url != null && !url.equals("")) {
					// 将路径的图片缩放后保存
					try {
						in = new FileInputStream(url);
						// A file with no bytes available counts as invalid picture data.
						if (in.available() == 0) {
							DialogHelper.showToast(ExpertAnswerActivity.this,
									"图片数据无效");
							mUploadPictureUrl.remove(index);
							return bitmap;
						}
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null,
								options);
						// 重设inJustDecodeBounds值
						options.inJustDecodeBounds = false;
						// 检测图片能否被解码

						if (options.outWidth < 0 || options.outHeight < 0) {
							DialogHelper.showToast(getBaseContext(), "上传图片的类型必须是GIF,PNG,JPG格式");
							mUploadPictureUrl.remove(index);
							return bitmap;
						}

						// 加载到内存的bitmap
						int scale = 1;
						// Example: 3000x2000 is wider than tall, so scale = ceil(3000/720) =
						// ceil(4.17) = 5. For 600x800, ceil(800/720) = 2. Images up to 720 on both
						// sides keep scale 1.
						if (options.outWidth > IMAGE_SIZE
								|| options.outHeight > IMAGE_SIZE) {
							if (options.outWidth >= options.outHeight) {
								scale = (int) Math.ceil(options.outWidth
										/ (float) IMAGE_SIZE);
							} else {
								scale = (int) Math.ceil(options.outHeight
										/ (float) IMAGE_SIZE);
							}
						}
						options.inSampleSize = scale;
						// The bounds pass consumed the stream, so the file is opened again for the
						// real decode.
						in.close();
						in = new FileInputStream(url);
						bitmap = BitmapFactory.decodeStream(in, null,
								options);
						if (bitmap != null) {
							mImageViewReference.put(url, bitmap);
						}

					} catch (Exception ex) {
						DialogHelper.showToast(this, "图片错误");
						Log.e("载入图片出错", "" + ex.getMessage(), ex);
						mUploadPictureUrl.remove(index);
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = null;
						}
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								DialogHelper.showToast(this, e.getMessage());
							}
						}
					}
				} else {
					DialogHelper.showToast(this, "没有选择任何图片");
					mUploadPictureUrl.remove(index);
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						DialogHelper.showToast(this, e.getMessage());
					}
				}
			}

		}
		return bitmap;
	}

	/**
	 * The flag is set before the thread starts, so sending and deleting are blocked at once. On
	 * errorCode 0 with a non-empty data.imgfile, the local path maps to the server path; another
	 * code shows errorMsg. A JSON parse error still reaches the flag reset.
	 */
	private void uploadImage(final String url) {
		isUploadImage = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtill.i("uploadImage path url:" + url);
				String temp = HttpClientUtil.sendPost(ExpertAnswerActivity.this,
						RestService.OTHER_SERVER_URL + "disclosure/main/"
								+ "uploadimage", url);
				LogUtill.i("uploadImage response:" + temp + ":end");
				try {
					JSONObject json = new JSONObject(temp);
					if (json.has("errorCode")) {
						int error = json.getInt("errorCode");
						if (error == 0) {
							JSONObject data = json.getJSONObject("data");
							if (data.has("imgfile")) {
								String imgurl = data.getString("imgfile");
								LogUtill.i("uploadImage imgurl:" + imgurl);
								if (!TextUtils.isEmpty(imgurl)) {
									mAleadyUploadUrls.put(url, imgurl);
								}
							}
						} else {
							String errorMsg = json.getString("errorMsg");
							DialogHelper.showToast(ExpertAnswerActivity.this,
									errorMsg);
						}
					}
				} catch (JSONException e) {
					LogUtill.i("uploadImage e:" + e);
				}
				isUploadImage = false;
			}
		}).start();

	}

	/****
	 * 下载文件
	 **/
	private void downloadFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				long startTime = System.currentTimeMillis();
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					URL myURL = new URL(RestService.OUR_SERVER_URL
							+ "/baoliao/baoliao/download");
					conn = (HttpURLConnection) myURL.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.connect();
					is = conn.getInputStream();

					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + "YQTV", FILE_NAME);
					writeToFile(file, is);
				} catch (Exception e) {
				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (is != null)
							is.close();
					} catch (IOException e) {
					}
					// 网络连接时间判断
					long endTime = System.currentTimeMillis();
					long distance = endTime - startTime;
					// A round trip over 650 ms, or no response at all, counts as a slow network
					// for video upload.
					if (distance > 650 || is == null) {
						isGoodNet = false;
					} else {
						isGoodNet = true;
					}

					handler.sendEmptyMessage(2);
					deleteFile();
				}
			}
		}).start();
	}

	/**
	 * Copies the stream in BUFFER_SIZE chunks, flushing after each one. Returns true only after a
	 * full copy; an exception, such as a missing parent folder, returns false.
	 */
	private boolean writeToFile(File file, InputStream is) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int length = 0;
			while ((length = is.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, length);
				fos.flush();
			}
			return true;
		} catch (Exception e) {
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/** 删除文件 */
	private void deleteFile() {
		// Removes the speed-test file; the result of delete is ignored, so a missing file is not
		// an error.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "YQTV", FILE_NAME);
		file.delete();
	}


	/****
	 * 提交数据
	 *
	 */
	private void baoLiao(final String info) {
		RestService.statisticsBtn(3);
		BaseTask task = new BaseTask(ExpertAnswerActivity.this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
				isAliveViedo = false;
			}

			@Override
			public String getData() throws Exception {
				final String respString;

				Iterator<Map.Entry<String, String>> it = mAleadyUploadUrls.entrySet().iterator();
				ArrayList<String> urls = new ArrayList<String>();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					urls.add(entry.getValue());
				}

				respString = editDisclosue(Constant.userId + "", eid, info, urls);

				try {
					JSONObject json = new JSONObject(respString);
					if (json.has("errorCode")) {
						int error = json.getInt("errorCode");
						if (error == 0) {
							return "";
						}
						return "添加内容失败，请稍后重试";
					}
				} catch (JSONException e) {
					if (TextUtils.isEmpty(respString)) {
						return "添加内容失败，请稍后重试";
					}
				}
				return null;
			}
		};
		// On success this opens the video page when a live video is pending; otherwise it shows
		// the success toast and finishes.
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (isAliveViedo) {
					Intent intent = new Intent(ExpertAnswerActivity.this,
							DisclosureVideoActivity.class);
					intent.putExtra("DisclosureVideoActivity.bundle",
							videoId);
					ExpertAnswerActivity.this.startActivityForResult(intent,
							GET_VEDIO);
					isAliveViedo = false;
				} else {
					DialogHelper.showToast(ExpertAnswerActivity.this, "提问成功！");
					finish();
				}
			}
		});


	}

	/**
	 * Fetches the expert list once, behind a modal progress dialog. On errorCode 0 the JSON is
	 * parsed into BsExpertModels through Gson and appended to the list the adapter shares. Parse
	 * errors are only printed.
	 */
	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(ExpertAnswerActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}


		@Override
		protected String doInBackground(Integer[]... params) {
			String responseString = HttpConnUtil.getHttpContent(URLString);
			LogUtill.i("responseString:" + responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(String responseString) {
			super.onPostExecute(responseString);
			dialog.dismiss();
			Constant.NetworkFeedback state = Constant.NetworkFeedback.SUCCESS;
			// An empty reply marks the network as failed and skips parsing.
			if ("".equals(responseString)) {
				state = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {

				try {
					JSONObject json = new JSONObject(responseString);
					int error = json.getInt("errorCode");
					if (error == 0) {
						BsExpertModels models = JSONUtils.fromJson(responseString, new TypeToken<BsExpertModels>() {
						});
						if (models != null && models.getData() != null) {
							mMovieAreaList.addAll(models.getData());
						}
						mListAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
