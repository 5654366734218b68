// Stand-in for the vendor-local sydialoglib's SYDialog (not served by any registry): an android.app.Dialog built from a layout.
package addstation.kamo56.com.commondialog.sydialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

public class SYDialog extends Dialog implements IDialog {

    private final boolean backCancelable;

    private SYDialog(Context context, boolean backCancelable) {
        super(context);
        this.backCancelable = backCancelable;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        if (backCancelable) {
            super.onBackPressed();
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private float screenWidthP;
        private int gravity = Gravity.CENTER;
        private int animRes;
        private boolean cancelable = true;
        private boolean cancelableOutSide = true;
        private OnBuildListener buildListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Dialog width as a share of the screen width; 0 leaves it wrapping its content. */
        public Builder setScreenWidthP(float screenWidthP) {
            this.screenWidthP = screenWidthP;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** An anim resource played on the dialog view when it shows. */
        public Builder setAnimStyle(int animRes) {
            this.animRes = animRes;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setBuildChildListener(OnBuildListener buildListener) {
            this.buildListener = buildListener;
            return this;
        }

        /** Inflates the view, hands it to the build listener, then shows the dialog. */
        public SYDialog show() {
            SYDialog dialog = new SYDialog(context, cancelable);
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable || cancelableOutSide);
            dialog.setCanceledOnTouchOutside(cancelableOutSide);
            if (buildListener != null) {
                buildListener.onBuildChildView(dialog, view, layoutRes);
            }
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (screenWidthP > 0) {
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * screenWidthP);
            }
            window.setAttributes(lp);
            dialog.show();
            if (animRes != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
            }
            return dialog;
        }
    }
}
