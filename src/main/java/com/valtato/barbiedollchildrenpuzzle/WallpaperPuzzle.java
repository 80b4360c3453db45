/*
 * Runs one picture puzzle level: it builds a Panel for the current item position and game type,
 * wires the gallery, peek, next and sound buttons, and keeps the level caption and Next button in
 * step with the stored progress. When a level is completed the item is saved and the player can
 * advance, or is sent to WallpaperMenu when there is no next level. onPause serializes the panel's
 * shuffle order, game type, position and status into private preferences. On the next onResume
 * these are restored, unless a new intent chose the position or the shared adapter still has to be
 * created. Banner and interstitial ads are fetched only when an online configuration value equals
 * "true".
 */
package com.valtato.barbiedollchildrenpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtato.barbiedollchildrenpuzzle.audio.AudioManager;
import com.valtato.barbiedollchildrenpuzzle.audio.Options;
import com.valtato.barbiedollchildrenpuzzle.audio.sound.Sound;
import com.valtato.barbiedollchildrenpuzzle.db.WallpaperDbManager;
import com.valtato.barbiedollchildrenpuzzle.game.GameStatus;
import com.valtato.barbiedollchildrenpuzzle.game.GameType;
import com.valtato.barbiedollchildrenpuzzle.game.Panel;
import com.valtato.barbiedollchildrenpuzzle.game.PanelListener;
import com.valtato.barbiedollchildrenpuzzle.game.ResourceLauncher;
import com.valtato.barbiedollchildrenpuzzle.game.SerializeUtility;
import com.valtato.barbiedollchildrenpuzzle.utils.GlobalUtils;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class WallpaperPuzzle extends Activity {

	private static final String TAG = "WallpaperPuzzle";

	/**
	 * Preference keys shared by onPause, which writes each serialized value, and loadPreferences,
	 * which reads it back.
	 */
	private static final String SHUFFLE_BITMAP = "shuffleBitmap";

	private static final String GAME_TYPE = "gameType";

	/**
	 * Also used as the intent extra key that carries the position to WallpaperMenu and back into
	 * onNewIntent.
	 */
	private static final String ITEM_POSITION = "itemPosition";

	private static final String GAME_STATUS = "gameStatus";

	/**
	 * Shuffle order restored from preferences; null means a fresh puzzle, so the panel keeps its
	 * own shuffle and the start sound plays.
	 */
	private List<Integer> mShuffleBitmapList;

	private Dialog peekDialog;

	/**
	 * 构筑游戏界面的面板
	 */
	private Panel panel;

	/**
	 * 相应所点击的对象的位置
	 */
	private Integer itemPosition;

	/**
	 * 游戏状态
	 */
	private GameStatus gameStatus;

	/**
	 * 游戏类型
	 */
	private GameType gameType;

	private Button mNext;

	/**
	 * Set by onNewIntent so the following onResume keeps the position from the intent instead of
	 * overwriting it with saved preferences; onResume clears it again.
	 */
	private Boolean hasIntent = false;

	/**
	 * Read once in onCreate and used to pick the portrait or landscape slot of the cached
	 * background drawables.
	 */
	private int mOrientation;

	private AlertDialog closeDialog;

	public AdView adv;
	public AdRequest adr;
	public InterstitialAd iad;
	String umengvalue;

	/**
	 * First-start path: cached resources are dropped, the adapter's default position and its game
	 * type are taken, and the level is built with a fresh started status.
	 */
	private void defaultInitializing() {
		ResourceLauncher.invalidateResources();
		itemPosition = ImageLevelAdapter.getImageLevelAdapter().getDefaultPosition();
		gameType = ImageLevelAdapter.getGameTypeByPosition(itemPosition);
		initGameStatus();
		initCreation();
	}

	/**
	 * If either orientation slot is empty, the bitmap is decoded and stored only in the slot for
	 * the current orientation, which is then the slot returned.
	 */
	private Drawable getBackgroundPuzzleBottom() {
		if (ResourceLauncher.getBackgroundPuzzleBottomPortrait() == null || ResourceLauncher.getBackgroundPuzzleBottomLandscape() == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_bottom);
			if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
				ResourceLauncher.setBackgroundPuzzleBottomPortrait(new BitmapDrawable(getResources(), bitmap));
			} else {
				ResourceLauncher.setBackgroundPuzzleBottomLandscape(new BitmapDrawable(getResources(), bitmap));
			}
		}
		Drawable drawable;
		if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
			drawable = ResourceLauncher.getBackgroundPuzzleBottomPortrait();
		} else {
			drawable = ResourceLauncher.getBackgroundPuzzleBottomLandscape();
		}
		return drawable;
	}

	private Drawable getBackgroundPuzzleMenu() {
		if (ResourceLauncher.getBackgroundPuzzleMenuPortrait() == null || ResourceLauncher.getBackgroundPuzzleMenuLandscape() == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_puzzle_menu);
			if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
				ResourceLauncher.setBackgroundPuzzleMenuPortrait(new BitmapDrawable(getResources(), bitmap));
			} else {
				ResourceLauncher.setBackgroundPuzzleMenuLandscape(new BitmapDrawable(getResources(), bitmap));
			}
		}
		Drawable drawable;
		if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
			drawable = ResourceLauncher.getBackgroundPuzzleMenuPortrait();
		} else {
			drawable = ResourceLauncher.getBackgroundPuzzleMenuLandscape();
		}
		return drawable;
	}

	/**
	 * Advances to the next level in place when the current one is saved and is not the last;
	 * otherwise hands the current position to the menu screen.
	 */
	private void goNext() {// 下一个画
		AudioManager.playSound(Sound.pressbutton);
		// The online parameter is read again on each call, so a changed configuration can switch
		// ads on or off between levels.
		umengvalue = MobclickAgent.getConfigParams(this, "huaweipass"); // 获取online参数
		if (umengvalue.equals("true")) {
			adv.fetchAd(adr);
			iad.loadAd();// 插屏
		}
		// For example, with position 3 saved and max item 9 the level moves to 4; at position 9
		// the menu opens instead.
		if (WallpaperDbManager.getItemById(itemPosition) != null && ImageLevelAdapter.getMaxItem() != itemPosition) {
			// updateItemPosition checks the same condition, so here it always increments.
			updateItemPosition();
			updateNextButton();
			this.gameType = ImageLevelAdapter.getGameTypeByPosition(itemPosition);
			initGameStatus();
			updatePanel();
		} else {
			Intent i = new Intent();
			i.putExtra(ITEM_POSITION, itemPosition);
			GlobalUtils.startActivity(WallpaperPuzzle.this, WallpaperMenu.class, i);
		}
	}

	/**
	 * Attaches click handlers to the three menu buttons; peek shows whichever dialog
	 * initPeekDialog built most recently.
	 */
	private void initButtons() {
		Button b = (Button) findViewById(R.id.gallery);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent();
				i.putExtra(ITEM_POSITION, itemPosition);
				AudioManager.playSound(Sound.pressbutton);
				GlobalUtils.startActivity(WallpaperPuzzle.this, WallpaperMenu.class, i);
			}
		});

		b = (Button) findViewById(R.id.peek);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AudioManager.playSound(Sound.pressbutton);
				peekDialog.show();
			}
		});

		mNext = (Button) findViewById(R.id.next);
		mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				goNext();
			}
		});
		// Needs mNext assigned just above, and sets the Next button's initial visibility.
		updateNextButton();
	}

	/**
	 * Builds the whole screen for the current fields; it runs on every onResume, so each call
	 * replaces the panel and rebuilds the dialogs and button handlers.
	 */
	private void initCreation() {
		initCloseDialog();
		initSound(this);
		// On completion the level is saved first, so updateNextButton then sees the saved item and
		// can show Next.
		PanelListener pls = new PanelListener() {
			public void onComplete() {
				AudioManager.playSound(Sound.levelcompleted);
				WallpaperDbManager.saveItem(itemPosition);
				ImageLevelAdapter.update(itemPosition);
				updateNextButton();
			}

			public void onNext() {
				goNext();
			}
		};
		panel = new Panel(this, gameType, itemPosition);
		panel.setPanelListener(pls);
		panel.setGameStatus(gameStatus);
		LinearLayout placeHolder = (LinearLayout) findViewById(R.id.puzzle);
		// Drops the panel from any earlier initCreation so only one panel is shown.
		placeHolder.removeAllViewsInLayout();
		placeHolder.addView(panel);
		// Applies the restored shuffle so a resumed game continues with the same piece order.
		if (mShuffleBitmapList != null) {
			panel.setShufleBitmap(mShuffleBitmapList);
		}

		View bottom = findViewById(R.id.bottom_bgr);
		bottom.setBackgroundDrawable(getBackgroundPuzzleBottom());

		LinearLayout layout = (LinearLayout) findViewById(R.id.menu);
		layout.setBackgroundDrawable(getBackgroundPuzzleMenu());
		layout.setVisibility(View.VISIBLE);

		initButtons();
		// Must follow panel creation because the dialog shows the panel's scratch bitmap.
		initPeekDialog();

		WallpaperPuzzle.updatePuzzleLevel(this, itemPosition);

		if (mShuffleBitmapList == null) {
			AudioManager.playSound(Sound.startpuzzle);
		}
	}

	private void initGameStatus() {
		this.gameStatus = GameStatus.started;
	}

	/**
	 * Full-height dialog showing the panel's scratch image; tapping the image closes it. It is
	 * rebuilt whenever the panel changes level.
	 */
	private void initPeekDialog() {
		peekDialog = new Dialog(this, R.style.FullHeightDialog);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View peekView = li.inflate(R.layout.peek, (ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) peekView.findViewById(R.id.image);
		image.setImageBitmap(panel.getScratch());
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				peekDialog.cancel();
			}
		});
		peekDialog.setContentView(peekView);
	}

	/**
	 * Static so other activities with a sound view can reuse it; the icon reflects the stored
	 * music option and each tap inverts and stores it.
	 */
	public static void initSound(final Activity activity) {
		boolean music = Options.getMusic(activity);
		ImageView view = (ImageView) activity.findViewById(R.id.sound);
		setSoundView(view, music);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ImageView soundView = (ImageView) view;
				boolean oldValue = Options.getMusic(activity);
				boolean newValue = !oldValue;
				Options.putMusic(activity, newValue);
				// Playback is stopped only when turning music off; turning it on just stores the
				// option.
				if (!newValue) {
					AudioManager.stopAudio();
				}
				setSoundView(soundView, newValue);
				AudioManager.playSound(Sound.pressbutton);
			}
		});
	}

	/**
	 * Restores the state written by onPause; fields are assigned in order, so an exception leaves
	 * the remaining fields with their previous values, and the error is only logged.
	 */
	private void loadPreferences() {
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		String shuffleBitmap = settings.getString(SHUFFLE_BITMAP, null);
		String gameType = settings.getString(GAME_TYPE, null);
		String itemPosition = settings.getString(ITEM_POSITION, null);
		String gameStatus = settings.getString(GAME_STATUS, null);
		try {
			this.itemPosition = (Integer) SerializeUtility.deserializeString(itemPosition);
			this.mShuffleBitmapList = (Vector<Integer>) SerializeUtility.deserializeString(shuffleBitmap);
			this.gameType = (GameType) SerializeUtility.deserializeString(gameType);
			this.gameStatus = (GameStatus) SerializeUtility.deserializeString(gameStatus);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private static void setSoundView(ImageView view, boolean music) {
		if (music) {
			view.setImageResource(R.drawable.sound_on);
		} else {
			view.setImageResource(R.drawable.sound_off);
		}
	}

	/**
	 * Moves to the next position only when the current item is saved and is not the last one.
	 */
	private void updateItemPosition() {
		if (WallpaperDbManager.getItemById(itemPosition) != null && ImageLevelAdapter.getMaxItem() != itemPosition) {
			itemPosition++;
		}
	}

	/**
	 * Invisible rather than gone, so the button keeps its space in the menu layout.
	 */
	private void updateNextButton() {
		if (WallpaperDbManager.getItemById(itemPosition) != null && ImageLevelAdapter.getMaxItem() != itemPosition) {
			mNext.setVisibility(View.VISIBLE);
		} else {
			mNext.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reuses the existing panel for the new level instead of recreating it, then rebuilds the peek
	 * dialog so it shows the new image.
	 */
	private void updatePanel() {
		updatePuzzleLevel(this, itemPosition);
		initGameStatus();
		panel.setGameStatus(gameStatus);
		panel.update(this.gameType, this.itemPosition);
		initPeekDialog();
	}

	/**
	 * Shows one-based numbers: position 0 with max item 9 is formatted as level 1 of 10.
	 */
	public static void updatePuzzleLevel(Activity activity, int pos) {
		String level = activity.getString(R.string.puzzle_level, pos + 1, ImageLevelAdapter.getMaxItem() + 1);
		TextView levelText = (TextView) activity.findViewById(R.id.puzzleLevel);
		levelText.setText(level);
	}

	/**
	 * Confirmation shown on back press; Yes finishes the activity and No only closes the dialog.
	 */
	public void initCloseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_quit);
		builder.setIcon(R.drawable.icon);
		builder.setMessage(R.string.app_quit_text).setCancelable(true).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				AudioManager.playSound(Sound.pressbutton);
				WallpaperPuzzle.this.finish();
			}
		}).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				AudioManager.playSound(Sound.pressbutton);
				dialog.cancel();
			}
		});
		closeDialog = builder.create();
	}

	/**
	 * Back never leaves directly; it always goes through the close dialog.
	 */
	public void onBackPressed() {
		closeDialog.show();
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.puzzle);

		// Volume keys control the music stream in this activity
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

		// Must be read before initCreation uses the background getters.
		mOrientation = GlobalUtils.getOrientation(this);

		// The menu background is decoded once and kept in ResourceLauncher for reuse by later
		// instances.
		if (ResourceLauncher.getBackgroundMenu() == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
			ResourceLauncher.setBackgroundMenu(new BitmapDrawable(getResources(), bitmap));
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		layout.setBackgroundDrawable(ResourceLauncher.getBackgroundMenu());

		// The configuration update is requested before the parameter is read, and the banner is
		// created and added either way; only fetching depends on the value.
		MobclickAgent.updateOnlineConfig(this); // 初始化online是否显示插屏广告，先于下面的new AdView
		umengvalue = MobclickAgent.getConfigParams(this, "huaweipass"); // 获取online参数
		RelativeLayout bottom_bgr = (RelativeLayout) findViewById(R.id.bottom_bgr);
		adv = new AdView(this, AdSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
		bottom_bgr.addView(adv);// 将广告自条添加到相应的控件内
		adr = new AdRequest();// 广告请求
		// Refresh interval in seconds passed to the ad request.
		adr.setRefresh(31);// 刷新时间
		adr.setShowCloseBtn(false);// 是否显示关闭按钮
		iad = new InterstitialAd(this, "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID");// 插屏广告初始化（第二参数：应用ID，第三参数：广告位置ID）
		iad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onFail() {

			}

			public void onFail(int errorCode) {

			}

			@Override
			public void onAdReceive() { // 广告数据返回时,此回调触发，立即显示广告

				// Shows the interstitial as soon as it is received, right after a level change or
				// when the screen opens.
				iad.show();
			}

			@Override
			public void onClicked() {

			}

			@Override
			public void onExposure() {

			}

			@Override
			public void onBack() {

			}
		});

		if (umengvalue.equals("true")) {
			adv.fetchAd(adr);
			iad.loadAd();// 插屏
		}
	}

	/**
	 * Records the position sent back from the menu; the screen itself is rebuilt in the following
	 * onResume.
	 */
	protected void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			hasIntent = true;
			// getInt yields 0 when the key is missing, which selects the first level.
			itemPosition = extras.getInt(ITEM_POSITION);
			gameType = ImageLevelAdapter.getGameTypeByPosition(itemPosition);
			initGameStatus();
		}
	}

	/**
	 * Saves state only when the panel has a shuffle order, so an unstarted panel leaves earlier
	 * saved state untouched.
	 */
	protected void onPause() {
		super.onPause();
		// Dismisses the menu's static progress dialog so it does not outlive the transition into
		// this screen.
		if (WallpaperMenu.mProgressDialog != null) {
			WallpaperMenu.mProgressDialog.dismiss();
		}
		if (panel != null) {
			List<Integer> shuffleBitmap = panel.getShuffleBitmap();
			if (shuffleBitmap != null) {
				GameStatus gs = panel.getGameStatus();
				try {
					SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(SHUFFLE_BITMAP, SerializeUtility.serializeString(shuffleBitmap));
					editor.putString(GAME_TYPE, SerializeUtility.serializeString(gameType));
					editor.putString(ITEM_POSITION, SerializeUtility.serializeString(itemPosition));
					editor.putString(GAME_STATUS, SerializeUtility.serializeString(gs));
					editor.commit();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Chooses between first-time setup of the shared managers and adapter, and rebuilding the
	 * screen from intent or saved state.
	 */
	protected void onResume() {
		super.onResume();
		// Clears any order from an earlier resume so only what loadPreferences reads now is
		// applied.
		mShuffleBitmapList = null;
		// A null adapter means shared state has not been set up yet, so the app-wide managers are
		// initialized before the adapter is built from the database item count.
		if (ImageLevelAdapter.getImageLevelAdapter() == null) {
			GlobalUtils.init(this);
			WallpaperDbManager.initWallpaperDbManager(this);
			AudioManager.init(this);
			try {
				int defaultGalleryType[] = { android.R.attr.galleryItemBackground };
				TypedArray attributes = obtainStyledAttributes(defaultGalleryType);
				int length = WallpaperDbManager.getCount();
				ImageLevelAdapter.initImageLevelAdapter(this, attributes, length);
				defaultInitializing();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} else {
			// An intent-chosen position takes priority over saved preferences for this one resume.
			if (hasIntent) {
				hasIntent = false;
			} else {
				loadPreferences();
			}
			initCreation();
		}
	}
}
