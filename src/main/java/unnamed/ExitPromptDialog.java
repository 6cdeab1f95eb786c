package unnamed;

/**
 * The ExitDialog whose callback also hears when the ad is shown.
 */
public class ExitPromptDialog extends ExitDialog {

    public interface ExitPromptCallback extends ExitDialogCallback {
        void onShown();
    }

    private ExitPromptCallback callback;

    public void setCallback(ExitPromptCallback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }

    @Override
    protected void onOpened() {
        callback.onShown();
    }
}
