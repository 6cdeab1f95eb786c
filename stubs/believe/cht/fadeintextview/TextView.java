/*
 * Stand-in for the fade-in TextView library: setText(String) shows the letters one after
 * another, one more every letterDuration ms, the letters not yet shown drawn transparent.
 */
package believe.cht.fadeintextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long letterDuration = 50;
    private String fullText = "";
    private int shown;
    private boolean animating;

    private final Runnable nextLetter = new Runnable() {
        @Override
        public void run() {
            shown++;
            showLetters();
        }
    };

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLetterDuration(long letterDuration) {
        this.letterDuration = letterDuration;
    }

    /** True while letters are still fading in. */
    public boolean isAnimating() {
        return animating;
    }

    /** Shows the text with its letters fading in one after another. */
    public void setText(String text) {
        handler.removeCallbacks(nextLetter);
        fullText = text;
        shown = 0;
        animating = true;
        showLetters();
    }

    /** Shows the letters revealed so far; the rest keep their place, drawn transparent. */
    private void showLetters() {
        SpannableString text = new SpannableString(fullText);
        if (shown < fullText.length()) {
            text.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), shown, fullText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            handler.postDelayed(nextLetter, letterDuration);
        } else {
            animating = false;
        }
        setText(text);
    }
}
