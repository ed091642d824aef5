/*
 * Hosts a two-page ViewPager, the download list at index 0 and the upload list at index 1, kept in
 * step with two radio buttons. It runs a shared select mode over whichever page is current.
 * pageStatus records the current page and routes select-all, counting, cancelling and deleting to
 * the matching fragment. Pause and resume always go to the download fragment and are shown only on
 * that page. Entering select mode slides a title bar in from above and a toolbar in from below,
 * leaving it slides them out and clears the selection, and the fragments read isSelectMode and
 * isSelectAll directly and call the button and title setters after each change.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;

public class TransferActivity extends BaseActivity {
    /**
     * Public so DownloadListFragment can set it after each row toggle. The select-all button flips
     * it, and setSelectAllBtnText reads it.
     */
    public boolean isSelectAll = false;
    /**
     * Read by the download fragment's click handlers to choose between selecting a row and acting
     * on it. showSelectMode sets it and hideSelectMode clears it.
     */
    public boolean isSelectMode = false;
    /**
     * 底部三个按钮
     */
    TextView tvPause;
    TextView tvResume;
    TextView tvDelete;

    /**
     * 标题栏选择标签，用于显示选择的任务个数
     */
    TextView tvSelectTitle;
    ViewPager viewPager;
    RadioButton rbDownload;
    RadioButton rbUpload;
    /**
     * 标题栏-编辑模式时显示的栏
     */
    View selectTitle;
    /**
     * 底部栏-编辑模式时显示的栏
     */
    View selectBottom;
    /**
     * 编辑模式下的按钮（包含全选和取消）
     */
    Button tvSelectMore;
    Button tvSelectAll;
    Button tvCancel;
    /**
     * True while the title bar's exit animation runs; hideSelectMode returns early while it is
     * set.
     */
    boolean isAnimPlaying = false;
    DownloadListFragment downloadListFragment;
    UploadListFragment uploadListFragment;
    /**
     * 上传下载视图切换
     */
    PageStatus pageStatus = PageStatus.DOWNLOAD;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initView();
        addListener();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, which also clears the selection. The activity only
        // finishes when no selection is in progress.
        if (isSelectMode) {
            quitSelectMode();
            return;
        }
        super.onBackPressed();
    }

    private void initView() {
        context = this;
        selectTitle = findViewById(R.id.rl_head_2);
        selectBottom = findViewById(R.id.ll_btm);
        tvSelectMore = (Button) findViewById(R.id.btn_select);
        tvSelectAll = (Button) findViewById(R.id.btn_select_all);
        tvCancel = (Button) findViewById(R.id.btn_cancel);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        tvPause = (TextView) findViewById(R.id.tv_pause);
        tvResume = (TextView) findViewById(R.id.tv_resume);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        rbDownload = (RadioButton) findViewById(R.id.rb_download);
        rbUpload = (RadioButton) findViewById(R.id.rb_upload);
        tvSelectTitle = (TextView) findViewById(R.id.tv_title_select);
        // Shows a count of zero before any task is selected.
        tvSelectTitle.setText(String.format(getString(R.string.share_transfer_select), 0));
        // Keys 0 and 1 are the page indexes that the radio buttons and onPageSelected use.
        SparseArray<Fragment> fragmentList = new SparseArray<Fragment>();
        downloadListFragment = new DownloadListFragment();
        uploadListFragment = new UploadListFragment();
        fragmentList.put(0, downloadListFragment);
        fragmentList.put(1, uploadListFragment);
        TransferFragmentAdapter fragmentAdapter = new TransferFragmentAdapter(context, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        View v = findViewById(R.id.vp_main);
        v.setBackgroundColor(Color.WHITE);
        // An alpha of 50 out of 255 leaves the white background about 20% opaque.
        v.getBackground().setAlpha(50);//0~255透明度值 。
    }

    private void addListener() {
        tvSelectMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike a long press in the download list, this enters select mode without
                // selecting any row; only the current page's adapter is redrawn.
                showSelectMode();
                if (pageStatus == PageStatus.DOWNLOAD) {
                    downloadListFragment.notifyTransferAdapter();
                } else {
                    uploadListFragment.notifyTransferAdapter();
                }

            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before it is pushed to the fragment, so the first press
                // selects every task and the next press clears them. The label and count are then
                // refreshed from the new state.
                isSelectAll = !isSelectAll;
                if (pageStatus == PageStatus.DOWNLOAD) {
                    downloadListFragment.controlAllItem(isSelectAll);
                } else {
                    uploadListFragment.controlAllItem(isSelectAll);
                }

                setSelectAllBtnText();
                setSelectTitleText();

            }
        });
        //退出选择模式，并且清除所有选择。
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitSelectMode();
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferActivity.this.onBackPressed();
            }
        });
        tvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and resume always act on the download list; showSelectMode hides both
                // buttons on the upload page.
                downloadListFragment.pauseSelectedTask();
            }
        });
        tvResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadListFragment.startSelectedTask();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the activity's own method, which confirms with a dialog before asking the
                // fragment to delete.
                deleteSelectedTask();
            }
        });
        rbDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only moves the pager; onPageSelected then sets both radio buttons and
                    // pageStatus.
                    viewPager.setCurrentItem(0);
                }
            }
        });
        rbUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // quitSelectMode runs before pageStatus is updated, so it clears the selection on
                // the page being left, not on the page arriving.
                if (isSelectMode) {
                    quitSelectMode();
                }
                if (position == 0) {
                    rbDownload.setChecked(true);
                    rbUpload.setChecked(false);
                    pageStatus = PageStatus.DOWNLOAD;
                } else {
                    rbDownload.setChecked(false);
                    rbUpload.setChecked(true);
                    pageStatus = PageStatus.UPLOAD;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 进入选择模式，显示标题栏和底部栏并播放出现动画
     */
    public void showSelectMode() {
        if (pageStatus == PageStatus.DOWNLOAD) {
            tvPause.setVisibility(View.VISIBLE);
            tvResume.setVisibility(View.VISIBLE);
        } else {
            tvPause.setVisibility(View.GONE);
            tvResume.setVisibility(View.GONE);
        }
        selectTitle.setVisibility(View.VISIBLE);//设置标题布局可见。
        selectBottom.setVisibility(View.VISIBLE);//设置底部布局可见。
        //标题栏的出现动画，全选取消按钮出现。
        float startY = -calculateViewHeight(selectTitle);
        float endY = 0;
        Animation selectAnimation1 = getSelectAnimation(startY, endY);
        //底部的工具条出现动画。
        startY = calculateViewHeight(selectBottom);
        endY = 0;
        Animation selectAnimation2 = getSelectAnimation(startY, endY);
        selectTitle.startAnimation(selectAnimation1);
        selectBottom.startAnimation(selectAnimation2);
        isSelectMode = true;
    }

    /**
     * 执行退出选择模式动画。
     */
    private void hideSelectMode() {
        // Skips a second exit while the previous one is still animating.
        if (isAnimPlaying) {
            return;
        }
        //选择按钮的消失动画，全选取消按钮消失。
        float startY = 0;
        float endY = -calculateViewHeight(selectTitle);
        Animation selectAnimation1 = getSelectAnimation(startY, endY);
        // Only the title animation has a listener. When it ends, it clears isAnimPlaying and
        // refreshes the count and the select-all label, which by then reflect the deselection that
        // quitSelectMode performs right after starting the hide.
        selectAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimPlaying = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimPlaying = false;
                setSelectTitleText();//刷新标题栏
                setSelectAllBtnText();//改变全选按钮值
            }
        });
        //底部的工具条消失动画，按钮消失。
        startY = 0;
        endY = calculateViewHeight(selectBottom);
        Animation selectAnimation2 = getSelectAnimation(startY, endY);
        selectTitle.startAnimation(selectAnimation1);
        selectBottom.startAnimation(selectAnimation2);
        selectTitle.setVisibility(View.GONE);
        selectBottom.setVisibility(View.GONE);
        isSelectMode = false;
    }

    /**
     * 计算视图高度，用作动画的偏移量
     */
    private int calculateViewHeight(View view) {
        int height;
        // A height of 0 means the view has not been laid out yet. In that case it is measured with
        // unconstrained specs to get its wanted height as the slide distance.
        if (view.getHeight() != 0) {
            height = view.getHeight();
        } else {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    private Animation getSelectAnimation(float startY, float endY) {
        // Only the Y offset changes, over 300 ms with a decelerating curve; show and hide share
        // this animation.
        Animation selectAnimation1 = new TranslateAnimation(0, 0, startY, endY);
        selectAnimation1.setInterpolator(new DecelerateInterpolator());
        selectAnimation1.setDuration(300);
        return selectAnimation1;
    }

    /**
     * When everything is selected the label shows the select-none text, so the button always
     * offers the opposite action.
     */
    public void setSelectAllBtnText() {
        //根据是否处于全部选择状态，改变全选标签的值。
        tvSelectAll.setText(isSelectAll ? getString(R.string.share_transfer_select_none) : getString(R.string.share_transfer_select_all));
    }

    /**
     * 退出选择模式，改变，所有的Task对象。
     */
    private void quitSelectMode() {
        // The hide may be skipped while an exit animation is running, but the flag reset and
        // deselection below always happen.
        hideSelectMode();
        isSelectAll = false;
        //取消选择模式。相对的也取消所有任务的选择状态。
        if (pageStatus == PageStatus.DOWNLOAD) {
            downloadListFragment.controlAllItem(isSelectAll);
        } else {
            uploadListFragment.controlAllItem(isSelectAll);
        }
    }

    /**
     * 删除选中的任务，如果选中任务个数为零，则不弹出删除窗口。
     */
    public void deleteSelectedTask() {
        boolean isDeleteEnable = false;
        // The dialog opens only if the current page has at least one selected task; with none
        // selected, the delete press does nothing.
        if (pageStatus == PageStatus.DOWNLOAD) {
            if (downloadListFragment.getSelectedTaskNum() != 0) {
                isDeleteEnable = true;
            }
        } else {
            if (uploadListFragment.getSelectedTaskNum() != 0) {
                isDeleteEnable = true;
            }
        }
        if (isDeleteEnable) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.share_transfer_dialog_title))
                    .setMessage(getString(R.string.share_transfer_dialog_message))
                    .setNegativeButton(getString(R.string.share_transfer_cancel), null)
                    .setPositiveButton(getString(R.string.share_transfer_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After deleting, select mode is closed through hideSelectMode rather
                            // than quitSelectMode, so isSelectAll keeps its value. The label and
                            // count are recomputed afterwards from the remaining tasks.
                            if (pageStatus == PageStatus.DOWNLOAD) {
                                downloadListFragment.deleteSelectedTask();
                                hideSelectMode();
                            } else {
                                uploadListFragment.deleteSelectedTask();
                                hideSelectMode();
                            }
                            setSelectAllBtnText();//根据当前全选状态，改变全选按钮
                            setSelectTitleText();
                        }
                    });
            Dialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    /**
     * 改变任务列表的头部标签显示，显示当前选择的任务的数量。
     */
    public void setSelectTitleText() {
        // Counts the current page's selected tasks and formats the number into the
        // share_transfer_select string. It has to be called after any selection change for the
        // title to match.
        int tempCount = 0;
        if (pageStatus == PageStatus.DOWNLOAD) {
            tempCount = downloadListFragment.getSelectedTaskNum();
        } else {
            tempCount = uploadListFragment.getSelectedTaskNum();
        }
        tvSelectTitle.setText(String.format(getString(R.string.share_transfer_select), tempCount));
    }

    /**
     * 控制暂停和恢复按钮是否可点击，true可用
     */
    public void controlPauseAndResume(boolean isSelct) {
        // Clickability and colour change together: true makes both buttons clickable and white,
        // and false makes them unclickable and gray.
        tvResume.setClickable(isSelct);
        tvPause.setClickable(isSelct);
        if (isSelct) {
            tvResume.setTextColor(Color.WHITE);
            tvPause.setTextColor(Color.WHITE);
        } else {
            tvResume.setTextColor(Color.GRAY);
            tvPause.setTextColor(Color.GRAY);
        }
    }

    /**
     * 控制删除按钮是否可用，true可用
     */
    public void isBotomClickable(boolean isSelect) {
        // Uses setEnabled rather than setClickable, unlike controlPauseAndResume; the text is
        // white when enabled and gray when not.
        if (isSelect) {
            tvDelete.setTextColor(Color.WHITE);
        } else {
            tvDelete.setTextColor(Color.GRAY);
        }
        tvDelete.setEnabled(isSelect);
    }

    /**
     * Which pager page is current: onPageSelected sets DOWNLOAD for index 0 and UPLOAD for any
     * other index.
     */
    public enum PageStatus {
        DOWNLOAD,
        UPLOAD
    }
}
