/*
 * Inflates an item layout once, tags the inflated view with its holder, and caches child views by
 * id so repeated lookups skip findViewById. get makes a new holder when no convertView is given
 * and otherwise takes the holder stored in that view's tag. Each setter finds a child through
 * getView, casts it to the type it needs, and sets text, images, tags, visibility or listeners,
 * while the content setters resize the root view.
 */
package veldenia.pachongshe.com.myapplication.utils.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	private SparseArray<View> mViews;
	private View mContentView;
	private Context mContext;

	public ViewHolder(Context context, ViewGroup parent, View convertView, int layoutId) {
		this.mContext = context;
		this.mViews = new SparseArray<View>();

		// attachToRoot is false, so parent only supplies layout params and the caller adds the
		// view itself.
		this.mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag lets get recover this holder from a recycled view.
		this.mContentView.setTag(this);
	}

	public static ViewHolder get(Context context, ViewGroup parent, View convertView, int layoutId) {

		if (convertView == null) {

			return new ViewHolder(context, parent, convertView, layoutId);

		} else {

			// Assumes the tag holds a ViewHolder; any other tag throws ClassCastException.
			return (ViewHolder) convertView.getTag();
		}

	}

	/**
	 * 查找子视图并缓存
	 * 
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getView(int viewId) {
		View v = mViews.get(viewId);
		// A null from findViewById is cached as null, so a missing id is searched again on each
		// call.
		if (v == null) {

			v = mContentView.findViewById(viewId);
			mViews.put(viewId, v);
		}
		// Unchecked cast: the caller's target type decides it, e.g. TextView in setText, and a
		// wrong type fails at that assignment.
		return (T) mViews.get(viewId);
	}

	/**
	 * 设置文本
	 * 
	 * @param id
	 * @param text
	 */
	public void setText(int id, String text) {
		TextView tv = getView(id);
		tv.setText(text);
	}

	/**
	 * 设置文本
	 * 
	 * @param id
	 * @param resid
	 */
	public void setText(int id, int resid) {
		TextView tv = getView(id);
		tv.setText(resid);
	}

	/**
	 * 设置文本大小
	 * 
	 * @param id
	 * @param size
	 */
	public void setTextSize(int id, int size) {
		TextView tv = getView(id);
		tv.setTextSize(size);
	}

	/**
	 * 设置文本的颜色
	 * 
	 * @param id
	 * @param color
	 */
	public void setTextColor(int id, int color) {
		TextView tv = getView(id);
		tv.setTextColor(color);
	}
	
	/**
	 * 设置背景
	 * 
	 * @param id
	 * @param resid
	 */
	public void setTextBackGround(int id, int resid) {
		TextView tv = getView(id);
		tv.setBackgroundResource(resid);
	}

	/**
	 * 设置图片
	 * 
	 * @param id
	 * @param resid
	 */
	public void setImage(int id, int resid) {

		ImageView image = getView(id);
		image.setImageResource(resid);

	}

	/**
	 * 设置图片
	 * 
	 * @param id
	 * @param drawable
	 */
	public void setImage(int id, Drawable drawable) {

		ImageView image = getView(id);
		image.setImageDrawable(drawable);

	}

	/**
	 * 设置标记
	 * 
	 * @param id
	 * @param obj
	 */
	public void setTag(int id, Object obj) {

		View v = getView(id);
		v.setTag(obj);
	}
	/**
	 * 设置当前 mContentView 的宽度
	 * 
	 * @param with
	 */
	public void setContentWidth(int with) {

		View v = getContentView();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = with;
		v.setLayoutParams(params);
	}

	/**
	 * 设置当前 mContentView 的高度
	 * 
	 * @param height
	 */
	public void setContentHeihgt(int height) {
		View v = getContentView();
		// Fresh params fill both axes, so only the height comes from the argument and any width
		// set earlier is replaced.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		params.height = height;
		v.setLayoutParams(params);

	}

	/**
	 * 设置是否隐藏显示
	 * 
	 * @param id
	 * @param visibility
	 *            View.VISIBLE 或者 View.GONE
	 */
	@SuppressWarnings("deprecation")
	public void setVisibility(int id, int visibility) {
		View view = getView(id);
		view.setVisibility(visibility);
	}

	public void setOnClickListner(int id, View.OnClickListener l) {
		View v = getView(id);
		v.setOnClickListener(l);
	}

	/**
	 * 返回当前的mContentView
	 * 
	 * @return
	 */
	public View getContentView() {
		return mContentView;
	}

}
