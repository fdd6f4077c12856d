// Stand-in for the "like" button library (not served by any registry): called members only.
// The selected state is View's own; likeAnimation plays a short pop of the button.
package xyz.hanks.library.bang;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation(Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 0.6f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0.6f, 1f));
        animator.addListener(listener);
        animator.start();
    }
}
