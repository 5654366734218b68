// Stand-in for the vendor-local sydialoglib's IDialog (not served by any registry): the dialog as its build listener sees it.
package addstation.kamo56.com.commondialog.sydialoglib;

import android.view.View;

public interface IDialog {

    void dismiss();

    interface OnBuildListener {
        /** Called during show(), with the inflated dialog view and the layout it came from. */
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }
}
