/*
 * Item decoration that insets each grid cell from its adapter position so that every gap between
 * columns and rows is exactly spacing wide, with outer edges padded too when includeEdge is set.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        // Example with spanCount 3 and spacing 12: columns get left/right 12/4, 8/8, 4/12, so
        // inner gaps sum to 12 and outer edges are 12; only the first row gets a top inset, every
        // row a bottom one.
        if (this.includeEdge) {
            outRect.left = this.spacing - (this.spacing * column) / this.spanCount;
            outRect.right = ((column + 1) * this.spacing) / this.spanCount;
            if (position < this.spanCount) {
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing;
            return;
        }
        // Same numbers without edges give 0/8, 4/4, 8/0: inner gaps stay 12, outer edges 0, and
        // only rows after the first get a top inset.
        outRect.left = (this.spacing * column) / this.spanCount;
        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        if (position >= this.spanCount) {
            outRect.top = this.spacing;
        }
    }
}
