/*
 * Builds the side menu: a five-entry list, a login button and an avatar whose look follows the
 * login flag saved in shared preferences, plus a version check at most once a day. onCreate must
 * run before onCreateView because it creates the preferences, image loader and progress dialog
 * that the view setup reads. handleVersionInfo parses a version-check JSON reply, picks an
 * up-to-date, optional-update or forced-download dialog, and stores the download URL in updateUrl
 * for showDownloadDialog. The download thread is given downloadHandler, and installApk opens the
 * installer only for a package signed like the running app.
 */
package com.android.icredit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.MenuAdapter;
import com.android.icredit.db.CollectDao;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.entity.LoginVO;
import com.android.icredit.entity.MenuVO;
import com.android.icredit.util.DownloadThread;
import com.android.icredit.util.ImageOptions;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.util.ProgressHelper;
import com.android.icredit.util.ScreenUtils;
import com.android.icredit.view.CirculeImageView;
import com.android.icredit.view.ICreditMsgDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LeftMenuFragment
 *
 * @Description: 侧滑菜单Fragment
 *
 */
public class LeftMenuFragment extends Fragment {

	private final static String PAGE_NAME = "LeftMenu";
	public final static String TAG = "LeftMenuFragment...";
	Context context;

	SharedPreferences prefs = null;
	private ListView menuList;
	private ProgressHelper sessionHelper;
	// user avatar and username
	CirculeImageView profileIcon;
	private ImageLoader imageLoader;
	Button loginButton;
	TextView userNameText;
	/**
	 * Empty means not logged in; "1" shows the avatar from the saved photo URL (onLoginSuccess
	 * sets it); any other non-empty value shows the default avatar.
	 */
	String loginFlag = "";
	private String photoUrl = "";
	ProgressDialog progressDialog = null;
	ProgressBar downloadProgressBar;
	String savePath;
	
	/**
	 * Parallel to menuTitles: entry i pairs menuIcons[i] with menuTitles[i], and onCreateView
	 * loops over menuIcons.length, so both arrays must keep the same length.
	 */
	private int[] menuIcons = { R.drawable.query_company,R.drawable.share_application,R.drawable.user_postbar,R.drawable.user_notification, R.drawable.user_personal };
	private int[] menuTitles = { R.string.leftmenu_inquery, R.string.leftmenu_share,R.string.leftmenu_usercommounity,R.string.leftmenu_usernotification,R.string.leftmenu_userpersonal };
	private List<MenuVO> menuItems;
	private MenuVO currentMenu;
	MenuAdapter menuAdapter;
	// data access object
	EvaluateDao evaluateDao = null;
	CollectDao collectDao = null;
	private Calendar calendar = null;
	
	ICreditMsgDialog updateDialog = null;
	ICreditMsgDialog downloadDialog = null;

	/**
	 * @Description 新创建LeftMenuFragment,使用默认构造函数
	 */
	public LeftMenuFragment() {

	}

	/**
	 * @param context
	 *            上下文参数
	 * @Description 构造一个新创建LeftMenuFragment
	 */
	public LeftMenuFragment(Context context) {
		// Replaced by getActivity() in onCreate(...) and again in onCreateView.
		this.context = context;
	}

