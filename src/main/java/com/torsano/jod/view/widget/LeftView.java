/*
 * Implements the side drawer panel: it sizes itself to two thirds of the screen width and turns
 * taps on its five rows into navigation or login actions. Every tap first requires the device
 * connection reported by the application; the static login flag in LctNetController then decides
 * whether the connection and disk rows open or show a login hint, and whether the first row logs
 * in or out. The first row's label mirrors that same flag and is refreshed through onRefresh.
 */
package com.torsano.jod.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.model.util.DisplayUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.business.settings.ConnectionActivity;
import com.torsano.jod.view.business.settings.SettingstestActivity;
import com.torsano.jod.view.business.status.StatusActivity;
import com.torsano.jod.view.dialog.LoginDialog;
import com.torsano.jod.view.dialog.LogoutDialog;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.utility.LctNetController;

public class LeftView extends LinearLayout implements android.view.View.OnClickListener
{
    /**
     * Label of the login/logout row; null until inflation finishes.
     */
    private TextView logoutTv;

    public LeftView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer arithmetic: a 1080-pixel-wide screen gives 720.
        int width = DisplayUtil.getScreenWidth(getContext()) * 2 / 3;
        // The cast requires the parent to be a DrawerLayout; with no params yet, fresh ones are
        // created with full height.
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) this.getLayoutParams();
        if (lp != null) {
            lp.width = width;
        } else {
            lp = new DrawerLayout.LayoutParams(width, DrawerLayout.LayoutParams.MATCH_PARENT);
        }

        setLayoutParams(lp);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // Listeners are attached here because the child rows exist only once inflation has
        // finished.
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_status).setOnClickListener(this);
        findViewById(R.id.rl_connection).setOnClickListener(this);
        findViewById(R.id.rl_wifi_disk).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        logoutTv = (TextView) findViewById(R.id.tv_logout);
        showLogin(LctNetController.b_login);
    }

    @Override
    public void onClick(View v) {
        // When disconnected, every row only shows a toast and nothing opens.
        if (!SmartfrenApplication.getInstance_2().isConnected()) {
            ToastUtil.showShortToast(SmartfrenApplication.getInstance(), R.string.device_disconnect);
        } else {
            // Rows that need no further checks set intent and are started once after the switch;
            // the disk and settings rows start their screens directly.
            Intent intent = null;
            switch (v.getId())
            {
                case R.id.rl_logout:
                    if (SmartfrenApplication.getInstance_2().isConnected())
                    {
                        showLoginDialog();
                    }
                    else
                    {
                        ToastUtil.showShortToast(getContext(), "Device is not connected");
                        return;
                    }
                    break;
                case R.id.rl_status:
                    intent = new Intent(getContext(), StatusActivity.class);
                    break;
                case R.id.rl_connection:
                    if (SmartfrenApplication.getInstance_2().isConnected())
                    {
                        // Connection settings need a logged-in session; otherwise a hint is shown
                        // and the method returns.
                        if (LctNetController.b_login) {
                            intent = new Intent(getContext(), ConnectionActivity.class);

                        } else {
                            ToastUtil.showShortToast(getContext(), R.string.judge_islogin);
                            return;
                        }
                    }
                    else
                    {

                        ToastUtil.showShortToast(getContext(), "Device is not connected");
                    }
                    break;
                case R.id.rl_wifi_disk:
                    if(LctNetController.b_login){
                        Intent ii = new Intent(getContext(),ShareActivity.class);
                        getContext().startActivity(ii);
                    }else{
                        ToastUtil.showShortToast(getContext(), R.string.judge_islogin);
                    }
                    break;
                case R.id.rl_setting:
                    Intent i = new Intent(getContext(), SettingstestActivity.class);
                    getContext().startActivity(i);
                    break;
            }
            if (intent != null)
                getContext().startActivity(intent);
        }

    }

    public void showLogin(boolean isLogin) {
        // Guards calls made before onFinishInflate has found the label.
        if (logoutTv == null)
            return;
        logoutTv.setText(isLogin ? getContext().getText(R.string.left_page_click_log_out) : getContext()
                .getText(R.string.left_page_click_log_in));
    }

    public void onRefresh() {
        // Re-reads the static flag so the label catches up with logins or logouts made elsewhere.
        showLogin(LctNetController.b_login);
    }

    private void showLoginDialog()
    {
        // The same row logs out when the flag says logged in, and opens the login dialog
        // otherwise.
        if(LctNetController.b_login){
            LogUtil.d("LeftView",getContext().getClass().getSimpleName());
            final LogoutDialog confirmDialog = new LogoutDialog(getContext(),"Confirm logout?","Yes","No");
            confirmDialog.show();
            confirmDialog.setClicklistener(new LogoutDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    // The flag is cleared immediately, before the logout call finishes, so later
                    // checks see a logged-out state at once.
                    LctNetController.b_login = false;

                    confirmDialog.dismiss();
                    // The logout call runs on a new background thread rather than the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            LogUtil.e("shmshmshm","1111111111");
                            LctNetController.logout();
                        }
                    }.start();

                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
        }else{

            // The builder creates the login dialog, which is shown directly.
            LoginDialog.Builder builder = new LoginDialog.Builder(getContext());
            builder.create().show();
        }

    }

}
