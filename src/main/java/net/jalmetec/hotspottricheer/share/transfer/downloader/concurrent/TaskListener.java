package net.jalmetec.hotspottricheer.share.transfer.downloader.concurrent;

/**
 * 回调监听类
 */
public class TaskListener<Progress, Result> {

    /**
     * 任务开始
     */
    public void onStart() {
    }

    /**
     * 进度更新
     *
     * @param values 参数
     */
    public void onProgressUpdate(Progress... values) {
    }

    /**
     * 任务成功
     */
    public void onSuccess(Result result) {
    }

    /**
     *任务被取消
     */
    public void onCancelled() {
    }

    /**
     * 任务失败
     * @param e 异常
     */
    public void onError(Throwable e) {
    }

    /**
     * 任务结束
     */
    public void onFinish() {
    }
}