	/**
	 * @Description fargment创建时调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// assign context
		this.context = getActivity();
		// create data access object
		evaluateDao = new EvaluateDao(context);
		collectDao = new CollectDao(context);
		// create a common progress dialog
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);

		// The image loader and preferences are created here, so onCreateView and onLoginSuccess,
		// which use them, must run after onCreate.
		imageLoader = ImageLoader.getInstance();
		// O_ICREDIT is the same preference file that LeftMenuNewFragment and MyCollectFragment
		// read.
		prefs = context.getSharedPreferences("O_ICREDIT", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends analytics page tracking under PAGE_NAME, pairing with onPageStart in onResume.
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	/**
	 * @Description fragment创建view时调用
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// assign context
		this.context = getActivity();
		// inflate layout xml to view
		View view = inflater.inflate(R.layout.fragment_left_menu, null);
		sessionHelper = new ProgressHelper(getActivity());
		// fill objects and bind listeners
		menuList = (ListView) view.findViewById(R.id.lv_menu);
		profileIcon = (CirculeImageView) view.findViewById(R.id.user_profile_icon);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		userNameText = (TextView) view.findViewById(R.id.tv_user_name);

		// A fresh list on each view creation, so a recreated view does not accumulate duplicate
		// entries.
		menuItems = new ArrayList<MenuVO>();
		// build array list for menu
		for (int i = 0; i < menuIcons.length; i++) {
			// currentMenu is only a scratch field; each pass assigns a new MenuVO, so the list
			// entries stay distinct objects.
			currentMenu = new MenuVO();
			currentMenu.setResId(menuIcons[i]);
			currentMenu.setResText(this.context.getResources().getString(menuTitles[i]));
			menuItems.add(currentMenu);
		}
		menuAdapter = new MenuAdapter(this.context, menuItems);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(menuItemClickListener);
		loginButton.setOnClickListener(loginClickListener);
		
		// update login state
		loginFlag = prefs.getString("userFlag", "");
		// available to show authenticated user info
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			// The login UI is updated only when the network is up; offline, the button and name
			// keep their layout defaults and only a toast appears.
			if (!"".equals(loginFlag)) {
				loginButton.setText(getResources().getString(R.string.leftmenu_userQuitlogin));
				loginButton.setBackgroundResource(R.drawable.redborderbutton);
				userNameText.setText(prefs.getString("nickName", ""));
				if ("1".equals(loginFlag)) {
					photoUrl = prefs.getString("photoUrl", "");

					// display avatar
					imageLoader.displayImage(photoUrl, profileIcon, ImageOptions.getDefaultOptions());
				} else {
					// clear avatar
					profileIcon.setImageResource(R.drawable.me_icon02);

				}
			}
		} else {
			Toast.makeText(this.context, this.context.getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
		}
		
		profileIcon.setOnClickListener(userIconClickListener);
		/*
		 * check version once per day
		 * */
		calendar = Calendar.getInstance();
		// DAY_OF_YEAR runs from 1 to 366, so the stored default 0 never matches and a first launch
		// always checks; for example, a stored 45 with today 46 triggers a check, while 46 and 46
		// skips it.
		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		int lastDay = prefs.getInt("CACHE_DAY", 0);
		if(currentDay!= lastDay){
			// The day is stamped only after a check starts online, so an offline view creation
			// leaves the old stamp and the next online one that day still checks.
			if(NetworkUtils.isNetworkAvailable(this.context)){
				checkForUpdate(false);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("CACHE_DAY", currentDay);
				editor.commit();
			}
		}
		return view;
	}

	/**
	 * @Description 菜单项点击事件
	 */
	public AdapterView.OnItemClickListener menuItemClickListener = new MenuItemClickListener(this);

	/**
	 * @Description 登录按钮点击事件
	 */
	public View.OnClickListener loginClickListener = new LoginClickListener(this);

	/**
	 * @Description 登录成功
	 */
	public void onLoginSuccess(LoginVO loginUser) {
		// update login user info
		SharedPreferences.Editor editor = prefs.edit();
		// Setting the flag to "1" makes a later onCreateView take the branch that loads the saved
		// photo URL.
		loginFlag = "1";
		editor.putString("userFlag", loginFlag);
		editor.putString("userThirdKey", loginUser.getKey());
		editor.putString("userSelfAccount", loginUser.getAccount());
		editor.putString("userEmail", loginUser.getEmail());
		editor.putString("nickName", loginUser.getName());
		editor.putString("photoUrl", loginUser.getPhoto_url());
		// commit writes synchronously, so the login data is stored before the UI below changes.
		editor.commit();
		// update login button ui
		loginButton.setText(context.getResources().getString(R.string.leftmenu_userQuitlogin));
		loginButton.setBackgroundResource(R.drawable.redborderbutton);

		imageLoader.displayImage(loginUser.getPhoto_url(), profileIcon, ImageOptions.getDefaultOptions());
		userNameText.setText(loginUser.getName());
		// select the first menu item
		menuAdapter.setSelectedPosition(0);
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * @Description 侧滑页面左侧用户图标点击事件
	 */
	public View.OnClickListener userIconClickListener = new UserIconClickListener(this);
	
	/**
	 * @Description 打开登录页面
	 */
	public void updateMenuState(boolean isShow) {
		// Casts the hosting context, so this method works only inside MainSlidingMenuActivity; any
		// other host throws ClassCastException.
		MainSlidingMenuActivity activity = (MainSlidingMenuActivity) context;
		activity.setTitle(getResources().getString(R.string.login_top_title));
		activity.switchFragment(20);
		menuAdapter.setSelectedPosition(10);
		menuAdapter.notifyDataSetChanged();
		// When isShow is true the sliding menu closes to reveal the content.
		if (isShow) {
			activity.getSlidingMenu().showContent();
		}
	}
		
	/**
	 * @Description 检查app版本
	 */
	private void checkForUpdate(boolean isUsedByUI) {
		CheckVersionTask task = new CheckVersionTask(this, isUsedByUI);
		task.execute(null, null, null);
	}
	
	/**
	 * Set by handleVersionInfo when a reply has a url key and read by showDownloadDialog; until
	 * such a reply arrives it stays null.
	 */
	private String updateUrl = null;
	
	/**
	 * @param apkPath
	 *            安装包路径
	 * @Description app更新安装
	 */
	void installApk(String apkPath) {
		// The file name is fixed, so apkPath names only the directory holding the package.
		File apkfile = new File(apkPath, "iCredit.apk");
		// Returns silently when the archive's signature or package name differs from the installed
		// app, so no installer opens.
		if (!isSignedLikeInstalledApp(apkfile)) {
			return;
		}
		// A package kept in the private cache must be readable by the installer.
		apkfile.getParentFile().setExecutable(true, false);
		apkfile.setReadable(true, false);
		Intent intent = new Intent();
		// NEW_TASK lets the context start the installer activity even when it is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private boolean isSignedLikeInstalledApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		// Reads the archive's signatures without installing it; a file that cannot be parsed
		// yields null and the check returns false.
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and the whole signature array must match; Arrays.equals
			// compares element by element in order, so a package with other signers or another
			// name fails.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @param title
	 *            提示消息标题
	 * @param jsonData
	 *            响应json数据
	 * @param isShowToast
	 *            是否显示提示
	 * @return none
	 * @Describe 处理版本信息的UI刷新handler
	 */
	void handleVersionInfo(String title, String jsonData, boolean isShowToast) {
		try {
			// Malformed JSON throws JSONException, which the catch at the end prints, and no
			// dialog is shown.
			JSONObject jsonObject = new JSONObject(jsonData);
			// check the key exists of "islatestversion"
			String isLatestVersion = null;
			// Every key is optional; a missing islatestversion or forceupdate stays null and
			// matches no branch below, so nothing shows. "Y" shows a dialog only when isShowToast
			// is true, "N" with forceupdate "1" starts the download dialog without asking, and "N"
			// with "0" offers the update.
			if (jsonObject.has("islatestversion")) {
				isLatestVersion = jsonObject.getString("islatestversion");
			}
			// check the key exists of "forceupdate"
			String isForceUpdate = null;
			if (jsonObject.has("forceupdate")) {
				isForceUpdate = jsonObject.getString("forceupdate");
			}
			// check exists of the key "url"
			if (jsonObject.has("url")) {
				// Stored in a field, not a local, because showDownloadDialog reads it later; a
				// reply without url keeps the previous value.
				updateUrl = jsonObject.getString("url");
			}

			// check the key exists of "content"
			String content = null;
			if (jsonObject.has("content")) {
				content = jsonObject.getString("content");
			}
			// is used by UI activity
			if ("Y".equals(isLatestVersion) && isShowToast) {
				// no need to update app version
				updateDialog = new ICreditMsgDialog.Builder(context)
						.setTitle(context.getResources().getString(R.string.version_update_tip))
						.setMessage(title)
						.setPositiveButton(context.getResources().getString(R.string.btn_confrim), new UpdateConfirmListener(this))
						.create();
				// ui set and show dialog
				updateDialog.setCanceledOnTouchOutside(false);
				// The dialog takes 4/5 of the screen width, e.g. 864 px on a 1080 px screen, with
				// wrapped height.
				Window dialogWindow = updateDialog.getWindow();
				int screenWidth = ScreenUtils.getScreenWidth(context);
				dialogWindow.setLayout(screenWidth * 4 / 5, LayoutParams.WRAP_CONTENT);
				updateDialog.show();
			} else if ("N".equals(isLatestVersion) && "1".equals(isForceUpdate)) {
				// show download dialog and auto download new package
				showDownloadDialog();
			} else if ("N".equals(isLatestVersion) && "0".equals(isForceUpdate)) {
				// Optional update: the content text goes into a custom view, and the user chooses
				// between the cancel button and update now.
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.dialog_update_info, null);
				updateInfoText = (TextView) view.findViewById(R.id.tv_update_info);
				updateInfoText.setText(content);
				// the result of version check is new version,ui set and reference
				// update dialog
				updateDialog = new ICreditMsgDialog.Builder(context)
						.setTitle(context.getResources().getString(R.string.version_update_tip))
						.setCustomView(view)
						.setPositiveButton(context.getResources().getString(R.string.version_update_cancel_tip),
								new UpdateCancelListener(this))
						.setNegativeButton(context.getResources().getString(R.string.version_update_now), new UpdateNowListener(this))
						.create();
				// ui set and show dialog
				updateDialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = updateDialog.getWindow();
				int screenWidth = ScreenUtils.getScreenWidth(context);
				int screenHeight = ScreenUtils.getScreenHeight(context);
				// This dialog takes 4/5 of both dimensions, e.g. 864 x 1536 px on a 1080 x 1920 px
				// screen.
				dialogWindow.setLayout(screenWidth * 4 / 5, screenHeight * 4 / 5);
				// Only the optional-update dialog gets a dismiss listener; the up-to-date dialog
				// has none.
				updateDialog.setOnDismissListener(new UpdateDismissListener(this));
				updateDialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Assigned in the optional-update branch; it holds the most recently inflated release-notes
	 * text view.
	 */
	TextView updateInfoText = null;

	public void showDownloadDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_progress_download, null);
		// Kept in a field so the bar outlives this method.
		downloadProgressBar = (ProgressBar) dialogView.findViewById(R.id.pb_update_down);
		downloadDialog = new ICreditMsgDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.version_updating_tip))
				.setCustomView(dialogView)
				.setPositiveButton(context.getResources().getString(R.string.version_update_cancel),
						new DownloadCancelListener(this))
				.create();
		// ui set and show dialog
		downloadDialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = downloadDialog.getWindow();
		int screenWidth = ScreenUtils.getScreenWidth(context);
		dialogWindow.setLayout(screenWidth * 4 / 5, LayoutParams.WRAP_CONTENT);
		downloadDialog.setOnDismissListener(new DownloadDismissListener(this));
		// The directory is resolved on every call, so if external storage has been unmounted since
		// the last download the internal cache is used.
		savePath = getDownloadDir(this.savePath);
		// The download starts on its own thread before the dialog shows; it uses updateUrl, so
		// handleVersionInfo must have stored one first, and it is handed downloadHandler.
		new Thread(new DownloadThread(this.updateUrl, savePath, this.downloadHandler)).start();
		downloadDialog.show();
		
	}
	
	/**
	 * Created at field initialization with this fragment, so it already exists before onCreate and
	 * can be passed to the download thread.
	 */
	private Handler downloadHandler = new VersionHandler(this); 
	
	private String getDownloadDir(String savePath) {
		String rootPath = "";
		String cacheDir = "";
		File sdCardDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			// 获取根目录
			sdCardDir = Environment.getExternalStorageDirectory();
			rootPath = sdCardDir + File.separator;
		} else {
			rootPath = context.getCacheDir() + File.separator; // 保存在内部存储器
		}
		// Either branch ends in a separator, giving <root>/icredit/ with a trailing separator,
		// ready for a file name to be appended.
		cacheDir = rootPath + "icredit" + File.separator;

		return cacheDir;
	}

}
