package garvaza.msolving.helper;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * App bar behavior that lets the bar collapse, by a nested scroll or by dragging the bar, only
 * when the NestedScrollView with the given id has more content than fits in it.
 */
public class NestedScrollViewBehavior extends AppBarLayout.Behavior {
    private final int nestedScrollViewId;

    public NestedScrollViewBehavior(int nestedScrollViewId) {
        this.nestedScrollViewId = nestedScrollViewId;
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return canScroll((View) appBarLayout.getParent());
            }
        });
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return canScroll(parent) && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    private boolean canScroll(View parent) {
        ViewGroup scrollView = parent.findViewById(nestedScrollViewId);
        View content = scrollView.getChildAt(0);
        return content != null && content.getHeight() > scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
    }
}
