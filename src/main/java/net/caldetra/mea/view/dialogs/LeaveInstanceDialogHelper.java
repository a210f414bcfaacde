/*
 * Shows a confirmation dialog for leaving the current instance, sized and colored for the device
 * and theme. Accepting hides the dialog content, shows a tinted progress spinner and starts the
 * leave through InstanceController. A listener registered just before that call waits for
 * onLeaveInstance, then unregisters itself, notifies the caller and closes the dialog. Cancel only
 * dismisses, and the dialog is built but not shown, so the caller must call show().
 */
package net.caldetra.mea.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import net.caldetra.mea.R;
import net.caldetra.mea.controll.Controller;
import net.caldetra.mea.controll.InstanceController;
import net.caldetra.mea.util.MeaColor;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.view.customViews.text.MeaMediumTextView;
import net.caldetra.mea.view.customViews.text.MeaRegularTextView;

public class LeaveInstanceDialogHelper {

    private static final String TAG = LeaveInstanceDialogHelper.class.getSimpleName();

    public interface LeaveInstanceDialogCallbacks {
        void onGoingToLeaveInstance();
    }

    /**
     * Holds the pending leave listener so its own callback can unregister it; it is null before
     * the first accept and again once a leave event has been handled.
     */
    private static InstanceController.InstanceListener instanceListener;

    /**
     * The context comes from the controller's current activity, so this must run while an activity
     * is current.
     */
    public static Dialog createDialog(final LeaveInstanceDialogCallbacks leaveInstanceDialogCallbacks) {
        Context context = Controller.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_leave_instance);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starting from a copy of the window's own attributes keeps every other window setting and
        // changes only width and height.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        if (Utils.isTablet(context)) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // At a density of 2.0, 466 dp becomes 932 px, which is truncated to an int.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 466, context.getResources().getDisplayMetrics());
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        dialog.getWindow().setAttributes(layoutParams);

        MeaRegularTextView title = dialog.findViewById(R.id.dialogTitle);
        MeaRegularTextView message = dialog.findViewById(R.id.dialogMessage);
        MeaMediumTextView btnPos = dialog.findViewById(R.id.dialogPositiveButton);
        MeaMediumTextView btnNega = dialog.findViewById(R.id.dialogNegativeButton);

        ProgressBar progressBar = dialog.findViewById(net.caldetra.mea.employee.R.id.loadingProgressCircle);
        // SRC_ATOP recolors the spinner's drawable with the corporate link color while keeping the
        // drawable's own alpha shape.
        progressBar.getIndeterminateDrawable().setColorFilter(MeaColor.getInstance().getCorporateLinkColor(), PorterDuff.Mode.SRC_ATOP);

        title.setTextColor(MeaColor.getInstance().getFontColor());
        title.setText(R.string.dialog_advice);

        message.setTextColor(MeaColor.getInstance().getLighterFontColor());
        message.setText(R.string.leave_instance_desc);

        btnPos.setTextColor(MeaColor.getInstance().getCorporateLinkColor());
        btnPos.setText(R.string.accept);
        btnPos.disableColorChange();

        btnNega.setTextColor(MeaColor.getInstance().getCorporateLinkColor());
        btnNega.setText(R.string.dialog_cancel);
        btnNega.disableColorChange();

        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open showing only the spinner until onLeaveInstance dismisses
                // it.
                dialog.findViewById(R.id.contentLayout).setVisibility(View.GONE);
                dialog.findViewById(net.caldetra.mea.employee.R.id.loadingProgressCircle).setVisibility(View.VISIBLE);
                exeLeaveTask(leaveInstanceDialogCallbacks, dialog);
            }
        });

        btnNega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With both flags off, back presses and outside touches do nothing, so only the cancel
        // button or the leave callback closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The listener is registered before leaveCurrentInstance is called, so a leave event raised
     * during that call still reaches it.
     */
    private static void exeLeaveTask(final LeaveInstanceDialogCallbacks leaveInstanceDialogCallbacks, final Dialog dialog) {
        instanceListener = new InstanceController.InstanceListener() {
            @Override
            public void onLeaveInstance(long instanceID) {
                // The listener removes itself first, so a later leave event cannot notify this
                // caller or dismiss this dialog again.
                InstanceController.get().removeInstanceLister(instanceListener);
                instanceListener = null;
                // Both null checks let the callback and the dialog be optional.
                if(leaveInstanceDialogCallbacks != null) {
                    leaveInstanceDialogCallbacks.onGoingToLeaveInstance();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onEnterInstance(long instanceID) {

            }
        };
        InstanceController.get().addInstanceLister(instanceListener);

        InstanceController.get().leaveCurrentInstance();
    }
}
