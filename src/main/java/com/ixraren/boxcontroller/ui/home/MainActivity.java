/*
 * Runs the remote-control screen. It builds the views, attaches the helper listener classes in
 * this package, connects to CoreManager, and turns button presses, touchpad gestures and
 * soft-keyboard typing into commands sent through coreSession. The package-private fields
 * (coreService, coreSession, popWindow, inputEdit, lastText, disconnectNotified and the tip views)
 * are state shared with those helpers. Core-service events arrive through onStateChanged and
 * through messages to mainActivityHandler, and both call back into the show and hide methods here.
 * onCreate must find the views before initCoreService, because the device popup is built around
 * deviceNameText and rightButton.
 */
package com.ixraren.boxcontroller.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.boxcontroller.control.TouchPadView;
import com.ixraren.boxcontroller.coreservice.ConnectionManager;
import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.coreservice.StateListener;
import com.ixraren.boxcontroller.ui.InputEditText;
import com.ixraren.boxcontroller.ui.PopWindow;
import com.ixraren.boxcontroller.util.KeyStates;
import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.util.VibratorHelper;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, StateListener {

	/**
	 * Command channel to the box. It is taken from coreService in initCoreService and is null
	 * before then.
	 */
	public ConnectionManager coreSession;
	CoreManager coreService = null;
	Vibrator vibrator;

	/**
	 * Text already sent from the edit box. ImeTextWatcher compares each change against it, and
	 * hideKeyboard resets it to empty.
	 */
	String lastText = "";
	/**
	 * True while the input bar and soft keyboard are meant to be showing; it decides how Back,
	 * onPause and onResume treat the keyboard.
	 */
	private boolean inputActive = false;
	/**
	 * Set after a disconnect toast so that later disconnect events stay quiet; cleared when a
	 * device is discovered.
	 */
	boolean disconnectNotified = false;

	/**
	 * Built lazily by showMorePopup and set back to null on dismiss, so each opening rebuilds its
	 * content.
	 */
	private PopupWindow moreWindow;
	PopWindow popWindow = null;
	private RelativeLayout titleLayout;
	private TextView discoveryTitleView;
	TextView deviceNameText;
	private ImageView rightButton;
	private View userGuideView;
	private LinearLayout textSurroundingLayout;
	private RelativeLayout keyboardLayout;

	InputEditText inputEdit;

	/**
	 * Receives the core service's UI messages and the delayed tip-hiding message 201.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainActivityHandler = new MainActivityHandler(this);

	/**
	 * Builds nothing if a popup already exists, and shows nothing itself; toggleMorePopup shows it
	 * afterwards. With autoDismiss, a touch on the content closes the popup and its buttons are
	 * wired.
	 */
	private void showMorePopup(int menuResId, final boolean autoDismiss) {
		if (moreWindow == null) {
			LayoutInflater inflater = getLayoutInflater();
			View contentView = inflater.inflate(menuResId, null);
			// 设置PopupWindow的View
			moreWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// Keeps the soft keyboard hidden while the popup is open.
			moreWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			contentView.setOnTouchListener(new PopupTouchListener(this, autoDismiss));
			if (autoDismiss) {
				setupMorePopup(contentView);
			}
		}
	}

	private void setupMorePopup(View contentView) {
		Button btnVibrate = (Button) contentView
				.findViewById(ResourceHelper.getId(this, "btn_close_vib"));
		final View btnClose = contentView.findViewById(ResourceHelper.getId(this,
				"btn_close_tv"));

		// CoreManager.isForeground is read as the stored vibration setting, so the button always
		// offers the opposite action.
		if (CoreManager.getInstance().isForeground()) {
			btnVibrate.setText(ResourceHelper.getString(this,
					"more_close_vibration"));
		} else {
			btnVibrate.setText(ResourceHelper.getString(this,
					"more_open_vibration"));
		}
		btnVibrate.setOnClickListener(new VibrateClickListener(this, btnVibrate));
		btnClose.setOnTouchListener(this);
		btnClose.setOnClickListener(this);
	}

	/**
	 * Needs the title views from initViews, since PopWindow is built around deviceNameText and
	 * rightButton; coreSession is read only after init has run.
	 */
	private void initCoreService() {
		coreService = CoreManager.getInstance();
		coreService.setConnectionListener(this);
		coreService.setListener(new CoreConnectionListener(this));
		coreService.init(this, mainActivityHandler);
		coreSession = coreService.getConnection();

		popWindow = new PopWindow(this, deviceNameText, rightButton,
				mainActivityHandler);
		popWindow.restart(true);
	}

	/**
	 * 初始化顶部Title
	 */
	private void initTitleViews() {
		titleLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this,
				"rl_title_device"));
		discoveryTitleView = (TextView) findViewById(ResourceHelper.getId(this,
				"rl_title_discovery"));
		deviceNameText = (TextView) findViewById(ResourceHelper.getId(this,
				"tv_title_device"));
		rightButton = (ImageView) findViewById(ResourceHelper.getId(this,
				"btn_right"));
		// Tapping the device title opens the device list, or shows a no-network toast.
		titleLayout.setOnClickListener(new WifiClickListener(this));

	}

	private TouchPadView touchPad;
	/**
	 * Tip and overlay views read by the touchpad handlers and by MainActivityHandler.
	 */
	View touchTips, flingUpView, flingDownView, flingLeftView, flingRightView,
			translucentLayer;
	private FrameLayout moreButton;
	private FrameLayout volumeUpButton;
	private FrameLayout volumeDownButton;
	private FrameLayout homeButton;
	private FrameLayout backButton;
	private FrameLayout menuButton;
	private ImageView backImage;

	private int shortAnimTime;
	private AlphaAnimation fadeAnimation;

	private void initViews() {
		initTitleViews();

		userGuideView = findViewById(ResourceHelper
				.getId(this, "user_guide"));
		userGuideView.setOnClickListener(this);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		keyboardLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this,
				"keyboard_layout"));
		textSurroundingLayout = (LinearLayout) findViewById(ResourceHelper.getId(
				this, "text_surrounding"));
		textSurroundingLayout.setOnClickListener(this);

		inputEdit = (InputEditText) findViewById(ResourceHelper.getId(this,
				"edit_sendstring"));

		// Plain text with no suggestions, and no fullscreen extract UI for the keyboard.
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// textWatcher is a field initializer, so it already exists here even though it is declared
		// further down.
		inputEdit.addTextChangedListener(textWatcher);
		inputEdit.setOnEditorActionListener(new EditorActionListener(this));
		inputEdit.setOnKeyListener(new KeyListener(this));

		// Touches on the edit box are consumed, so tapping it does not move its cursor.
		inputEdit.setOnTouchListener(new ConsumeTouchListener(this));

		shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// Fades from opaque to clear and keeps its end state once finished.
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setDuration(shortAnimTime);

		touchTips = findViewById(ResourceHelper.getId(this, "touch_tips"));
		touchPad = (TouchPadView) findViewById(ResourceHelper.getId(this,
				"touchPad"));

		// The touchpad's own listener only hides the touch tips; gestures go to the direction and
		// click handlers below.
		touchPad.setOnTouchListener(new TouchTipsListener(this));
		touchPad.setActionDo(new TouchPadDirectionHandler(this));

		touchPad.setActionClick(new TouchPadActionHandler(this));

		translucentLayer = findViewById(ResourceHelper.getId(this,
				"ll_translucent"));
		flingUpView = findViewById(ResourceHelper.getId(this, "flings_up"));
		flingDownView = findViewById(ResourceHelper.getId(this, "flings_down"));
		flingLeftView = findViewById(ResourceHelper.getId(this, "flings_left"));
		flingRightView = findViewById(ResourceHelper.getId(this, "flings_right"));

		moreButton = (FrameLayout) findViewById(ResourceHelper.getId(this,
				"layout_more"));
		moreButton.setOnClickListener(this);
		backImage = (ImageView) findViewById(ResourceHelper.getId(this, "img_back"));
		backImage.setOnClickListener(this);
		volumeUpButton = (FrameLayout) findViewById(ResourceHelper.getId(this, "btn_volume_up"));
		// Volume, home, back and menu use this activity's onTouch for press-and-hold keys rather
		// than click listeners.
		volumeUpButton.setOnTouchListener(this);
		volumeDownButton = (FrameLayout) findViewById(ResourceHelper.getId(this, "btn_volume_down"));
		volumeDownButton.setOnTouchListener(this);
		homeButton = (FrameLayout) findViewById(ResourceHelper.getId(this, "btn_common_home"));
		homeButton.setOnTouchListener(this);
		backButton = (FrameLayout) findViewById(ResourceHelper.getId(this, "btn_common_back"));
		backButton.setOnTouchListener(this);
		menuButton = (FrameLayout) findViewById(ResourceHelper.getId(this, "btn_common_menu"));
		menuButton.setOnTouchListener(this);

	}

	/**
	 * Called on each touchpad touch-down to clear any arrow tips still visible.
	 */
	final void hideFlingTips() {
		hideView(flingUpView);
		hideView(flingDownView);
		hideView(flingLeftView);
		hideView(flingRightView);
	}

	/**
	 * Only a showing popup is dismissed and dropped; one that is built but not showing is kept.
	 */
	final void dismissMorePopup() {
		if (moreWindow != null && moreWindow.isShowing()) {
			moreWindow.dismiss();
			moreWindow = null;
		}
	}

	/**
	 * The device-list button is visible only while the network is available.
	 */
	private void updateRightButton() {
		if (coreService.isNetworkAvailable()) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	private void restoreVibrate() {
		// Vibration defaults to on when nothing is stored.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		CoreManager.getInstance().setForeground(sp.getBoolean("is_vibrate", true));
	}

	/**
	 * On first launch the guide stays visible and the launch is recorded; on every later launch
	 * the guide is hidden at once.
	 */
	private void handleUserGuide() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		boolean showGuide = sp.getBoolean("use_guide", true);
		if (showGuide) {
			sp.edit().putBoolean("use_guide", false).commit();
		} else {
			userGuideView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int idRes = v.getId();
		// IDs are looked up by name at runtime, so a chain of comparisons stands in for a switch.
		if (ResourceHelper.getId(this, "user_guide") == idRes) {
			userGuideView.setVisibility(View.GONE);
		} else if (ResourceHelper.getId(this, "layout_more") == idRes) {
			toggleMorePopup(v, ResourceHelper.getLayout(this,
					"layout_more"), true);
		} else if (ResourceHelper.getId(this, "text_surrounding") == idRes) {
			// Closes the input bar locally and also sends Back to the box.
			hideKeyboard();
			if (coreSession != null) {
				coreSession.sendCommand(KeyEvent.KEYCODE_BACK);
			}
		} else if (ResourceHelper.getId(this, "img_back") == idRes) {
			dismissMorePopup();
			finish();
		} else if (ResourceHelper.getId(this, "btn_close_tv") == idRes) {
			dismissMorePopup();
		} 
	}

	private void toggleMorePopup(View anchorView, int morePopupResId,
			boolean autoDismiss) {
		// Tapping More while the popup shows closes it; otherwise the popup is built if needed and
		// shown below the tapped view.
		if (moreWindow != null && moreWindow.isShowing()) {
			dismissMorePopup();
		} else {
			showMorePopup(morePopupResId, autoDismiss);
			// 设置好参数之后再show
			moreWindow.showAsDropDown(anchorView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayout(this,
				"activity_main_ppbox"));

		// Order matters: views come first, then hideKeyboard (which needs inputEdit and
		// keyboardLayout), then the core service (which needs the title views), then
		// updateRightButton (which needs coreService).
		initViews();
		hideKeyboard();
		initCoreService();
		updateRightButton();
		restoreVibrate();
		handleUserGuide();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// coreService is set to null after release, and the helper listeners read it directly.
		if (coreService != null) {
			coreService.release();
			coreService = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only a first Back event is handled here, and it is always consumed. With the input bar
		// open it closes the bar and sends Back to the box; otherwise it finishes the activity. A
		// held Back with repeat count 1 goes to super, as do all other keys.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (inputActive) {
				hideKeyboard();
				if (coreSession != null) {
					coreSession.sendCommand(KeyEvent.KEYCODE_BACK);
				}
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any remote key still held gets its key-up, so no key-down is left unpaired while the
		// screen is away.
		resetRemoteKeys();

		if (inputActive) {
			Log.i("MainActivity", "onPause(),to hide SoftInput");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String deviceName = CoreManager.getInstance().getDeviceName();
		deviceNameText.setText(deviceName);
		// The keyboard hidden in onPause is shown again only if input is still active and the edit
		// box has window focus.
		if (inputActive) {
			if (inputEdit.hasWindowFocus()) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputEdit,
						InputMethodManager.SHOW_FORCED);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Press-and-hold for the volume, home, back and menu buttons: DOWN sends a key down and starts
	 * repeating, UP (or a cancel) stops and sends key up. Returns false so the click listeners on the same views
	 * still run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The key is still sent when no device is found; the toast is only a warning.
			if (!coreService.isDeviceFound()) {
				showToast(ResourceHelper.getString(this, "device_disconnected"));
			}

			// 11 means the view has no remote key
			int index = KeyStates.indexOf(v.getId(), this);
			if (index == 11) {
				break;
			}
			// A missed UP leaves the slot pressed; release it before pressing again so down/up
			// stay paired.
			if (KeyStates.pressed[index]) {
				KeyStates.stopRepeat(index);
				KeyStates.sendKey(KeyStates.upCodes[index]);
				KeyStates.pressed[index] = false;
			}

			// 启动震动
			VibratorHelper.vibrate(vibrator);
			// The slot is marked pressed before sending, so UP or resetRemoteKeys will later send
			// the matching key-up; repeating starts after the key-down.
			KeyStates.pressed[index] = true;
			KeyStates.sendKey(KeyStates.downCodes[index]);

			KeyStates.startRepeat(index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			index = KeyStates.indexOf(v.getId(), this);
			if (index == 11) {
				break;
			}
			// Repeating stops first, and key-up goes only if the slot is pressed, so a second UP
			// or CANCEL sends nothing.
			KeyStates.stopRepeat(index);
			if (KeyStates.pressed[index]) {
				KeyStates.sendKey(KeyStates.upCodes[index]);
				KeyStates.pressed[index] = false;
			}
			break;
		}

		return false;
	}

	/**
	 * Hides discoveryTitleView and shows titleLayout; showDeviceTitle does the opposite.
	 */
	public void showDiscoveryTitle() {
		discoveryTitleView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
	}

	public void showDeviceTitle() {
		titleLayout.setVisibility(View.GONE);
		discoveryTitleView.setVisibility(View.VISIBLE);
	}

	/**
	 * One Toast is reused, so a new message replaces the current text instead of creating another
	 * toast.
	 */
	void showToast(final String info) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}

	private Toast toast;

	/**
	 * Guarded by inputActive, so repeated requests do nothing. Focus is requested before
	 * showSoftInput, and any exception is only printed.
	 */
	public void showKeyboard() {
		try {
			if (!inputActive) {
				inputActive = true;
				keyboardLayout.setVisibility(View.VISIBLE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputEdit.requestFocus();
				imm.showSoftInput(inputEdit, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideKeyboard() {
		try {
			// lastText is cleared before setText(null), so the watcher compares two empty strings
			// and sends no delete.
			inputActive = false;
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

			keyboardLayout.setVisibility(View.GONE);

			lastText = "";
			inputEdit.setText(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slots 0 to 10 are the keys KeyStates tracks, and 11 is the no-key value from indexOf. Each
	 * slot has its repeat stopped and, if pressed, its key-up sent.
	 */
	public void resetRemoteKeys() {
		for (int index = 0; index < 11; index++) {
			KeyStates.stopRepeat(index);
			if (KeyStates.pressed[index]) {
				KeyStates.sendKey(KeyStates.upCodes[index]);
				KeyStates.pressed[index] = false;
			}
		}
	}

	private TextWatcher textWatcher = new ImeTextWatcher(this);

	@Override
	public void onReset() {
	}

	@Override
	public void onStateChanged(boolean didConnect) {
		// With a connection: if there is no current device and no search is running, the popup
		// restarts; a device that is not yet found gets tryConnect; a found device gets its name
		// refreshed into the title.
		if (didConnect) {
			if (coreService.getCurrentDevice() == null) {
				if (!coreService.isSearching()) {
					popWindow.restart(true);
				}
			} else {
				if (!coreService.isDeviceFound()) {
					coreService.tryConnect();
				} else {
					coreService.refreshDeviceName();
					deviceNameText.setText(CoreManager.getInstance()
							.getDeviceName());
				}
			}
		} else {
			// On loss of connection, the search stops, the popup closes and the title resets; one
			// disconnect toast is shown only if a device had been found.
			coreService.stopSearch();
			popWindow.dismiss();
			this.showDiscoveryTitle();
			if (coreService.isDeviceFound() && !disconnectNotified) {
				this.showToast(ResourceHelper.getString(this,
						"device_disconnected"));
				disconnectNotified = true;
			}
		}
		// Runs on both paths, so the device-list button follows each network change.
		updateRightButton();
	}

	void hideView(final View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Any pending 201 message is removed, so the timer hides only the latest tip. Example: an up
	 * swipe then a left swipe within 3000 ms hides only the left tip; the up tip stays until
	 * hideFlingTips runs.
	 */
	void showTipsTemporarily(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);

			mainActivityHandler.removeMessages(201);
			Message msg = mainActivityHandler.obtainMessage(201);
			msg.obj = view;
			mainActivityHandler.sendMessageDelayed(msg, 3000);
		}

	}
	
	/**
	 * Stores the setting and applies it to CoreManager at once; restoreVibrate reads it back on
	 * the next launch.
	 */
	void setVibrateEnabled(boolean enabled) {
		SharedPreferences sp = getPreferences(MainActivity.MODE_PRIVATE);
		sp.edit().putBoolean("is_vibrate", enabled).commit();
		CoreManager.getInstance().setForeground(enabled);
	}

}
