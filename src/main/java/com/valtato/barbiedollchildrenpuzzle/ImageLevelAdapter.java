/*
 * Backs the level gallery from one shared instance that initImageLevelAdapter builds.
 * getImageLevelAdapter returns null until then, and update dereferences it, so init must run
 * first. The list of levels is the fixed drawable array. mLength grows through update as levels
 * are solved, and it decides which items are enabled and drawn opaque. getGameTypeByPosition maps
 * positions onto GameType in equal bands.
 */
package com.valtato.barbiedollchildrenpuzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valtato.barbiedollchildrenpuzzle.game.GameType;
import com.valtato.barbiedollchildrenpuzzle.utils.GlobalUtils;

/**
 * The levels, one picture each, in the order they are played. The levels up to the first unsolved
 * one are open; the rest are locked.
 */
public class ImageLevelAdapter extends BaseAdapter {
	/**
	 * Order here is play order; getImageId and getView index this array directly by position.
	 */
	private static final int[] mImageIds = { R.drawable.level1, R.drawable.level2, R.drawable.level3, R.drawable.level4, R.drawable.level5 };

	private static ImageLevelAdapter mImageLevelAdapter;

	private final Context mContext;

	private final int mGalleryItemBackground;

	/**
	 * The number of solved levels, which is also the position of the first unsolved one.
	 */
	private int mLength;

	private ImageLevelAdapter(Context context, int galleryItemBackground, int length) {
		mContext = context.getApplicationContext();
		mGalleryItemBackground = galleryItemBackground;
		mLength = length;
	}

	public static void initImageLevelAdapter(Context context, TypedArray attributes, int length) {
		// Only the attribute at index 0 is read, as the item background. The TypedArray is
		// recycled here, so the caller must not use it afterwards.
		mImageLevelAdapter = new ImageLevelAdapter(context, attributes.getResourceId(0, 0), length);
		attributes.recycle();
	}

	public static ImageLevelAdapter getImageLevelAdapter() {
		return mImageLevelAdapter;
	}

	/**
	 * Returns the highest valid position, 4 for five pictures, not a count.
	 */
	public static int getMaxItem() {
		return mImageIds.length - 1;
	}

	public static int getImageId(int position) {
		return mImageIds[position];
	}

	public static GameType getGameTypeByPosition(int position) {
		// Integer scaling spreads positions over the types. With 3 types and 5 pictures, positions
		// 0 and 1 give 0 and 3/5=0 (three), positions 2 and 3 give 6/5=1 and 9/5=1 (four), and
		// position 4 gives 12/5=2 (five).
		return GameType.values()[position * GameType.values().length / mImageIds.length];
	}

	public static void update(int position) {
		// The max keeps progress from shrinking when an earlier level is replayed: solving
		// position 1 while mLength is 3 leaves it at 3.
		mImageLevelAdapter.mLength = Math.max(mImageLevelAdapter.mLength, position + 1);
		mImageLevelAdapter.notifyDataSetChanged();
	}

	public int getDefaultPosition() {
		// Clamped because mLength reaches 5 once the last level is solved, one past the last
		// position.
		return Math.min(mLength, getMaxItem());
	}

	public boolean isEnabled(int position) {
		// Using <= also opens the first unsolved level: with mLength 1, positions 0 and 1 are
		// enabled.
		return position <= mLength;
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mImageIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(GlobalUtils.convertDip(150), GlobalUtils.convertDip(150)));
		imageView.setBackgroundResource(mGalleryItemBackground);
		// Locked levels are drawn at 30% opacity.
		imageView.setAlpha(isEnabled(position) ? 1f : 0.3f);
		return imageView;
	}
}
