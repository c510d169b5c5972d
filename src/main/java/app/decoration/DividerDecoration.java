/*
 * Reserves space for, and draws, a divider drawable around RecyclerView items in a mode set by
 * orientation. The constructor picks the drawable once; getItemOffsets reserves room and onDraw
 * paints beneath the items using the same intrinsic width and height, so lines fit the gaps. Mode
 * 1 gives one line under each item, mode 0 a grid of lines below and right of each cell, and any
 * other mode draws full-width lines without reserving space.
 */
package app.decoration;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gartavio.tclremote.R;

// Orientation 1 puts a bundled drawable below each row; any other value uses the
// theme's listDivider, and 0 lays it out as a grid.
public final class DividerDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Attribute list passed to obtainStyledAttributes; index 0 is the theme's listDivider.
	 */
	public static final int[] attrs;
	public final int orientation;
	public final Drawable divider;

	public DividerDecoration(Context ctx, int orient) {
		if(orient == 1) {
			this.orientation = orient;
			divider = ContextCompat.getDrawable(ctx, R.drawable.divider_line);
		} else {
			orientation = orient;
			// The TypedArray is recycled right after its single read, as TypedArray requires.
			TypedArray typedarray = ctx.obtainStyledAttributes(attrs);
			divider = typedarray.getDrawable(0);
			typedarray.recycle();
		}
	}

	static {
		attrs = new int[] {
			android.R.attr.listDivider
		};
	}

	@Override
	public void getItemOffsets(Rect rect, View view, RecyclerView recyclerview, RecyclerView.State state) {
		// Mode 1 reserves only a bottom strip of the divider's height; other modes use the
		// default, which forwards to the position-based overload below.
		if(orientation != 1) {
			super.getItemOffsets(rect, view, recyclerview, state);
			return;
		} else {
			rect.set(0, 0, 0, divider.getIntrinsicHeight());
			return;
		}
	}

	/**
	 * Grid spacing for mode 0: chooses per position a right strip, a bottom strip or both, from
	 * span count and item count.
	 */
	@Override
	public void getItemOffsets(Rect rect, int pos, RecyclerView recyclerview) {
		if(orientation != 0) {
			super.getItemOffsets(rect, pos, recyclerview);
			return;
		}
		// Stays -1 when the manager is not a grid; both tests below then fail and the cell gets
		// both strips.
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
		if(layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			spanCount = gridLayoutManager.getSpanCount();
		} else if(layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			spanCount = staggeredGridLayoutManager.getSpanCount();
		}
		// Needs an attached adapter.
		int i = recyclerview.getAdapter().getItemCount();
		RecyclerView.LayoutManager currentManager = recyclerview.getLayoutManager();
		// A vertical staggered grid (orientation 1) uses the same tests as a plain grid, while a
		// horizontal one swaps them.
		boolean flag = currentManager instanceof GridLayoutManager;
		Drawable drawable = divider;
		// Items on the last edge get no bottom (or right) divider
		if(flag ? pos >= i - i % spanCount : currentManager instanceof StaggeredGridLayoutManager && (((StaggeredGridLayoutManager) currentManager).getOrientation() == 1 ? pos >= i - i % spanCount : (pos + 1) % spanCount == 0))
			rect.set(0, 0, drawable.getIntrinsicWidth(), 0);
		else {
			// With 10 items and 3 spans in a grid, i - i % spanCount is 9, so item 9 gets only a
			// right strip, items 2, 5 and 8 end a row and get only a bottom strip, and the rest
			// get both; when the count divides evenly, no item passes the first test.
			RecyclerView.LayoutManager nextManager = recyclerview.getLayoutManager();
			if((nextManager instanceof GridLayoutManager) ? (pos + 1) % spanCount == 0 : (nextManager instanceof StaggeredGridLayoutManager) && (((StaggeredGridLayoutManager) nextManager).getOrientation() == 1 ? (pos + 1) % spanCount == 0 : pos >= i - i % spanCount))
				rect.set(0, 0, 0, drawable.getIntrinsicHeight());
			else
				rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView recyclerview, RecyclerView.State state) {
		// Mode 0 makes two passes over the visible children, using their margins so lines sit
		// outside them.
		if(orientation == 0) {
			int childCount;
			int child;
			// Horizontal lines under each child
			childCount = recyclerview.getChildCount();
			for(int i = 0; i < childCount; i++) {
				View view = recyclerview.getChildAt(i);
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
				int left = view.getLeft() - layoutParams.leftMargin;
				int childRight = view.getRight() + layoutParams.rightMargin;
				// Extends the horizontal line by the divider's width to cover the corner where it
				// meets the vertical line.
				int right = divider.getIntrinsicWidth() + childRight;
				int top = view.getBottom() + layoutParams.bottomMargin;
				int bottom = top + divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
			// Vertical lines right of each child
			childCount = recyclerview.getChildCount();
			for(child = 0; child < childCount; child++) {
				View view = recyclerview.getChildAt(child);
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
				int top = view.getTop() - layoutParams.topMargin;
				int bottom = view.getBottom() + layoutParams.bottomMargin;
				// Starts at the child's right margin edge, inside the right strip reserved by
				// getItemOffsets.
				int left = view.getRight() + layoutParams.rightMargin;
				int right = left + divider.getIntrinsicWidth();
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
			return;
		}
		Drawable drawable = divider;
		// Other modes span the parent's width inside its padding, each line starting just below a
		// child's bottom margin.
		int left = recyclerview.getPaddingLeft();
		int right = recyclerview.getWidth() - recyclerview.getPaddingRight();
		int childCount = recyclerview.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = recyclerview.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
			int top = view.getBottom() + layoutParams.bottomMargin;
			drawable.setBounds(left, top, right, drawable.getIntrinsicHeight() + top);
			drawable.draw(canvas);
		}
	}
}
