package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small working replacement of the SimpleTooltip library, which no registry serves: a popup with
 * the text, shown below its anchor view, closed by a tap, that then calls the dismiss listener.
 * Arrow, animation, overlay and highlight are not drawn.
 */
public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final View anchorView;
    private final PopupWindow popupWindow;

    private SimpleTooltip(final Builder builder) {
        anchorView = builder.anchorView;
        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        // An unset colour stays 0, which is fully transparent, where the library falls back to its
        // own default colours.
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        int padding = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) builder.onDismissListener.onDismiss(SimpleTooltip.this);
            }
        });
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int textColor;
        private int backgroundColor;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Ignored, so the tooltip always opens below its anchor, where the library places it by
         * this gravity.
         */
        public Builder gravity(int gravity) {
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder highlightShape(int highlightShape) {
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Builds without checking for an anchor, where the library's build throws when none was
         * given.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
