package unnamed;

/**
 * The ExitDialog whose callback also hears when the ad is shown.
 */
public class ExitAdDialog extends ExitDialog {

    public interface ExitAdCallback extends ExitDialogCallback {
        void onShown();
    }

    private ExitAdCallback callback;

    public void setCallback(ExitAdCallback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }

    @Override
    protected void onOpened() {
        callback.onShown();
    }
}
